package targetdevice;

import com.microchip.scf.CommunicationsInterface;

import javafx.scene.Parent;

import unified.MVController.IMVController;
import unified.bootloader.model.IDeviceModel;

/**
 * Interface which defines the use of setting our valid API for our target device
 * implementation
 */
public interface ITargetDevice<T extends IDeviceModel>  {


    void setDeviceName(final String deviceName);

    /**
     * Returns the node the top level puts into its attaching pane when this architecture is
     * selected.
     */
    Parent getViewer();

    void injectController(final IMVController controller);

    void injectModelCommunicationsController(final CommunicationsInterface communicationsController);

     T getModel();

     void injectModelCommunicationInterface(CommunicationsInterface communicationInterface);
}
