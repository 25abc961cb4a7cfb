/*
 * Drives the main window. It fills the architecture box with four labels and wires one target
 * device per architecture to the shared controller and serial link. When the selection changes, it
 * swaps the chosen device's viewer into the attaching pane. The settings items are enabled to
 * match the protocol that the chosen model reports, and they are checked again whenever the 8-bit,
 * AVR or 32-bit model raises its protocol-changed flag. Opening a hex file gives its path to all
 * four models at once. The Settings and Console handlers forward to whichever model matches the
 * current selection.
 */
package toplevel;

import com.microchip.scf.SerialCommunications;

import console.Console;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.Pane;
import javafx.stage.FileChooser;

import targetdevice.ITargetDevice;

import unified.bootloader.model.UBootModel;
import unified.bootloader.model32bit.UBootModel32bit;
import unified.bootloader.modelMccAVR.UBootAVRMCU8Model;
import unified.bootloader16bit.Bootloader16AbstractFactory;
import unified.bootloader16bit.Bootloader16AbstractFactoryFastImpl;
import unified.bootloader16bit.Bootloader16TargetDevice;
import unified.bootloader32bit.UBoot32;
import unified.bootloader8bit.UBoot;
import unified.bootloaderAVR.UBootAVR;

/**
 * Controller class for the top level window.
 */
public class TopLevelFXMLController implements Initializable {
    UBoot32 uBoot32;

    /**
     * The owning application, used for its MV controller, the stored file name and window
     * resizing.
     */
    private final TopLevel application;
    private static final Logger LOGGER = Logger.getLogger(TopLevelFXMLController.class.getName());

    @FXML
    private ComboBox<String> deviceArchitectureOptions;
    @FXML
    private Pane attachingPane;

    @FXML
    private Label labelSelectedHex;

    @FXML
    private Menu menuFile;

    @FXML
    private MenuItem menuOpen;

    @FXML
    private MenuItem menuClose;

    @FXML
    private Menu menuSettings;

    @FXML
    private MenuItem menuSerial;

    @FXML
    private MenuItem menuUDP;

    @FXML
    private MenuItem menuUSB;

    @FXML
    private MenuItem menuI2C;

    @FXML
    private Menu menuTools;

    @FXML
    private MenuItem menuConsole;

    @FXML
    private Menu menuHelp;

    @FXML
    private MenuItem menuAbout;
    
    public TopLevelFXMLController(TopLevel application) {

        this.application = application;
    }

    FileChooser fileOpenDialog = new FileChooser();
    Console consoleTopLevel = null;
    
    
    /**
     * These labels fill the architecture box, and the selection listener and every dispatch method
     * compare the chosen value against these same strings, so editing one changes both what is
     * shown and what is matched.
     */
    private final String arch8Bit = "PIC10\\PIC12\\PIC16\\PIC18 MCUs";
    private final String archAVR = "ATtiny\\ATmega\\AVR128D MCUs";
    private final String arch16Bit = "PIC24\\dsPIC33\\PIC32MM MCUs";
    private final String arch32Bit = "PIC32MX\\PIC32MZ\\SAM MCUs";

    /**
     * Substrings searched for in a model's protocol type; for example, a type containing "UDP"
     * leaves only the UDP item enabled.
     */
    private final String protSerial ="UART";
    private final String protUDP = "UDP";
    private final String protUSB = "USB";
    private final String protI2C = "I2C";
    private final Bootloader16AbstractFactory factory = new Bootloader16AbstractFactoryFastImpl();
    // instances
    
    ITargetDevice<UBootModel> dev = new UBoot();
    /**
     * One device instance per architecture; the selection listener only switches which one's
     * viewer sits in the pane.
     */
    ITargetDevice<UBootAVRMCU8Model> devAVR = new UBootAVR();


    /**
     * The 16-bit device is built from the factory above and exposes a model whose API differs from
     * the other three.
     */
    Bootloader16TargetDevice dev16 = new Bootloader16TargetDevice(factory);
    ITargetDevice<UBootModel32bit> dev32 = new UBoot32();


    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Starts with nothing selected, so the listener added below first fires on the user's
        // first choice.
        this.deviceArchitectureOptions.getSelectionModel().clearSelection();
        this.deviceArchitectureOptions.getItems().add(arch8Bit);
        this.deviceArchitectureOptions.getItems().add(archAVR);
        this.deviceArchitectureOptions.getItems().add(arch16Bit);
        this.deviceArchitectureOptions.getItems().add(arch32Bit);
        // Every settings item and the console stay disabled until an architecture is chosen.
        menuSerial.setDisable(true);
        menuUDP.setDisable(true);
        menuUSB.setDisable(true);
        menuI2C.setDisable(true);
        menuConsole.setDisable(true);
        // Each device gets its controller and link here, before the listeners further down call
        // getModel on it.
        handOn(dev, arch8Bit);
        handOn(devAVR, archAVR);
        handOn(dev16, arch16Bit);
        handOn(dev32, arch32Bit);
       this.deviceArchitectureOptions.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {

           @Override
           public void changed(final ObservableValue<? extends String> observable, 
                   final String oldValue, final String newValue) {

               // Any selection enables only UART at first; settingsMenuUpdate then enables the
               // item of the protocol that the chosen model uses.
               menuSerial.setDisable(false);
               menuUDP.setDisable(true);
               menuUSB.setDisable(true);       
               menuI2C.setDisable(true);
               menuConsole.setDisable(false);
               settingsMenuUpdate();
               
               // Exact string match against the labels; each branch first removes the pane's
               // current child, so the pane holds at most one viewer.
               if (newValue.compareTo(arch8Bit) == 0) {
                   //  Device is a pic8 
                    if (attachingPane.getChildren().size() != 0) {
                        attachingPane.getChildren().remove(0);
                    }
                    attachingPane.getChildren().add(dev.getViewer());

                   
               }else if (newValue.compareTo(archAVR) == 0) {
                   //  Device is Atmel AVR
                    if (attachingPane.getChildren().size() != 0) {
                        attachingPane.getChildren().remove(0);
                    }
                    attachingPane.getChildren().add(devAVR.getViewer());   
                  
               }else if (newValue.compareTo(arch16Bit) == 0) {
                   //  Device is a pic24 dsPic33

                    if (attachingPane.getChildren().size() != 0) {
                        attachingPane.getChildren().remove(0);
                    }
                    attachingPane.getChildren().add(dev16.getViewer()); 
               }else if (newValue.compareTo(arch32Bit) == 0) {
                   //  Device is a PIC32MX PIC32MZ SAM
                    if (attachingPane.getChildren().size() != 0) {
                        attachingPane.getChildren().remove(0);
                    }
                    attachingPane.getChildren().add(dev32.getViewer());
               }else{  
                    if (attachingPane.getChildren().size() != 0) {
                        attachingPane.getChildren().remove(0);
                    }     
               }    
               //re-size window to maintain consistent size
                getApplication().resizeStageToScene();
           }

       });
       
       
       // Each of these three listeners re-runs settingsMenuUpdate when a model's protocol-changed
       // flag changes; settingsMenuUpdate resets the flag to false, so the model's next true is
       // again a change. The 16-bit model has no such listener.
       dev32.getModel().ubootPojo32Bit.getProtocolChanged().addListener(new ChangeListener<Boolean>()
       {
           @Override
           public void changed(final ObservableValue<? extends Boolean> observable, 
                   final Boolean oldValue, final Boolean newValue) 
            {
                settingsMenuUpdate();
           }
       });     
       
       devAVR.getModel().ubootPojoAVRMCU8.getProtocolChanged().addListener(new ChangeListener<Boolean>(){

           @Override
           public void changed(final ObservableValue<? extends Boolean> observable, 
                   final Boolean oldValue, final Boolean newValue) 
           {
                settingsMenuUpdate();
           }
       });  
       
       dev.getModel().ubootPojo.getProtocolChanged().addListener(new ChangeListener<Boolean>()
       {
           @Override
           public void changed(final ObservableValue<? extends Boolean> observable, 
                   final Boolean oldValue, final Boolean newValue) 
            {
                settingsMenuUpdate();
           }
       });

    }

    /**
     * The machine's serial link, one for every architecture, so the port set under one stays
     * usable under another.
     */
    private final SerialCommunications link = new SerialCommunications();

    /**
     * Hands the device the application's controller, the serial link and its architecture's label.
     */
    private void handOn(ITargetDevice<?> device, String deviceName) {
        device.injectController(application.mvcController);
        device.injectModelCommunicationInterface(link);
        // The label passed here is the same string shown in the architecture box.
        device.setDeviceName(deviceName);
    }

    @FXML
    void actionClose(final ActionEvent event) {
        // Exits the JVM directly, without going through TopLevel.stop.
        System.exit(0);
    }

    @FXML
    void actionAbout(final ActionEvent event) {
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle("About");
        alert.setHeaderText("Bootloader Build Information");
        //application version
        String appVersion = TopLevel.title + " " + TopLevel.getVersion();        
        alert.setContentText(appVersion 
                +"\n For more information visit: http://microchip.com/bootloader\n");

        alert.showAndWait(); 
    }

    @FXML
    void actionOpenHex() {
        try{
            // Starts in the folder saved after the last pick, or in the user's home on first use;
            // a saved folder that is no longer valid ends in the IllegalArgumentException handled
            // below.
            fileOpenDialog.setInitialDirectory(new
                   File(Preferences.userNodeForPackage(this.getClass()).get("FilePath",
                   System.getProperty("user.home"))));
            // The chooser is a field reused on every open, so the .hex filter is added only once.
            if (fileOpenDialog.getExtensionFilters().isEmpty()) {
                fileOpenDialog.getExtensionFilters().add(new FileChooser.ExtensionFilter(".hex","*.hex"));
            }
            // The dialog is owned by the main window through TopLevel.root; a cancel returns null
            // and nothing changes.
            File fileChosen = fileOpenDialog.showOpenDialog(TopLevel.root.getScene().getWindow());
            if (fileChosen != null) {
                // The folder saved afterwards is the path up to the file name; for example
                // /home/u/fw/app.hex stores /home/u/fw/.
                this.labelSelectedHex.setText(fileChosen.getName()+" loaded");
                application.setFileName(fileChosen.getAbsolutePath());
                // This is for the 8 bit devices
                dev.getModel().ubootPojo.setFileName(fileChosen.getAbsolutePath());
                // All four models get the path whatever architecture is selected, so switching
                // later keeps the loaded file.
                devAVR.getModel().ubootPojoAVRMCU8.setFileName(fileChosen.getAbsolutePath());
                dev32.getModel().ubootPojo32Bit.setFileName(fileChosen.getAbsolutePath());
                dev16.getModel().setHexFileName(fileChosen.getAbsoluteFile());
                //to remember the last folder path of the file
                Preferences.userNodeForPackage(this.getClass()).put("FilePath",
                        fileChosen.getAbsolutePath().substring(0, 
                        fileChosen.getAbsolutePath().lastIndexOf(fileChosen.getName())));                   
            } 
        }
        catch(IllegalArgumentException ex){
            // Only the invalid-folder message leads to a second attempt starting from the user's
            // home, with the same steps as above.
            if(ex.getMessage().contains("Folder parameter must be a valid folder")){
                fileOpenDialog.setInitialDirectory(new
                   File(System.getProperty("user.home")));
                if (fileOpenDialog.getExtensionFilters().isEmpty()) {
                    fileOpenDialog.getExtensionFilters().add(new FileChooser.ExtensionFilter(".hex","*.hex"));
                }
                File fileChosen = fileOpenDialog.showOpenDialog(TopLevel.root.getScene().getWindow());
                if (fileChosen != null) {
                    this.labelSelectedHex.setText(fileChosen.getName()+" loaded");
                    application.setFileName(fileChosen.getAbsolutePath());
                    // This is for the 8 bit devices
                    dev.getModel().ubootPojo.setFileName(fileChosen.getAbsolutePath());
                    devAVR.getModel().ubootPojoAVRMCU8.setFileName(fileChosen.getAbsolutePath());
                    dev32.getModel().ubootPojo32Bit.setFileName(fileChosen.getAbsolutePath());
                    dev16.getModel().setHexFileName(fileChosen.getAbsoluteFile());
                    //to remember the last folder path of the file
                    Preferences.userNodeForPackage(this.getClass()).put("FilePath",
                            fileChosen.getAbsolutePath().substring(0, 
                            fileChosen.getAbsolutePath().lastIndexOf(fileChosen.getName())));                   
                } 
            }
            // Reached on every IllegalArgumentException, with or without the retry; the caller
            // gets a new exception whose message includes the original.
            LOGGER.log(Level.SEVERE, "Illegal Argument passed." + ex.toString(), ex);
            throw new IllegalArgumentException("Illegal Argument passed."+ ex);
        }
    }

    @FXML
    void actionUSB() {

    }

    @FXML
    void actionUDP() {

    }

    private TopLevel getApplication() {

        return application;
    }
    /**
     * enables/disables menu item according to the protocol selected by user.
     */
    private void settingsMenuUpdate() {
         
         // PIC32
        if (deviceArchitectureOptions.getValue().contains(arch32Bit)) {

                if (dev32.getModel().ubootPojo32Bit.getProtocolType().contains(protSerial)) {
                    
                    menuSerial.setDisable(false);
                    menuUDP.setDisable(true);
                    menuUSB.setDisable(true);       
                    menuI2C.setDisable(true);
                } else if (dev32.getModel().ubootPojo32Bit.getProtocolType().contains(protUDP)) {
                    menuSerial.setDisable(true);
                    menuUDP.setDisable(false);
                    menuUSB.setDisable(true);
                    menuI2C.setDisable(true);
                }else if (dev32.getModel().ubootPojo32Bit.getProtocolType().contains(protUSB)) {
                    menuSerial.setDisable(true);
                    menuUDP.setDisable(true);
                    menuUSB.setDisable(false);
                    menuI2C.setDisable(true);
                }
               
                // Clearing the flag lets the model's next true count as a change, so its listener
                // fires again.
                dev32.getModel().ubootPojo32Bit.setProtocolChanged(false);

        } // PIC10 to PIC18
        else if (deviceArchitectureOptions.getValue().contains(arch8Bit)) {

                if (dev.getModel().ubootPojo.getProtocolType().contains(protSerial)) {
                    menuSerial.setDisable(false);
                    menuUDP.setDisable(true);
                    menuUSB.setDisable(true);       
                    menuI2C.setDisable(true);
                }  else if (dev.getModel().ubootPojo.getProtocolType().contains(protI2C)) {                      
                    menuSerial.setDisable(true);
                    menuUDP.setDisable(true);
                    menuUSB.setDisable(true);
                    menuI2C.setDisable(false);
                }
 
                // Same reset as for the 32-bit model; the 8-bit model offers only UART or I2C
                // here.
                dev.getModel().ubootPojo.setProtocolChanged(false);

        }//Atmel AVR
        else if (deviceArchitectureOptions.getValue().contains(archAVR)) { 
                if (devAVR.getModel().ubootPojoAVRMCU8.getProtocolType().contains(protSerial)) {
                    menuSerial.setDisable(false);
                    menuUDP.setDisable(true);
                    menuUSB.setDisable(true);       
                    menuI2C.setDisable(true);
                }  else if (devAVR.getModel().ubootPojoAVRMCU8.getProtocolType().contains(protI2C)) {                      
                    menuSerial.setDisable(true);
                    menuUDP.setDisable(true);
                    menuUSB.setDisable(true);
                    menuI2C.setDisable(false);
                }
                // The AVR model offers only UART or I2C here and gets the same flag reset.
                devAVR.getModel().ubootPojoAVRMCU8.setProtocolChanged(false);          
        }//PIC24
        else if (deviceArchitectureOptions.getValue().contains(arch16Bit)) {
            // PIC24
            menuSerial.setDisable(false);
            menuUDP.setDisable(true);
            menuUSB.setDisable(true);
            menuI2C.setDisable(true);
        }    
    }
    
    @FXML
    void actionSettings() {
        // Dispatch by selected label; any value other than the first three falls through to the
        // 32-bit model.
        if (deviceArchitectureOptions.getValue().contains(arch8Bit))  {
            // These models are signalled by setting a state flag to true, while the 16-bit model
            // gets a direct call.
            dev.getModel().ubootPojo.setConfigurationChangedState(true);
        } 
        else if (deviceArchitectureOptions.getValue().contains(archAVR))  {
            devAVR.getModel().ubootPojoAVRMCU8.setConfigurationChangedState(true);
        } 
        else if (deviceArchitectureOptions.getValue().contains(arch16Bit)) {
            dev16.getModel().showSerialConfig();
        } else {
            dev32.getModel().ubootPojo32Bit.setConfigurationChangedState(true);
        }  
                   
    }

    @FXML
    void actionConsole() {

        // Same dispatch as actionSettings, signalling each model through its console state
        // instead.
        if (deviceArchitectureOptions.getValue().contains(arch8Bit))  {
            dev.getModel().ubootPojo.setConsoleState(true);
        } else if (deviceArchitectureOptions.getValue().contains(archAVR))  {
            devAVR.getModel().ubootPojoAVRMCU8.setConsoleState(true);
        }else if (deviceArchitectureOptions.getValue().contains(arch16Bit)) {
            dev16.getModel().displayConsole();
        } else {
            dev32.getModel().ubootPojo32Bit.setConsoleState(true);
        }
        
    }
    
}
