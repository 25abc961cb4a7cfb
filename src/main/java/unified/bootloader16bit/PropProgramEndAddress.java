/*
 * Decorates another Command with a long program end address; accept sends the wrapped command and
 * that address to the visitor's forProgramEndAddress and returns its result.
 */
package unified.bootloader16bit;

class PropProgramEndAddress extends DefaultCommand {

    private final Command others;

    private final long programEndAddress;

    PropProgramEndAddress(
        Command others,
        long programEndAddress
    ) {
        this.others = others;
        this.programEndAddress = programEndAddress;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.
            forProgramEndAddress(others, programEndAddress);
    }

}
