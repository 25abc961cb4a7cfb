package unified.bootloader16bit;

class PropStatusSegment implements CommandSegment {

    private final int cmd;

    PropStatusSegment(
        int
        cmd
    ) {
        this.cmd = cmd;
    }

    public Command attach (Command others) {
        return new PropStatus(
            others,
            cmd
        );
    }

    /**
     * Sequence 5 follows the version at 4 and comes before max packet size at 6.
     */
    public Integer getSequence() {
        return 5;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
