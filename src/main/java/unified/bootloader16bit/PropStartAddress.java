/*
 * Decorates another Command with a long start address; accept passes the wrapped command and the
 * address to the visitor's forStartAddress.
 */
package unified.bootloader16bit;

class PropStartAddress extends DefaultCommand {

    private final Command others;

    private final long startAddress;

    PropStartAddress(
        Command others,
        long startAddress
    ) {
        this.others = others;
        this.startAddress = startAddress;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.
            forStartAddress(others, startAddress);
    }

}
