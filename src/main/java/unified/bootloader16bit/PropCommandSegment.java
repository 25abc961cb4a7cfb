/*
 * Carries a command id that attach layers over another Command as a PropCommand; sequence 0 orders
 * it before segments with higher sequence numbers.
 */
package unified.bootloader16bit;

class PropCommandSegment implements CommandSegment {

    private final int cmd;

    PropCommandSegment(
        int cmd
    ) {
        this.cmd = cmd;
    }

    public Command attach (Command others) {
        return new PropCommand(
            others,
            cmd
        );
    }

    public Integer getSequence() {
        return 0;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
