/*
 * Runs both 32-bit bootload commands against a PipedTarget or a StreamLink and checks flash
 * contents, console lines, version and progress text. Each model is created on the FX thread
 * through FxThread and copies its console text into the shared console list, whose last entry
 * tells how a run ended. Beyond the two successful runs, it checks that two commands running one
 * inside the other each write their own file, and how an unopenable port, invalid hex files and a
 * silent target make a run fail.
 */
package commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.scf.CommunicationsInterface;
import com.microchip.scf.SerialCommunications;

import exceptionclasses.TransactionFailureException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import targetstandin.PipedTarget;
import targetstandin.StreamLink;

import toplevel.FxThread;

import unified.bootloader.model32bit.UBootModel32bit;

/**
 * Bootloads the 32-bit stand-in target over UART and over USB framing.
 */
class Bootload32bitTest {

    /**
     * Shared by every model made through model(); tests read its last entry for the run's final
     * message.
     */
    private final List<String> console = new CopyOnWriteArrayList<>();

    private UBootModel32bit model(CommunicationsInterface link, String fileName) throws Exception {
        // Built on the FX thread, as its properties are also read there; the override records each
        // console line before the usual handling.
        UBootModel32bit model = FxThread.call(() -> new UBootModel32bit() {
            @Override
            public void setConsoleText(String text) {
                console.add(text);
                super.setConsoleText(text);
            }
        });
        model.setCommunications(link);
        model.setDeviceName("PIC32");
        model.ubootPojo32Bit.setFileName(fileName);
        return model;
    }

    private static String hexFile() throws Exception {
        return Paths.get(Bootload32bitTest.class.getResource("/app.hex").toURI()).toString();
    }

    /**
     * The bytes of app.hex: 32 counting bytes at 0x1D000000 and four more at 0x1D000100.
     */
    private static TreeMap<Long, Byte> hexData() {
        // Map.equals compares entries whatever the map type, so this can be checked directly
        // against the target's flash.
        TreeMap<Long, Byte> data = new TreeMap<>();
        for (int i = 0; i < 32; i++) {
            data.put(0x1D000000L + i, (byte) i);
        }
        byte[] tail = {(byte) 0xAA, 0x55, 0x12, 0x34};
        for (int i = 0; i < tail.length; i++) {
            data.put(0x1D000100L + i, tail[i]);
        }
        return data;
    }

    private void bootload(String mode, ACommand<UBootModel32bit> command) throws Exception {
        PipedTarget target = new PipedTarget(mode);
        UBootModel32bit model = model(target, hexFile());
        command.setDataModel(model);
        command.execute();

        // Only the final console line must match; the whole list becomes the failure message.
        assertTrue(console.get(console.size() - 1).endsWith("Device: Bootloaded Successful"), console.toString());
        assertEquals(hexData(), target.standIn.flash);
        assertTrue(target.log.toString().contains("written 0x1D000000-0x1D000103, sum 0x0335"));
        // The version and progress properties are read on the FX thread.
        String version = FxThread.call(() -> model.versionProperty().get());
        assertEquals("PIC32)        BLD_VER: 2          Device ID: 0x6A0D           FL_ER: 16"
                + "           FL_WR: 1           User ID: 0x12345678", version);
        assertEquals("100%", FxThread.call(() -> model.progressProperty().get()));
    }

    @Test
    void bootloadsOverUart() throws Exception {
        bootload("uart32", new BootloadDFUFED32bit());
    }

    @Test
    void bootloadsOverUsbFraming() throws Exception {
        bootload("usb32", new BootloadUSBDFUFED32bit());
    }

    /**
     * While the first device waits to read its version, a second is bootloaded with another file;
     * each must be written its own.
     */
    private void twoAtOnce(String mode, Supplier<ACommand<UBootModel32bit>> commands, Path folder) throws Exception {
        // The second command is fully set up before the first starts, so the first model's console
        // callback can run it.
        Path other = folder.resolve("other.hex");
        Files.write(other, List.of(":020000041D00DD", ":0100000042BD", ":00000001FF"));
        PipedTarget secondTarget = new PipedTarget(mode);
        ACommand<UBootModel32bit> second = commands.get();
        second.setDataModel(model(secondTarget, other.toString()));
        PipedTarget firstTarget = new PipedTarget(mode);
        UBootModel32bit firstModel = FxThread.call(() -> new UBootModel32bit() {
            @Override
            public void setConsoleText(String text) {
                // When the first command announces its version read, the second bootload runs to
                // its end on the same thread, in the middle of the first.
                if (text.endsWith("Reading Version ...")) {
                    try {
                        second.execute();
                    } catch (TransactionFailureException ex) {
                        // setConsoleText cannot throw a checked exception, so the failure is
                        // rethrown unchecked.
                        throw new IllegalStateException(ex);
                    }
                }
            }
        });
        firstModel.setCommunications(firstTarget);
        firstModel.setDeviceName("PIC32");
        firstModel.ubootPojo32Bit.setFileName(hexFile());
        ACommand<UBootModel32bit> first = commands.get();
        first.setDataModel(firstModel);
        first.execute();

        assertEquals(hexData(), firstTarget.standIn.flash);
        // The second target must hold only the single byte of other.hex, with nothing from
        // app.hex.
        assertEquals(Map.of(0x1D000000L, (byte) 0x42), secondTarget.standIn.flash);
    }

    @Test
    void twoDevicesAtOnceEachGetTheirOwnImage(@TempDir Path folder) throws Exception {
        // Both commands go through the same check, each with new targets and models.
        twoAtOnce("uart32", BootloadDFUFED32bit::new, folder);
        twoAtOnce("usb32", BootloadUSBDFUFED32bit::new, folder);
    }

    @Test
    void portThatCannotBeOpenedIsTheFailure() throws Exception {
        // A real serial link given a path that does not exist; both commands must fail with the
        // same IllegalStateException message.
        SerialCommunications link = new SerialCommunications();
        link.setPortName("/tmp/nothere");
        for (ACommand<UBootModel32bit> command : List.of(new BootloadDFUFED32bit(), new BootloadUSBDFUFED32bit())) {
            command.setDataModel(model(link, hexFile()));
            assertEquals("Cannot open port /tmp/nothere",
                    assertThrows(IllegalStateException.class, command::execute).getMessage());
        }
    }

    @Test
    void invalidHexFilesStopBeforeAnythingIsSent(@TempDir Path folder) throws Exception {
        PipedTarget target = new PipedTarget("uart32");
        BootloadDFUFED32bit command = new BootloadDFUFED32bit();
        command.setDataModel(model(target, ""));
        assertEquals("Hex File is Invalid", assertThrows(TransactionFailureException.class, command::execute).getMessage());

        Path corrupt = folder.resolve("corrupt.hex");
        Files.write(corrupt, List.of(":020000041D00DD", ":10000000000102030405060708090A0B0C0D0E0F77"));
        command.setDataModel(model(target, corrupt.toString()));
        assertEquals("Checksum error on line 2",
                assertThrows(TransactionFailureException.class, command::execute).getMessage());
        // One target served both attempts and logged nothing, so neither run got as far as the
        // target.
        assertEquals("", target.log.toString());
    }

    @Test
    void silentTargetFailsAfterRetriesWithoutErasing() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // An empty input stream gives the command no reply to any request, and sent records every
        // byte it wrote.
        UBootModel32bit model = model(new StreamLink(new ByteArrayInputStream(new byte[0]), sent), hexFile());
        BootloadDFUFED32bit command = new BootloadDFUFED32bit();
        command.setDataModel(model);
        command.execute();

        assertTrue(console.get(console.size() - 1).endsWith("Device Failed to respond to command..."));
        // The only bytes sent are five copies of this request, so the command retried it and never
        // went on to erase or write.
        byte[] readVersion = {0x01, 0x00, 0x01, (byte) 0xFF};
        ByteArrayOutputStream fiveTries = new ByteArrayOutputStream();
        for (int i = 0; i < 5; i++) {
            fiveTries.write(readVersion);
        }
        assertArrayEquals(fiveTries.toByteArray(), sent.toByteArray());
    }
}
