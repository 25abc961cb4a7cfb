/*
 * Stores an int program start address that attach widens to long for PropProgramStartAddress.
 */
package unified.bootloader16bit;

class PropProgramStartAddressSegment implements CommandSegment {

    private final int programStartAddress;

    PropProgramStartAddressSegment(
        int
        programStartAddress
    ) {
        this.programStartAddress = programStartAddress;
    }

    public Command attach (Command others) {
        return new PropProgramStartAddress(
            others,
            programStartAddress
        );
    }

    public Integer getSequence() {
        // Sequence 12 sorts it after the start and end address segments, 10 and 11, and before 16.
        return 12;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
