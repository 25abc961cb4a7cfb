/*
 * Stand-in for a bootloader target device: not a device, but a program that answers on a serial
 * port as one would, so that the host program can be run end to end. It keeps what is written,
 * prints each command and, at reset, the written range and the 16-bit sum of its bytes.
 *
 * Wire format, written down here once; numbers go least significant byte first.
 *
 * 32-bit targets (modes uart32 and usb32). A frame is LEN(2) PAYLOAD[LEN] SUM(1), where SUM makes
 * the payload's bytes and SUM add up to 0 modulo 256. Over UART a frame goes as it is; over USB it
 * is padded with zeros to a whole number of 64-byte packets. A payload starts with its command, and
 * the reply's payload starts with the command it answers.
 *   0x01 read version  reply: 26 bytes; [10] bootloader version, [16-17] device id, [20] erase
 *                      row size and [21] write block size (in units of 64 bytes), [22-25] user id
 *   0x02 erase         erases the whole flash
 *   0x03 write         ADDR(4) DATA[...]
 *   0x04 checksum      ADDR(4) LEN(4); reply: SUM(2), the 16-bit sum of those bytes, erased as 0xFF
 *   0x05 reset         the target prints the written range and its sum
 *
 * 16-bit targets (mode 16). A request is CMD(1) LEN(2) UNLOCK(4) ADDR(4) DATA[LEN]; the reply is
 * CMD(1) LEN(2) UNLOCK(4) ADDR(4) STATUS(1) DATA[LEN], with the request's CMD, UNLOCK and ADDR.
 * STATUS is 0x01 for success, 0xFE when self verification fails, 0xFF for an unknown command.
 * Addresses are device addresses: two to an instruction word, which takes four bytes of a hex file.
 *   0x01 device data   reply DATA: program region id(4), program start(4), program end(4, excluded)
 *   0x02 write flash   UNLOCK 0x00AA0055; DATA: LEN / 4 words of four bytes from ADDR on
 *   0x03 self verify   fails while nothing is written
 *   0x04 reset         the target prints the written range and its sum
 *
 * Start: TargetStandIn uart32|usb32|16 PORT [BAUD]
 */
package targetstandin;

import com.fazecast.jSerialComm.SerialPort;

import com.microchip.mcu8.commandcore.ACommandBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.TreeMap;

/**
 * A bootloader target on a pair of streams, in one of the three modes above.
 */
public class TargetStandIn {

    public static final int PROGRAM_START = 0x800;
    public static final int PROGRAM_END = 0x15800;

    /**
     * The bytes written, by address; for 16-bit targets by hex file address (twice the device's).
     */
    public final TreeMap<Long, Byte> flash = new TreeMap<>();
    private final String mode;
    private final PrintStream log;

    public TargetStandIn(String mode, PrintStream log) {
        this.mode = mode;
        this.log = log;
    }

    public static void main(String[] args) throws IOException {
        SerialPort port = SerialPort.getCommPort(args[1]);
        port.setBaudRate(args.length > 2 ? Integer.parseInt(args[2]) : 115200);
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING, 0, 0);
        if (!port.openPort()) {
            throw new IOException("Cannot open " + args[1]);
        }
        System.out.println("Target stand-in (" + args[0] + ") on " + args[1]);
        new TargetStandIn(args[0], System.out).serve(port.getInputStream(), port.getOutputStream());
    }

    /**
     * Answers requests until the input ends.
     */
    public void serve(InputStream input, OutputStream output) throws IOException {
        while (mode.equals("16") ? serve16(input, output) : serve32(input, output, mode.equals("usb32") ? 64 : 1)) {
            output.flush();
        }
    }

    private boolean serve32(InputStream input, OutputStream output, int packetSize) throws IOException {
        byte[] head = input.readNBytes(2);
        if (head.length < 2) {
            return false;
        }
        int length = (head[0] & 0xFF) | (head[1] & 0xFF) << 8;
        byte[] rest = input.readNBytes(ACommandBase.frameLength(length, packetSize) - 2);
        if (rest.length <= length) {
            return false;
        }
        if ((byte) (ACommandBase.sum(Arrays.copyOf(rest, length)) + rest[length]) != 0 || length == 0) {
            log.println("bad frame");
            return true;
        }
        ByteBuffer request = ByteBuffer.wrap(rest, 0, length).order(ByteOrder.LITTLE_ENDIAN);
        byte command = rest[0];
        log.printf("command 0x%02X, %d bytes%n", command, length);
        ByteBuffer reply = ByteBuffer.allocate(26).order(ByteOrder.LITTLE_ENDIAN).put(command);
        switch (command) {
            case 0x01:
                reply.put(10, (byte) 0x02).putShort(16, (short) 0x6A0D).put(20, (byte) 0x10).put(21, (byte) 0x01)
                        .putInt(22, 0x12345678).position(26);
                break;
            case 0x02:
                flash.clear();
                break;
            case 0x03:
                long address = request.getInt(1) & 0xFFFFFFFFL;
                for (int i = 5; i < length; i++) {
                    flash.put(address + i - 5, rest[i]);
                }
                break;
            case 0x04:
                long start = request.getInt(1) & 0xFFFFFFFFL;
                int sum = 0;
                for (long at = start; at < start + request.getInt(5); at++) {
                    sum += flash.getOrDefault(at, (byte) 0xFF) & 0xFF;
                }
                reply.putShort((short) sum);
                break;
            case 0x05:
                printWritten();
                break;
            default:
                break;
        }
        output.write(ACommandBase.frame(Arrays.copyOf(reply.array(), reply.position()), packetSize));
        return true;
    }

    private boolean serve16(InputStream input, OutputStream output) throws IOException {
        byte[] head = input.readNBytes(11);
        if (head.length < 11) {
            return false;
        }
        ByteBuffer request = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        int command = head[0];
        byte[] data = input.readNBytes(request.getShort(1) & 0xFFFF);
        log.printf("command 0x%02X, %d bytes%n", command, data.length);
        ByteBuffer reply = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).put(head).put((byte) 0x01);
        switch (command) {
            case 0x01:
                reply.putInt(1).putInt(PROGRAM_START).putInt(PROGRAM_END);
                break;
            case 0x02:
                long address = 2L * (request.getInt(7) & 0xFFFFFFFFL);
                for (int i = 0; i < data.length; i++) {
                    flash.put(address + i, data[i]);
                }
                break;
            case 0x03:
                reply.put(11, (byte) (flash.isEmpty() ? 0xFE : 0x01));
                break;
            case 0x04:
                printWritten();
                break;
            default:
                reply.put(11, (byte) 0xFF);
                break;
        }
        reply.putShort(1, (short) (reply.position() - 12));
        output.write(reply.array(), 0, reply.position());
        return true;
    }

    private void printWritten() {
        if (flash.isEmpty()) {
            log.println("nothing written");
            return;
        }
        int sum = 0;
        for (byte value : flash.values()) {
            sum += value & 0xFF;
        }
        log.printf("written 0x%X-0x%X, sum 0x%04X%n", flash.firstKey(), flash.lastKey(), sum & 0xFFFF);
    }
}
