package unified.bootloader16bit;

class PropDeviceIdSegment implements CommandSegment {

    private final int cmd;

    PropDeviceIdSegment(
        int
        cmd
    ) {
        this.cmd = cmd;
    }

    public Command attach (Command others) {
        return new PropDeviceId(
            others,
            cmd
        );
    }

    /**
     * Sequence 7 is shared with PropProgramRegionIdSegment, so compareTo ranks the two as equal.
     */
    public Integer getSequence() {
        return 7;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
