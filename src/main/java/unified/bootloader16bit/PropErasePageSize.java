/*
 * Decorates another Command with an erase page size; accept gives the visitor's forErasePageSize
 * both the wrapped command and that size, returning whatever the visitor returns.
 */
package unified.bootloader16bit;

class PropErasePageSize extends DefaultCommand {

    private final Command others;

    private final int erasePageSize;

    PropErasePageSize(
        Command     others,
        int         erasePageSize
    ) {
        this.others = others;
        this.erasePageSize = erasePageSize;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.forErasePageSize(
            others,
            erasePageSize
        );
    }

}
