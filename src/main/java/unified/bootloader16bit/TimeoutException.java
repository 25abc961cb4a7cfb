package unified.bootloader16bit;

/**
 * The target did not reply in time.
 */
public class TimeoutException extends Exception {

    public TimeoutException(String message) {
        super(message);
    }
}
