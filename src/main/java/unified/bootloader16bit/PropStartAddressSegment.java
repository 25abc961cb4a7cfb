/*
 * Stores an int start address that attach widens to long for PropStartAddress; sequence 10 sorts
 * it just before the end address segment's 11.
 */
package unified.bootloader16bit;

class PropStartAddressSegment implements CommandSegment {

    private final int startAddress;

    PropStartAddressSegment(
        int startAddress
    ) {
        this.startAddress = startAddress;
    }

    public Command attach (Command others) {
        return new PropStartAddress(
            others,
            startAddress
        );
    }

    public Integer getSequence() {
        return 10;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
