/*
 * Decorates another Command with a long program start address; accept forwards the wrapped command
 * and that address to the visitor's forProgramStartAddress, returning what it returns.
 */
package unified.bootloader16bit;

class PropProgramStartAddress extends DefaultCommand {

    private final Command others;

    private final long programStartAddress;

    PropProgramStartAddress(
        Command others,
        long programStartAddress
    ) {
        this.others = others;
        this.programStartAddress = programStartAddress;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.
            forProgramStartAddress(others, programStartAddress);
    }

}
