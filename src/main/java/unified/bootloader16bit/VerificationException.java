package unified.bootloader16bit;

/**
 * The target's memory does not match what was written.
 */
public class VerificationException extends Exception {

    public VerificationException(String message) {
        super(message);
    }
}
