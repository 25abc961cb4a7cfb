package unified.bootloader16bit;

/**
 * The command ids and the unlock sequence of the 16-bit bootloader.
 */
interface CommandFactory {
    int getDeviceDataCommandId();

    int getWriteFlashCommandId();

    int getSelfVerifyCommandId();

    int getResetCommandId();

    /**
     * The code that must come with a write, so that no stray bytes change the flash.
     */
    long getUnlockSequence();
}
