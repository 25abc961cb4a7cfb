/*
 * Replacement for the vendor's bootloader command library, written from its callers in this
 * program, following the wire format at the top of targetstandin.TargetStandIn.
 */
package i2cBootloaderController.mcu32;

import com.microchip.mcu8.commandcore.ACommandBase;

import exceptionclasses.TransactionFailureException;

import java.io.InputStream;
import java.io.OutputStream;

import readFileModel.MCU32MemoryModel;

/**
 * Erases the device's program memory.
 */
public class CommandEraseDeviceMCU32 extends ACommandBase {

    public CommandEraseDeviceMCU32(InputStream input, OutputStream output, MCU32MemoryModel memoryModel) {
        super(input, output, memoryModel);
    }

    @Override
    public void executeChain() throws TransactionFailureException {
        transact(new byte[] {0x02});
    }
}
