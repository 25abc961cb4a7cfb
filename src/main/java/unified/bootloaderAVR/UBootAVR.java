package unified.bootloaderAVR;

import JalnoRio.I2CSettingsAVRMCU8;

import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import targetdevice.ATargetDevice;

import unified.bootloader.modelMccAVR.UBootAVRMCU8Model;

/**
 * An AVR (ATtiny, ATmega, AVR128D) target: the protocol choice, and the port settings for UART
 * or the I2C settings window for I2C.
 */
public class UBootAVR extends ATargetDevice<UBootAVRMCU8Model> {

    private final Parent viewer;

    public UBootAVR() {
        super(new UBootAVRMCU8Model());
        viewer = new VBox(8, new Label("Protocol"), makeProtocolBox(model.ubootPojoAVRMCU8, "UART", "I2C"));
        watchFlags(model.ubootPojoAVRMCU8, () -> {
            if (model.ubootPojoAVRMCU8.getProtocolType().equals("I2C")) {
                new I2CSettingsAVRMCU8(model);
            } else {
                model.showSerialConfig();
            }
        });
    }

    @Override
    public Parent getViewer() {
        return viewer;
    }
}
