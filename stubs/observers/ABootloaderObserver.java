/*
 * Replacement for the vendor's bootloader library, written from its callers in this program.
 */
package observers;

import i2cBootloaderModel.BootloaderModel;

/**
 * Listener of the events a BootloaderModel fires.
 */
public abstract class ABootloaderObserver {

    /**
     * @param value the model that fired the event
     * @param whatChanged the event's name, such as "Version"
     * @param changed the event's value
     */
    public abstract void handleEvent(BootloaderModel value, String whatChanged, String changed);
}
