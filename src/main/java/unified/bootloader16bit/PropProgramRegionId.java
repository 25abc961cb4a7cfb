/*
 * Decorates another Command with a program region id; accept hands the visitor's
 * forProgramRegionId the wrapped command and that id and returns the visitor's result.
 */
package unified.bootloader16bit;

class PropProgramRegionId extends DefaultCommand {

    private final Command others;

    private final int programRegionId;

    PropProgramRegionId(
        Command     others,
        int         programRegionId
    ) {
        this.others = others;
        this.programRegionId = programRegionId;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.
            forProgramRegionId(others, programRegionId);
    }

}
