package unified.bootloader.model;

import com.microchip.scf.CommunicationsInterface;

import console.Console;

import java.io.InputStream;
import java.io.OutputStream;

import javafx.collections.FXCollections;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import melvara.MelvaraImpl;

/**
 * What every device model has: its console window, the link to its target and its name. Build it
 * on the FX application thread, because the console is a window.
 */
public abstract class ADeviceModel implements IDeviceModel {

    private final Console console = new MelvaraImpl();
    private CommunicationsInterface communications;
    private String deviceName;

    /**
     * Adds a line to the console; may be called from any thread.
     */
    public void setConsoleText(String text) {
        console.addConsoleText(text);
    }

    public void displayConsole() {
        console.displayConsole();
    }

    /**
     * Shows the port settings dialog; OK puts the chosen port and baud rate on the link.
     */
    public void showSerialConfig() {
        ComboBox<String> ports = new ComboBox<>(FXCollections.observableArrayList(communications.getPortNames()));
        ports.setEditable(true);
        ports.getEditor().setText(communications.getPortName());
        ComboBox<Integer> bauds = new ComboBox<>(FXCollections.observableArrayList(9600, 19200, 38400, 57600, 115200));
        bauds.setValue(communications.getBaudRate());
        GridPane grid = new GridPane();
        grid.setHgap(8);
        grid.setVgap(8);
        grid.addRow(0, new Label("Port"), ports);
        grid.addRow(1, new Label("Baud rate"), bauds);
        Dialog<ButtonType> dialog = new Dialog<>();
        dialog.setTitle("Serial Settings");
        dialog.getDialogPane().setContent(grid);
        dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
        if (dialog.showAndWait().orElse(ButtonType.CANCEL) == ButtonType.OK) {
            communications.setPortName(ports.getEditor().getText());
            communications.setBaudRate(bauds.getValue());
        }
    }

    /**
     * The link's input stream; the link opens its port on first use.
     */
    public InputStream getInputStream() {
        return communications.getInputStream();
    }

    public OutputStream getOutputStream() {
        return communications.getOutputStream();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public CommunicationsInterface getCommunications() {
        return communications;
    }

    public void setCommunications(CommunicationsInterface communications) {
        this.communications = communications;
    }
}
