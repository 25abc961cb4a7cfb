/*
 * Decorates another Command with a version number, which accept hands to forVersion together with
 * the wrapped command.
 */
package unified.bootloader16bit;

class PropVersion extends DefaultCommand {

    private final Command others;

    private final int version;

    PropVersion(
        Command     others,
        int         version
    ) {
        this.others = others;
        this.version = version;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.forVersion(others, version);
    }

}
