/*
 * Builds the 32-bit target's view: a protocol selector tied to model.ubootPojo32Bit, a button that
 * hands a bootload to the shared controller, and labels that follow the model's version and
 * progress properties. The bootload chooses its command from the protocol set when it runs, not
 * when the button was made. Failures it catches are shown as the model's console text instead of
 * being thrown.
 */
package unified.bootloader32bit;

import commands.ACommand;
import commands.BootloadDFUFED32bit;
import commands.BootloadUSBDFUFED32bit;

import exceptionclasses.TransactionFailureException;

import javafx.beans.binding.Bindings;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import targetdevice.ATargetDevice;

import unified.bootloader.model32bit.UBootModel32bit;

/**
 * A 32-bit (PIC32MX, PIC32MZ, SAM) target: the protocol choice, the "Program Device" button, and
 * the bootloader version and progress.
 */
public class UBoot32 extends ATargetDevice<UBootModel32bit> {

    private final Parent viewer;

    public UBoot32() {
        super(new UBootModel32bit());
        Button program = new Button("Program Device");
        // The click only queues program on the controller, so the handler returns at once.
        program.setOnAction(event -> controller.execute(this::program));
        Label version = new Label();
        version.textProperty().bind(Bindings.concat("Version: ", model.versionProperty()));
        Label progress = new Label();
        progress.textProperty().bind(Bindings.concat("Progress: ", model.progressProperty()));
        viewer = new VBox(8, new Label("Protocol"), makeProtocolBox(model.ubootPojo32Bit, "UART", "USB"),
                program, version, progress);
        watchFlags(model.ubootPojo32Bit, model::showSerialConfig);
    }

    /**
     * Bootloads the device over the chosen protocol; runs on the controller's thread.
     */
    private void program() {
        // Any protocol other than "USB", UART included, gets the UART command.
        ACommand<UBootModel32bit> command = model.ubootPojo32Bit.getProtocolType().equals("USB")
                ? new BootloadUSBDFUFED32bit() : new BootloadDFUFED32bit();
        command.setDataModel(model);
        try {
            command.execute();
        } catch (TransactionFailureException | IllegalStateException ex) {
            model.setConsoleText(ex.getMessage());
        }
    }

    @Override
    public Parent getViewer() {
        return viewer;
    }
}
