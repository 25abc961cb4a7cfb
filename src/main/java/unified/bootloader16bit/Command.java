package unified.bootloader16bit;

/**
 * A command to or a reply from a 16-bit bootloader, built of layers that each hold one value over
 * the layers within. The setters wrap the command in another layer.
 */
public interface Command {

    /**
     * Hands the outermost layer's value and the layers within to the visitor.
     */
    <T> T accept(FnCommandVisitor<T> ask);

    Command setCommand(int command);

    Command setAddress(long address);

    Command setLength(int length);

    Command setUnlock(long unlock);

    Command setStatus(int status);
}
