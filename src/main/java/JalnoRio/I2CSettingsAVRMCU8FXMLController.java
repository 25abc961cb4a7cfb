/*
 * Backs a JavaFX dialog for choosing the communication port, I2C address and bit rate. The
 * constructor receives the settings window, which supplies the model and closes the dialog. When
 * FXML injects the controls, initialize puts the refresh icon on its button and fills the port
 * list. The refresh button rebuilds that list. Apply copies the chosen port and both text fields
 * into the model and then closes the window.
 */
package JalnoRio;

import com.microchip.core.util.HexOnlyValidator;
import com.microchip.core.util.HexValidator;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import toplevel.JavaFXTextFieldChangeListener;

import unified.bootloader.modelMccAVR.UBootAVRMCU8Model;

/**
 * FXML Controller class
 */
public class I2CSettingsAVRMCU8FXMLController implements Initializable{    

    I2CSettingsAVRMCU8 application;
    /**
     * The window must return a model from getModel before initialize runs, because refreshCOMList
     * reads its port names.
     */
    public I2CSettingsAVRMCU8FXMLController(I2CSettingsAVRMCU8 settingsWindow){
        application = settingsWindow;
    }
    
    @FXML private Button buttonRefresh;
    @FXML private ComboBox<String> comboDevice;
    @FXML private TextField fieldAddress, fieldBitRate;
    
    private final String stringNone = "None";
    
    Map<TextField, JavaFXTextFieldChangeListener<UBootAVRMCU8Model>> changeListener = new HashMap<TextField, JavaFXTextFieldChangeListener<UBootAVRMCU8Model>>();
    
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

    	HexValidator validatorHex22 = new HexValidator();
    	validatorHex22.setValidCount(22);

        HexOnlyValidator validatorHexOnly1 = new HexOnlyValidator();
    	validatorHexOnly1.setMaxBitCount(8);
    	validatorHexOnly1.setMinBitCount(0);
    	
        // The icon is loaded from a resource beside this class and scaled to 20 pixels wide,
        // keeping its aspect ratio.
        Image imageRefresh = new Image(getClass().getResourceAsStream("refreshIcon.png"));
        ImageView imageButtonRefresh = new ImageView();
        imageButtonRefresh.setImage(imageRefresh);
        imageButtonRefresh.setFitWidth(20);
        imageButtonRefresh.setPreserveRatio(true);
        imageButtonRefresh.setSmooth(true);
        imageButtonRefresh.setCache(true);
       
        buttonRefresh.setGraphic(imageButtonRefresh);
        
        // Runs on open so the combo already has a selection before the user acts.
        refreshCOMList();
    }  
    
    @FXML
    void actionApplySettings(ActionEvent event) {
        // If no ports were found, this is the "None" placeholder, and it is passed on as the port
        // name.
        lowerLevelDriver = comboDevice.getValue();
        application.getModel().getCommunications().setPortName(lowerLevelDriver);
        // Address and bit rate are stored as the raw field text, with no checks here.
        application.getModel().ubootPojoAVRMCU8.setI2cAddress(fieldAddress.getText());
        application.getModel().ubootPojoAVRMCU8.setBitRate(fieldBitRate.getText());
        application.close();
    }
    
    @FXML
    void actionRefreshComList() {
        buttonRefresh.setDisable(true);
        refreshCOMList();
        buttonRefresh.setDisable(false);
    }
    
    public String lowerLevelDriver = null;
    
    public void refreshCOMList(){
        // setAll replaces the old entries, so repeated refreshes never pile up duplicates.
        comboDevice.getItems().setAll(application.getModel().getCommunications().getPortNames());
        // The placeholder keeps the list non-empty, so selectFirst always leaves a value selected.
        if (comboDevice.getItems().isEmpty()) {
            comboDevice.getItems().add(stringNone);
        }
        comboDevice.getSelectionModel().selectFirst();
    }
    
}
