/*
 * Shows a window-modal console dialog loaded from FXML and appends time-stamped text to it from
 * any thread through one controller instance that it owns.
 */
package melvara;

import console.Console;

import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class MelvaraImpl implements Console{
    
    private Stage dialogStage;
    private final ConsoleFXMLController16bit form = new ConsoleFXMLController16bit();
    
    
    /**
     * Creating a Stage requires the JavaFX application thread. A failed FXML load is only logged,
     * which leaves a stage with no scene.
     */
    public MelvaraImpl() {
        dialogStage = new Stage();
        try {
            setStage("ConsoleFXML16bit.fxml");
        } catch (IOException ex) {
            Logger.getLogger(MelvaraImpl.class.getName()).log(Level.SEVERE, "Failed to start console.", ex);
        }
    }
    
    private void setStage(String resourceFile) throws IOException {
        Parent root = getFXMLResourceFile(resourceFile);
        dialogStage.setScene(new Scene(root));
        dialogStage.setTitle("Console");

        // Must be set before the stage is first shown.
        dialogStage.initModality(Modality.WINDOW_MODAL);
    }
  
      @Override
      public final void addConsoleText(String consoleText)
    {
        // For example "12:34:56.789 >\n   Erase Successful", which the controller then ends with a
        // newline.
        String viewText = timeStamp() + " >\n   " + consoleText;
        runOnFX(() -> form.setConsoleViewText(viewText));
    }

    private String timeStamp(){
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }
    
    public void runOnFX(Runnable runnable) {
        // Runs at once on the JavaFX thread and otherwise queues the call; Platform.runLater keeps
        // queued calls in order.
        if(Platform.isFxApplicationThread())
            runnable.run();
        else
            Platform.runLater(runnable);
    }

      
      @Override
      public void displayConsole() {
          dialogStage.show();
      }
      
      
  private Parent getFXMLResourceFile(String resourceFile) throws IOException {
      URL location = getClass().getResource(resourceFile);
      FXMLLoader loader = new FXMLLoader(location);
      // Must come before load, which injects the console field into form and calls its initialize.
      loader.setController(form);
      return loader.load();
  }
    
}
