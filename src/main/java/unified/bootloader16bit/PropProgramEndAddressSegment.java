/*
 * Stores an int program end address that attach widens to long for PropProgramEndAddress; sequence
 * 16 is the highest fixed sequence, so it sorts after every fixed-sequence segment.
 */
package unified.bootloader16bit;

class PropProgramEndAddressSegment implements CommandSegment {

    private final int programEndAddress;

    PropProgramEndAddressSegment(
        int
        programEndAddress
    ) {
        this.programEndAddress = programEndAddress;
    }

    public Command attach (Command others) {
        return new PropProgramEndAddress(
            others,
            programEndAddress
        );
    }

    public Integer getSequence() {
        return 16;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
