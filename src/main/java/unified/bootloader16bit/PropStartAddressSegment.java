package unified.bootloader16bit;

class PropStartAddressSegment implements CommandSegment {

    private final int cmd;

    PropStartAddressSegment(
        int cmd
    ) {
        this.cmd = cmd;
    }

    public Command attach (Command others) {
        return new PropStartAddress(
            others,
            cmd
        );
    }

    public Integer getSequence() {
        // Sequence 10 sits between min write size at 9 and end address at 11.
        return 10;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
