/*
 * Starts the JavaFX window for the bootloader host. It loads the main form from FXML with a
 * TopLevelFXMLController that is bound to this instance, then sets the icon, the scene and a title
 * that carries the build version. It sizes the stage to its content and shows it. The loaded root
 * is kept in a static field so the controller can find the window for dialogs. The path of the
 * chosen hex file is also stored here, set by the controller.
 */
package toplevel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import unified.MVController.IMVController;
import unified.MVController.MVController;

/**
 * Top level that loads the target specific applications.
 */
public class TopLevel extends Application
{

    private static final Logger LOGGER = Logger.getLogger(TopLevel.class.getName());
    protected IMVController mvcController = new MVController();
    public static String title = "Unified Bootloader Host Application";
    /**
     * Static so the controller can reach the scene's window as the owner of its dialogs; stays
     * null until start has loaded the form.
     */
    public static Parent root = null;
    private String fileName = null;
    private Stage stage;

    @Override
    public void start(final Stage stage) throws Exception {
        root = loadFxmlMainForm("TopLevelFXML.fxml");
        Scene scene = new Scene(root);
        stage.getIcons().add(new Image(getClass().getResource("memory.png").toExternalForm()));
        stage.setScene(scene);
        stage.setTitle(title + " " + getVersion());
        // Must be stored before resizeStageToScene, which reads this field.
        this.stage = stage;

        resizeStageToScene();
        stage.show();
        
    }
     /**
     * @return the version from the version.properties file prefixed with "v",
     * or an empty string if it cannot be read.
     */
    public static String getVersion() {

        try {
            final Properties prop = new Properties();
            final ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // A missing resource gives a null stream, which makes Properties.load throw; the catch
            // below turns that into an empty version.
            try (InputStream stream = loader.getResourceAsStream("version.properties")) {
                prop.load(stream);
            }
            // With project.version=1.2 in the file this returns "v1.2"; if the key is absent it
            // returns just "v".
            return "v" + prop.getProperty("project.version", "");
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Version properties file not found"+ ex.toString(), ex);
            return "";
        }
    }

    private Parent loadFxmlMainForm(final String file) throws IOException {
        // The controller is built here with this application and handed to the loader, so the
        // form's handlers can reach the file name and the resize call.
        TopLevelFXMLController form = new TopLevelFXMLController(this);
        URL location = getClass().getResource(file);
        FXMLLoader loader = new FXMLLoader(location);
        loader.setController(form);
        return loader.load();

    }

    public static void main(String[] args) {
        launch(args);
    }
        
    @Override
    public void stop() throws Exception {
        super.stop();
        // Ends the whole JVM once JavaFX has stopped, including any non-daemon threads still
        // running.
        System.exit(0);
    }
    
    
    /**
     * Synchronized together with getFileName, so a path set on one thread is seen whole on
     * another.
     */
    public synchronized void setFileName(final String fileName) {
        this.fileName = fileName;
    }
    
    public synchronized String getFileName() {
        return fileName;
    }
    
    /**
     * This method is used to automatically re-size the window
     * based on the size of the loaded content.
     */
    public void resizeStageToScene() 
    {
        stage.sizeToScene();
    }
}
