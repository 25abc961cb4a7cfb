/*
 * Decorates another Command with a size, which accept hands to the visitor's forDummy along with
 * the wrapped command.
 */
package unified.bootloader16bit;

public class PropDummy extends DefaultCommand {

    private final Command others;

    private final int size;

    public PropDummy(
        Command others,
        int size
    ) {
        this.others = others;
        this.size = size;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.forDummy(others, size);
    }

}
