/*
 * Decorates another Command with one data word; accept reports it through the visitor's forData
 * together with the wrapped command.
 */
package unified.bootloader16bit;

class PropProgramWord extends DefaultCommand {

    private final Command others;

    private final int data;

    PropProgramWord(
        Command     others,
        int         data
    ) {
        this.others = others;
        this.data = data;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.forData(others, data);
    }

}
