package unified.bootloader16bit;

/**
 * Layer holding the address as a long over the inner command chain.
 */
class PropAddress extends DefaultCommand {

    private final Command others;

    private final long address;

    PropAddress(
        Command others,
        long address
    ) {
        this.others = others;
        this.address = address;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.forAddress(others, address);
    }

}
