/*
 * Controls the console text area: it sets a monospace font, adds a right-click item that clears
 * the log, and appends lines on request.
 */
package melvara;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextArea;

/**
 * The instance is supplied by MelvaraImpl, not created by the FXML.
 */
public class ConsoleFXMLController16bit implements Initializable {

    @FXML private TextArea console;

    //<editor-fold defaultState="collapsed" desc="INITIALIZERS">
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        console.setStyle("-fx-font-family:monospace;");
        
        ContextMenu menu = new ContextMenu();
        MenuItem clearLogItem = new MenuItem("Clear Log");
        menu.getItems().add(clearLogItem);
        clearLogItem.setOnAction((ActionEvent event) -> { console.clear(); });

        console.setContextMenu(menu);
    }
    //</editor-fold>

    public void setConsoleViewText(String text){
        // Rebuilds the whole text on each call and must run on the JavaFX thread, which
        // MelvaraImpl ensures through runOnFX.
        console.setText(console.getText() + text + '\n');
    }
}
