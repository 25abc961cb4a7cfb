/*
 * Replacement for the vendor's bootloader command library, written from its callers in this
 * program, following the wire format at the top of targetstandin.TargetStandIn.
 */
package i2cBootloaderController.mcu32;

import com.microchip.mcu8.commandcore.ACommandBase;

import exceptionclasses.TransactionFailureException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.TreeMap;

import readFileModel.MCU32MemoryModel;

/**
 * Asks the device for the 16-bit sum of the memory model's address range and fails when it
 * differs from the model's own, erased (0xFF) bytes included.
 */
public class CommandChecksumMCU32 extends ACommandBase {

    public CommandChecksumMCU32(InputStream input, OutputStream output, MCU32MemoryModel memoryModel) {
        super(input, output, memoryModel);
    }

    @Override
    public void executeChain() throws TransactionFailureException {
        TreeMap<Long, Byte> memory = memoryModel.getProgramMemory();
        if (memory.isEmpty()) {
            return;
        }
        long start = memory.firstKey();
        long length = memory.lastKey() - start + 1;
        int expected = 0;
        for (long address = start; address < start + length; address++) {
            expected += memory.getOrDefault(address, (byte) 0xFF) & 0xFF;
        }
        byte[] payload = new byte[9];
        payload[0] = 0x04;
        putInt(payload, 1, start);
        putInt(payload, 5, length);
        byte[] reply = transact(payload);
        if (reply.length < 3 || ((reply[1] & 0xFF) | (reply[2] & 0xFF) << 8) != (expected & 0xFFFF)) {
            throw new TransactionFailureException("Checksum mismatch");
        }
    }
}
