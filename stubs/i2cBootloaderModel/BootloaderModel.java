/*
 * Replacement for the vendor's bootloader library, written from its callers in this program.
 */
package i2cBootloaderModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import observers.ABootloaderObserver;

/**
 * Carries the commands' events to two lists of listeners: property events (the version reply)
 * and console events (the write progress).
 */
public class BootloaderModel {

    private final List<ABootloaderObserver> propertyListeners = new CopyOnWriteArrayList<>();
    private final List<ABootloaderObserver> consoleListeners = new CopyOnWriteArrayList<>();

    public void addPropertyChangeListener(ABootloaderObserver listener) {
        propertyListeners.add(listener);
    }

    public void addConsolePropertyChangeListener(ABootloaderObserver listener) {
        consoleListeners.add(listener);
    }

    public void firePropertyChange(String whatChanged, String changed) {
        propertyListeners.forEach(listener -> listener.handleEvent(this, whatChanged, changed));
    }

    public void fireConsolePropertyChange(String whatChanged, String changed) {
        consoleListeners.forEach(listener -> listener.handleEvent(this, whatChanged, changed));
    }
}
