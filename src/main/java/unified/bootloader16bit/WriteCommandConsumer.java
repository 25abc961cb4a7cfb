package unified.bootloader16bit;

/**
 * The side that takes write commands: how many bytes of a command come before its payload.
 */
public class WriteCommandConsumer {

    public Integer getHeaderSize() {
        return TargetImpl.HEADER_SIZE;
    }
}
