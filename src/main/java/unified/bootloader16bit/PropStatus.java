/*
 * Decorates another Command with a status value that accept delivers, with the wrapped command, to
 * the visitor's forStatus.
 */
package unified.bootloader16bit;

class PropStatus extends DefaultCommand {

    private final Command others;

    private final int status;

    PropStatus(
        Command others,
        int     status
    ) {
        this.others = others;
        this.status = status;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.forStatus(others, status);
    }

}
