package targetdevice;

import com.microchip.scf.CommunicationsInterface;

import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;

import unified.MVController.IMVController;
import unified.bootloader.model.ADeviceModel;
import unified.bootloader.model.UBootPojo;

/**
 * What every target device has: its model, and the controller that runs its long tasks.
 */
public abstract class ATargetDevice<T extends ADeviceModel> implements ITargetDevice<T> {

    protected final T model;
    protected IMVController controller;

    protected ATargetDevice(T model) {
        this.model = model;
    }

    @Override
    public void setDeviceName(final String deviceName) {
        model.setDeviceName(deviceName);
    }

    @Override
    public void injectController(final IMVController controller) {
        this.controller = controller;
    }

    @Override
    public void injectModelCommunicationsController(final CommunicationsInterface communicationsController) {
        model.setCommunications(communicationsController);
    }

    @Override
    public T getModel() {
        return model;
    }

    @Override
    public void injectModelCommunicationInterface(CommunicationsInterface communicationInterface) {
        model.setCommunications(communicationInterface);
    }

    /**
     * A combo box of the protocols, the first chosen. A choice sets the pojo's protocol type and
     * then its protocolChanged flag.
     */
    protected ComboBox<String> makeProtocolBox(UBootPojo pojo, String... protocols) {
        ComboBox<String> box = new ComboBox<>(FXCollections.observableArrayList(protocols));
        box.getSelectionModel().selectFirst();
        box.valueProperty().addListener((observable, oldValue, protocol) -> {
            pojo.setProtocolType(protocol);
            pojo.setProtocolChanged(true);
        });
        return box;
    }

    /**
     * Opens the settings when the pojo's configurationChangedState turns true, and the console when
     * its consoleState does; each flag is then set back to false.
     */
    protected void watchFlags(UBootPojo pojo, Runnable openSettings) {
        pojo.getConfigurationChangedState().addListener((observable, oldValue, asked) -> {
            if (asked) {
                openSettings.run();
                pojo.setConfigurationChangedState(false);
            }
        });
        pojo.getConsoleState().addListener((observable, oldValue, asked) -> {
            if (asked) {
                model.displayConsole();
                pojo.setConsoleState(false);
            }
        });
    }
}
