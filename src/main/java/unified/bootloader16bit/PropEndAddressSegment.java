package unified.bootloader16bit;

class PropEndAddressSegment implements CommandSegment {

    private final int cmd;

    PropEndAddressSegment(
        int
        cmd
    ) {
        this.cmd = cmd;
    }

    public Command attach (Command others) {
        // The int widens to long with sign extension, so a negative int stays negative.
        return new PropEndAddress(
            others,
            cmd
        );
    }

    public Integer getSequence() {
        return 11;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
