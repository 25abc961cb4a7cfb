/*
 * Adds a fixed memory layout to the settings every device has. Its values are final and have
 * getters only, so every instance reports the same layout.
 */
package unified.bootloader.model32bit;

import unified.bootloader.model.UBootPojo;

/**
 * 32-bit settings: those of every device, and the memory layout as hex strings.
 */
public class UBootPojo32Bit extends UBootPojo {
    /**
     * Each value is hex text with a 0x prefix rather than a number, so a caller parses it first;
     * for example, Long.decode on 0x10000 gives 65536 and on 0x300 gives 768.
     */
    private final String programMemorySize = "0x10000";
    private final String bootloaderOffset = "0x300";
    private final String byteAlignedEraseRowSize = "0x40";
    private final String byteAlignedeepromSize = "0x100";
    private final String byteAlignedConfigMemoryOffset = "0x300000";
    private final String byteAlignedConfigSize = "0xE";
    private final String byteAlignedeepromMemoryOffset = "0xF00000";
    private final String writeBlockSize = "0x40";

    public String getProgramMemorySize() {
        return programMemorySize;
    }

    public String getBootloaderOffset() {
        return bootloaderOffset;
    }

    public String getByteAlignedEraseRowSize() {
        return byteAlignedEraseRowSize;
    }

    public String getByteAlignedeepromSize() {
        return byteAlignedeepromSize;
    }

    public String getByteAlignedConfigMemoryOffset() {
        return byteAlignedConfigMemoryOffset;
    }

    public String getByteAlignedConfigSize() {
        return byteAlignedConfigSize;
    }

    public String getByteAlignedeepromMemoryOffset() {
        return byteAlignedeepromMemoryOffset;
    }

    public String getWriteBlockSize() {
        return writeBlockSize;
    }
}
