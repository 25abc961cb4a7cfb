/*
 * Decorates another Command with a long end address; accept forwards the wrapped command and the
 * address to forEndAddress.
 */
package unified.bootloader16bit;

class PropEndAddress extends DefaultCommand {

    private final Command others;

    private final long endAddress;

    PropEndAddress(
        Command others,
        long endAddress
    ) {
        this.others = others;
        this.endAddress = endAddress;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.forEndAddress(others, endAddress);
    }

}
