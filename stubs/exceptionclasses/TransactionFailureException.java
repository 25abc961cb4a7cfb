/*
 * Replacement for the vendor's bootloader library, written from its callers in this program.
 */
package exceptionclasses;

/**
 * A bootload step that failed: no valid reply after every try, or a file that cannot be used.
 */
public class TransactionFailureException extends Exception {

    public TransactionFailureException(String message) {
        super(message);
    }

    public TransactionFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
