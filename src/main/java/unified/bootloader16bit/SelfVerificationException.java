/*
 * Reports a failed self-verification step; the three message constants distinguish unsupported,
 * rejected image and unspecified failures, and the no-argument constructor picks the unspecified
 * one.
 */
package unified.bootloader16bit;

class SelfVerificationException extends Exception {

    public static String NOT_SUPPORTED = "Self verification is not supported.";
    public static String VERIFY_FAILED = "Self verification failed due to boot loader rejecting the application image.";
    public static String UNKNOWN = "Self verification failed.";

    public SelfVerificationException() {
        this(UNKNOWN);
    }
    
    public SelfVerificationException(
        String message
    ) {
        super(message);
    }
    
}
