package unified.bootloader16bit;

/**
 * The status ids a 16-bit bootloader replies with.
 */
interface CommandStatusFactory {
    int getSuccessId();

    int getVerifyFailId();

    int getCommandUnsupportedId();
}
