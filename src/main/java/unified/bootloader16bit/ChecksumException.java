package unified.bootloader16bit;

/**
 * A reply whose checksum does not match its data.
 */
public class ChecksumException extends Exception {

    public ChecksumException(String message) {
        super(message);
    }
}
