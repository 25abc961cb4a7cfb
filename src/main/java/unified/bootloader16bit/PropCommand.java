package unified.bootloader16bit;

/**
 * Layer holding the command id over the inner command chain.
 */
class PropCommand extends DefaultCommand {

    private final Command others;

    private final int command;

    PropCommand(
        Command others,
        int command
    ) {
        this.others = others;
        this.command = command;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.forCommand(others, command);
    }

}
