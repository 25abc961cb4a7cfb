/*
 * Replacement for the vendor's bootloader command library, written from its callers in this
 * program, following the wire format at the top of targetstandin.TargetStandIn.
 */
package i2cBootloaderController.mcu32;

import com.microchip.mcu8.commandcore.ACommandBase;

import exceptionclasses.TransactionFailureException;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import readFileModel.MCU32MemoryModel;

/**
 * Reads the bootloader version and hands the raw reply to the model's "Version" event.
 */
public class CommandReadVersionProtocolUARTMCU32 extends ACommandBase {

    public CommandReadVersionProtocolUARTMCU32(InputStream input, OutputStream output,
            MCU32MemoryModel memoryModel) {
        super(input, output, memoryModel);
    }

    @Override
    public void executeChain() throws TransactionFailureException {
        byte[] reply = transact(new byte[] {0x01});
        bootloaderModel.firePropertyChange("Version", new String(reply, StandardCharsets.ISO_8859_1));
    }
}
