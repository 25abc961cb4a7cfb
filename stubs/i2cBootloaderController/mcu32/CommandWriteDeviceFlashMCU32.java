/*
 * Replacement for the vendor's bootloader command library, written from its callers in this
 * program, following the wire format at the top of targetstandin.TargetStandIn.
 */
package i2cBootloaderController.mcu32;

import com.microchip.mcu8.commandcore.ACommandBase;

import exceptionclasses.TransactionFailureException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import readFileModel.MCU32MemoryModel;

/**
 * Writes every byte of the memory model, in blocks of consecutive addresses, and reports the
 * percentage written to the model's console event after each block.
 */
public class CommandWriteDeviceFlashMCU32 extends ACommandBase {

    private static final int BLOCK_SIZE = 256;

    public CommandWriteDeviceFlashMCU32(InputStream input, OutputStream output, MCU32MemoryModel memoryModel) {
        super(input, output, memoryModel);
    }

    @Override
    public void executeChain() throws TransactionFailureException {
        List<Map.Entry<Long, Byte>> bytes = new ArrayList<>(memoryModel.getProgramMemory().entrySet());
        int done = 0;
        while (done < bytes.size()) {
            long address = bytes.get(done).getKey();
            int count = 1;
            while (done + count < bytes.size() && count < BLOCK_SIZE
                    && bytes.get(done + count).getKey() == address + count) {
                count++;
            }
            byte[] payload = new byte[5 + count];
            payload[0] = 0x03;
            putInt(payload, 1, address);
            for (int i = 0; i < count; i++) {
                payload[5 + i] = bytes.get(done + i).getValue();
            }
            transact(payload);
            done += count;
            bootloaderModel.fireConsolePropertyChange("Progress", done * 100 / bytes.size() + "%");
        }
    }
}
