/*
 * Holds a device's protocol type, which starts as UART, and its hex file name, which stays null
 * until set, together with three observable flags that views and targets watch. Each flag setter
 * writes a BooleanProperty, so listeners run only when the value actually changes.
 */
package unified.bootloader.model;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/**
 * A device's settings and the flags its view watches: protocol changed, settings asked for and
 * console asked for.
 */
public class UBootPojo {
    private String protocolType = "UART";
    private String fileName;
    private final BooleanProperty protocolChanged = new SimpleBooleanProperty(false);
    private final BooleanProperty configurationChangedState = new SimpleBooleanProperty(false);
    private final BooleanProperty consoleState = new SimpleBooleanProperty(false);

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public BooleanProperty getProtocolChanged() {
        return protocolChanged;
    }

    public void setProtocolChanged(boolean changed) {
        protocolChanged.set(changed);
    }

    public BooleanProperty getConfigurationChangedState() {
        return configurationChangedState;
    }

    /**
     * Setting true while the flag is already true fires no listener, so a watcher must set it back
     * to false after handling it for the next request to be seen.
     */
    public void setConfigurationChangedState(boolean changed) {
        configurationChangedState.set(changed);
    }

    public BooleanProperty getConsoleState() {
        return consoleState;
    }

    public void setConsoleState(boolean shown) {
        consoleState.set(shown);
    }
}
