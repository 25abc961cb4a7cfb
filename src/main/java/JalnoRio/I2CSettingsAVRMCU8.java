/*
 * Loads the FXML layout with a controller that is given this object, then titles and shows the
 * window during construction. The controller reaches the model through getModel and shuts the
 * window through close.
 */
package JalnoRio;

import java.io.IOException;
import java.io.UncheckedIOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

import unified.bootloader.modelMccAVR.UBootAVRMCU8Model;

/**
 * The I2C settings window of an AVR device; it opens when built.
 */
public class I2CSettingsAVRMCU8 {

    private final UBootAVRMCU8Model model;
    private final Stage stage = new Stage();

    public I2CSettingsAVRMCU8(UBootAVRMCU8Model model) {
        this.model = model;
        FXMLLoader loader = new FXMLLoader(getClass().getResource("I2CSettingsAVRMCU8FXML.fxml"));
        // The controller must be set before load, because loading binds the layout's fields and
        // handlers to it.
        loader.setController(new I2CSettingsAVRMCU8FXMLController(this));
        try {
            stage.setScene(new Scene(loader.<Parent>load()));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        stage.setTitle("I2C Settings");
        stage.show();
    }

    public UBootAVRMCU8Model getModel() {
        return model;
    }

    public void close() {
        stage.close();
    }
}
