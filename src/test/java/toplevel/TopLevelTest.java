/*
 * Starts the application once on the FX thread, then loads a second copy of the main form with a
 * TopLevelFXMLController the tests keep, and drives it through its menu items, combo boxes and
 * buttons. All tests share this one form and its four device views, so each first sets the
 * architecture or protocol it needs. Windows that block while shown are answered by whenShown,
 * queued before the action that opens them. The checks cover the title, architecture switching,
 * which settings item is enabled, serial and I2C settings, the console and a port that cannot be
 * opened.
 */
package toplevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unified.bootloader.model.ADeviceModel;
import unified.bootloader.model.UBootPojo;

/**
 * The main window's jobs, through TopLevel and TopLevelFXMLController as the program joins them.
 */
class TopLevelTest {

    /**
     * Static because start runs once for the class; set there and shared by every test.
     */
    private static TopLevel application;
    private static Stage stage;
    private static TopLevelFXMLController controller;
    private static Parent form;

    @BeforeAll
    static void start() throws Exception {
        // All construction happens on the FX thread, which FxThread starts on its first call.
        FxThread.call(() -> {
            application = new TopLevel();
            stage = new Stage();
            application.start(stage);
            // A second form of the same window, whose controller the tests can reach.
            controller = new TopLevelFXMLController(application);
            FXMLLoader loader = new FXMLLoader(TopLevel.class.getResource("TopLevelFXML.fxml"));
            loader.setController(controller);
            form = loader.load();
            return null;
        });
    }

    private static MenuItem item(String id) {
        // Menu items are not nodes of the scene, so they are found by id through the menu bar's
        // menus instead of by lookup.
        return ((MenuBar) form.lookup(".menu-bar")).getMenus().stream().flatMap(menu -> menu.getItems().stream())
                .filter(item -> id.equals(item.getId())).findFirst().get();
    }

    private static ComboBox<?> architectures() {
        return (ComboBox<?>) form.lookup("#deviceArchitectureOptions");
    }

    /**
     * Selects by index in the first combo box under parent: the architecture list on the form, the
     * protocol list in a device view.
     */
    private static void choose(Node parent, int index) {
        ((ComboBox<?>) parent.lookup(".combo-box")).getSelectionModel().select(index);
    }

    private static List<String> enabledSettings() {
        // Gives the enabled settings items in this fixed order, so results compare as lists.
        return List.of("menuSerial", "menuUDP", "menuUSB", "menuI2C").stream()
                .filter(id -> !item(id).isDisable()).toList();
    }

    private static boolean consoleShows(String line) {
        // A console window is recognised as a showing window whose root is a TextArea.
        return Window.getWindows().stream().filter(Window::isShowing)
                .map(window -> window.getScene().getRoot()).filter(root -> root instanceof TextArea)
                .anyMatch(root -> ((TextArea) root).getText().contains(line));
    }

    /**
     * Runs answer on the first window that matches, once it shows.
     */
    private static void whenShown(Predicate<Window> match, Consumer<Window> answer) {
        // Each retry is a new FX task; while a modal window waits in showAndWait, its nested event
        // loop runs these tasks, so a later retry finds it.
        Platform.runLater(() -> {
            Optional<Window> window = Window.getWindows().stream().filter(Window::isShowing).filter(match).findFirst();
            if (window.isPresent()) {
                answer.accept(window.get());
            } else {
                whenShown(match, answer);
            }
        });
    }

    @Test
    void startsWithTitleVersionAndIcon() throws Exception {
        assertTrue(FxThread.call(stage::isShowing));
        // For example the title followed by " v1.2.3".
        assertTrue(stage.getTitle().matches(TopLevel.title + " v\\d+\\.\\d+\\.\\d+"), stage.getTitle());
        assertEquals(1, stage.getIcons().size());
    }

    @Test
    void eachArchitectureShowsItsOwnViewAndEnablesSerial() throws Exception {
        List<Parent> views = List.of(controller.dev.getViewer(), controller.devAVR.getViewer(),
                controller.dev16.getViewer(), controller.dev32.getViewer());
        // Other tests choose other protocols; the settings item follows the chosen model's.
        for (UBootPojo pojo : List.of(controller.dev.getModel().ubootPojo,
                controller.devAVR.getModel().ubootPojoAVRMCU8, controller.dev32.getModel().ubootPojo32Bit)) {
            pojo.setProtocolType("UART");
        }
        // Each choice differs from the one before, and each view is chosen twice.
        int first = FxThread.call(() -> architectures().getSelectionModel().getSelectedIndex()) + 1;
        for (int step = 0; step < 2 * views.size(); step++) {
            int index = (first + step) % views.size();
            Pane pane = FxThread.call(() -> {
                choose(form, index);
                return (Pane) form.lookup("#attachingPane");
            });
            // The pane holds only the chosen view.
            assertEquals(List.of(views.get(index)), pane.getChildren());
            // With every protocol at UART, serial is the only enabled settings item.
            assertEquals(List.of("menuSerial"), FxThread.call(TopLevelTest::enabledSettings));
        }
    }

    @Test
    void protocolChangeEnablesItsSettingsItem() throws Exception {
        assertEquals(List.of("menuUSB"), FxThread.call(() -> {
            // Index 3 is the 32-bit view, and protocol index 1 there is USB.
            choose(form, 3);
            choose(controller.dev32.getViewer(), 1);
            return enabledSettings();
        }));
        // The change flag is cleared once the change has been handled.
        assertFalse(controller.dev32.getModel().ubootPojo32Bit.getProtocolChanged().get());
        assertEquals(List.of("menuI2C"), FxThread.call(() -> {
            choose(form, 0);
            // Index 0 is the 8-bit view, where protocol index 1 is I2C.
            choose(controller.dev.getViewer(), 1);
            return enabledSettings();
        }));
    }

    @Test
    void settingsPutThePortAndBaudRateOnTheLink() throws Exception {
        List<ADeviceModel> models = List.of(controller.dev.getModel(), controller.dev16.getModel());
        List<Integer> architectures = List.of(0, 2);
        for (int i = 0; i < models.size(); i++) {
            String port = "/dev/ttyTest" + i;
            // Queued before the menu item fires, so it answers the serial dialog while that dialog
            // waits.
            whenShown(window -> window.getScene().getRoot() instanceof DialogPane, window -> {
                DialogPane dialog = (DialogPane) window.getScene().getRoot();
                ((ComboBox<?>) dialog.lookup(".combo-box")).getEditor().setText(port);
                ((Button) dialog.lookupButton(ButtonType.OK)).fire();
            });
            int architecture = architectures.get(i);
            FxThread.call(() -> {
                // Architectures 0 and 2 are the 8-bit and 16-bit views.
                choose(form, architecture);
                item("menuSerial").fire();
                return null;
            });
            // Only the port was typed; 115200 is expected as the baud rate without being entered.
            assertEquals(port, models.get(i).getCommunications().getPortName());
            assertEquals(115200, models.get(i).getCommunications().getBaudRate());
        }
        // Closing the dialog with OK leaves the configuration flag cleared.
        assertFalse(controller.dev.getModel().ubootPojo.getConfigurationChangedState().get());
    }

    @Test
    void consoleShowsTheChosenDevicesLines() throws Exception {
        List<ADeviceModel> models = List.of(controller.dev32.getModel(), controller.dev16.getModel());
        List<Integer> architectures = List.of(3, 2);
        for (int i = 0; i < models.size(); i++) {
            String line = "line of device " + i;
            int architecture = architectures.get(i);
            ADeviceModel model = models.get(i);
            assertTrue(FxThread.call(() -> {
                // The line is set before its device is chosen, and the console opened afterwards
                // must still show it.
                model.setConsoleText(line);
                choose(form, architecture);
                item("menuConsole").fire();
                return consoleShows(line);
            }));
        }
        UBootPojo pojo = controller.dev32.getModel().ubootPojo32Bit;
        // Opening the console leaves the console flag cleared.
        assertFalse(pojo.getConsoleState().get());
    }

    @Test
    void portThatCannotBeOpenedEndsInTheSixteenBitConsole() throws Exception {
        // Set through the 32-bit device: all four devices share one link.
        controller.dev32.getModel().getCommunications().setPortName("/tmp/nothere");
        FxThread.call(() -> {
            ((Button) controller.dev16.getViewer().lookup(".button")).fire();
            return null;
        });
        // The controller runs its tasks in order, so this one ends after the read.
        FutureTask<Void> read = new FutureTask<>(() -> null);
        application.mvcController.execute(read);
        read.get(30, TimeUnit.SECONDS);
        assertTrue(FxThread.call(() -> {
            controller.dev16.getModel().displayConsole();
            // The 16-bit console shows the exception message behind an "Illegal state: " prefix.
            return consoleShows("Illegal state: Cannot open port /tmp/nothere");
        }));
    }

    @Test
    void avrI2cSettingsPutPortAddressAndBitRateOnTheModel() throws Exception {
        String[] ports = controller.devAVR.getModel().getCommunications().getPortNames();
        // With no ports found, the window is expected to list only "None".
        List<String> expected = ports.length == 0 ? List.of("None") : List.of(ports);
        List<Object> shownPorts = new ArrayList<>();
        whenShown(window -> "I2C Settings".equals(((Stage) window).getTitle()), window -> {
            Parent root = window.getScene().getRoot();
            // The listed ports are copied while the window shows, for checking after it has
            // closed.
            shownPorts.addAll(((ComboBox<?>) root.lookup(".combo-box")).getItems());
            // The first text field takes the address and the second the bit rate, as the model
            // checks below confirm.
            List<Node> fields = List.copyOf(root.lookupAll(".text-field"));
            ((TextField) fields.get(0)).setText("0x20");
            ((TextField) fields.get(1)).setText("100000");
            root.lookupAll(".button").stream().map(Button.class::cast)
                    .filter(button -> "Apply".equals(button.getText())).findFirst().get().fire();
        });
        FxThread.call(() -> {
            // Index 1 is the AVR view; choosing its I2C protocol enables menuI2C, which opens the
            // I2C Settings window.
            choose(form, 1);
            choose(controller.devAVR.getViewer(), 1);
            item("menuI2C").fire();
            return null;
        });
        // The window was answered by now, since the FX thread runs its tasks in order.
        assertFalse(FxThread.call(() -> Window.getWindows().stream().anyMatch(window -> window instanceof Stage
                && "I2C Settings".equals(((Stage) window).getTitle()))));
        assertEquals(expected, shownPorts);
        // The port was left at its first entry, and Apply stored it on the link.
        assertEquals(expected.get(0), controller.devAVR.getModel().getCommunications().getPortName());
        assertEquals("0x20", controller.devAVR.getModel().ubootPojoAVRMCU8.getI2cAddress());
        assertEquals("100000", controller.devAVR.getModel().ubootPojoAVRMCU8.getBitRate());
    }
}
