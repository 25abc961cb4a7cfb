package unified.bootloader.model32bit;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import unified.bootloader.model.ADeviceModel;

/**
 * Model of a 32-bit (PIC32MX, PIC32MZ, SAM) device, with the bootloader version and the progress
 * that its view shows.
 */
public class UBootModel32bit extends ADeviceModel {
    public final UBootPojo32Bit ubootPojo32Bit = new UBootPojo32Bit();
    private final StringProperty version = new SimpleStringProperty("");
    private final StringProperty progress = new SimpleStringProperty("");

    /**
     * Sets the version on the FX application thread; may be called from any thread.
     */
    public void setVersion(String version) {
        Platform.runLater(() -> this.version.set(version));
    }

    public void setProgress(String progress) {
        Platform.runLater(() -> this.progress.set(progress));
    }

    public StringProperty versionProperty() {
        return version;
    }

    public StringProperty progressProperty() {
        return progress;
    }
}
