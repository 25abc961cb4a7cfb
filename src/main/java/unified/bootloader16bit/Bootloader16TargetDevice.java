/*
 * Builds a view with a read button and two address labels, and acts as the event handler of the
 * jobs the button starts. The button hands a device-data job to the injected controller, which
 * runs it off the FX thread. The job then calls back the handler methods, which store the program
 * range in the model, update the labels and write console lines.
 */
package unified.bootloader16bit;

import java.io.IOException;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import targetdevice.ATargetDevice;

/**
 * A 16-bit (PIC24, dsPIC33, PIC32MM) target: reads the device data and shows the program range.
 * Each event of its jobs writes a line to the console.
 */
public class Bootloader16TargetDevice extends ATargetDevice<Bootloader16Model> implements EventHandler {

    private final Label startAddress = new Label("Start address: -");
    private final Label endAddress = new Label("End address: -");
    private final Parent viewer;

    public Bootloader16TargetDevice(Bootloader16AbstractFactory factory) {
        super(new Bootloader16Model());
        Button read = new Button("Read Device Data");
        // injectController must have run before the button is pressed. The target takes the
        // model's stream getters rather than the streams, so the link is looked up when the job
        // uses it.
        read.setOnAction(event -> controller.execute(factory.makeReadDeviceData(model,
            new TargetImpl(model::getInputStream, model::getOutputStream), this)));
        viewer = new VBox(8, read, startAddress, endAddress);
    }

    @Override
    public Parent getViewer() {
        return viewer;
    }

    public void setGuiStartAddress(Integer address) {
        // The model keeps the range that getFilteredImage filters by. The label change goes
        // through runLater because this runs on the job's thread; for example, 4096 shows as Start
        // address: 0x1000.
        model.setProgramStartAddress(address);
        Platform.runLater(() -> startAddress.setText(String.format("Start address: 0x%X", address)));
        model.setConsoleText(String.format("Program start address: 0x%X", address));
    }

    public void setGuiEndAddress(Integer address) {
        model.setProgramEndAddress(address);
        Platform.runLater(() -> endAddress.setText(String.format("End address: 0x%X", address)));
        model.setConsoleText(String.format("Program end address: 0x%X", address));
    }

    public void programmingStarted() {
        model.setConsoleText("Programming started");
    }

    public void setProgress(double progress) {
        // Turns the fraction into a rounded whole percent: 0.25 gives Progress: 25%, and 0.996
        // gives 100%.
        model.setConsoleText(String.format("Progress: %.0f%%", progress * 100));
    }

    public void programmingFinished() {
        model.setConsoleText("Programming finished");
    }

    public void selfVerificationRequested() {
        model.setConsoleText("Self verification requested");
    }

    public void selfVerificationPassed() {
        model.setConsoleText("Self verification passed");
    }

    public void resetRequested() {
        model.setConsoleText("Reset requested");
    }

    public void resetSuccessful() {
        model.setConsoleText("Reset successful");
    }

    public void finishedEverything() {
        model.setConsoleText("Finished");
    }

    public void ioException(IOException e) {
        model.setConsoleText("I/O error: " + e.getMessage());
    }

    public void timeoutException(TimeoutException e) {
        model.setConsoleText("Timeout: " + e.getMessage());
    }

    public void illegalState(IllegalStateException e) {
        model.setConsoleText("Illegal state: " + e.getMessage());
    }

    public void badResponse(Command request, Command response) {
        model.setConsoleText("Bad response from the target");
    }
}
