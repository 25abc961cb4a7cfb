package unified.bootloader16bit;

/**
 * The setters of every command layer: each wraps this command in the layer for its value.
 */
public abstract class DefaultCommand implements Command {

    public Command setCommand(int command) {
        return new PropCommand(this, command);
    }

    public Command setAddress(long address) {
        return new PropAddress(this, address);
    }

    public Command setLength(int length) {
        return new PropLength(this, length);
    }

    public Command setUnlock(long unlock) {
        return new PropUnlockCode(this, unlock);
    }

    public Command setStatus(int status) {
        return new PropStatus(this, status);
    }
}
