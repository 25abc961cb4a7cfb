/*
 * Decorates another Command with a minimum write size; accept passes the wrapped command and that
 * size to the visitor's forMinWriteSize, returning its result.
 */
package unified.bootloader16bit;

class PropMinWriteSize extends DefaultCommand {

    private final Command others;

    private final int minWriteSize;

    PropMinWriteSize(
        Command         others,
        int             minWriteSize
    ) {
        this.others = others;
        this.minWriteSize = minWriteSize;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.
            forMinWriteSize(others, minWriteSize);
    }

}
