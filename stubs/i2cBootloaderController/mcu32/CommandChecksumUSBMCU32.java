/*
 * Replacement for the vendor's bootloader command library, written from its callers in this
 * program, following the wire format at the top of targetstandin.TargetStandIn.
 */
package i2cBootloaderController.mcu32;

import java.io.InputStream;
import java.io.OutputStream;

import readFileModel.MCU32MemoryModel;

/**
 * The checksum command framed in 64-byte USB packets.
 */
public class CommandChecksumUSBMCU32 extends CommandChecksumMCU32 {

    public CommandChecksumUSBMCU32(InputStream input, OutputStream output, MCU32MemoryModel memoryModel) {
        super(input, output, memoryModel);
        packetSize = 64;
    }
}
