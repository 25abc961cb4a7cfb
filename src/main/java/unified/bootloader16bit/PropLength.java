/*
 * Decorates another Command with a length that accept passes, with the wrapped command, to the
 * visitor's forLength.
 */
package unified.bootloader16bit;

class PropLength extends DefaultCommand {

    private final Command others;

    private final int length;

    PropLength(
        Command others,
        int
        length
    ) {
        this.others = others;
        this.length = length;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.
            forLength(others, length);
    }

}
