/*
 * Decorates another Command with a maximum packet size; accept forwards the wrapped command and
 * that size to forMaxPacketSize and returns its result.
 */
package unified.bootloader16bit;

class PropMaxPacketSize extends DefaultCommand {

    private final Command others;

    private final int maxPacketSize;

    PropMaxPacketSize(
        Command         others,
        int             maxPacketSize
    ) {
        this.others = others;
        this.maxPacketSize = maxPacketSize;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.forMaxPacketSize(others, maxPacketSize);
    }

}
