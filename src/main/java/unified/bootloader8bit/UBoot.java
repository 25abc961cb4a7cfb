package unified.bootloader8bit;

import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import targetdevice.ATargetDevice;

import unified.bootloader.model.UBootModel;

/**
 * An 8-bit (PIC10 to PIC18) target: the protocol choice, and the port settings.
 */
public class UBoot extends ATargetDevice<UBootModel> {

    private final Parent viewer;

    public UBoot() {
        super(new UBootModel());
        viewer = new VBox(8, new Label("Protocol"), makeProtocolBox(model.ubootPojo, "UART", "I2C"));
        watchFlags(model.ubootPojo, model::showSerialConfig);
    }

    @Override
    public Parent getViewer() {
        return viewer;
    }
}
