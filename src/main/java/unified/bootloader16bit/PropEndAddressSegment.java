/*
 * Stores an int end address that attach widens to long when it wraps the given Command in
 * PropEndAddress; its sequence is 11.
 */
package unified.bootloader16bit;

class PropEndAddressSegment implements CommandSegment {

    private final int endAddress;

    PropEndAddressSegment(
        int
        endAddress
    ) {
        this.endAddress = endAddress;
    }

    public Command attach (Command others) {
        return new PropEndAddress(
            others,
            endAddress
        );
    }

    public Integer getSequence() {
        return 11;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
