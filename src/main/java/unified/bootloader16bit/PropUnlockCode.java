/*
 * Decorates another Command with a long unlock code; accept passes the wrapped command and the
 * code to forUnlock.
 */
package unified.bootloader16bit;

class PropUnlockCode extends
    DefaultCommand {

    private final Command others;

    private final long unlock;

    PropUnlockCode(
        Command others,
        long unlock
    ) {
        this.others = others;
        this.unlock = unlock;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.forUnlock(others, unlock);
    }

}
