/*
 * Holds a region id that attach wraps around a Command as PropProgramRegionId.
 */
package unified.bootloader16bit;

class PropProgramRegionIdSegment implements CommandSegment {

    private final int programRegionId;

    PropProgramRegionIdSegment(
        int
        programRegionId
    ) {
        this.programRegionId = programRegionId;
    }

    public Command attach (Command others) {
        return new PropProgramRegionId(
            others,
            programRegionId
        );
    }

    /**
     * Shares sequence 7 with PropDeviceIdSegment, so compareTo returns 0 and neither orders ahead
     * of the other.
     */
    public Integer getSequence() {
        return 7;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
