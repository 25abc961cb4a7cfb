/*
 * Replacement for the vendor's hex file library, written from its callers in this program.
 */
package readFileModel;

import i2cBootloaderModel.DeviceArchitecture;

import java.util.Arrays;

/**
 * A device's memory layout, and its program, EEPROM and configuration maps built from that layout,
 * each erased (0xFF).
 */
public class MemoryModel {

    private final DeviceArchitecture architecture;
    private int programMemorySize;
    private int bootloaderOffset;
    private int eraseRowSize;
    private int eepromSize;
    private int eepromMemoryOffset;
    private boolean skipErasedFlashLocations;
    private int writeBlockSize;
    private int configurationWordsOffset;
    private int configurationWordsSize;
    private byte[] programMemory;
    private byte[] eeprom;
    private byte[] configurationWords;

    public MemoryModel(DeviceArchitecture architecture) {
        this.architecture = architecture;
    }

    public void setbyteAlignedprogramMemorySize(int size) {
        programMemorySize = size;
    }

    public void setbyteAlignedbootloaderOffset(int offset) {
        bootloaderOffset = offset;
    }

    public void setbyteAlignedEraseRowSize(int size) {
        eraseRowSize = size;
    }

    public void setbyteAlignedeepromSize(int size) {
        eepromSize = size;
    }

    public void setbyteAlignedeepromMemoryOffset(int offset) {
        eepromMemoryOffset = offset;
    }

    public void setskipErasedFlashLocationsFlag(boolean skip) {
        skipErasedFlashLocations = skip;
    }

    public void setbyteAlignedWriteBlockSize(int size) {
        writeBlockSize = size;
    }

    public void setbyteAlignedconfigurationWordsOffset(int offset) {
        configurationWordsOffset = offset;
    }

    public void setbyteAlignedconfigurationWordsSize(int size) {
        configurationWordsSize = size;
    }

    public void createProgramMemoryMap() {
        programMemory = erased(programMemorySize);
    }

    public void createEEPROMMap() {
        eeprom = erased(eepromSize);
    }

    public void createConfigurationWordsMap() {
        configurationWords = erased(configurationWordsSize);
    }

    private static byte[] erased(int size) {
        byte[] memory = new byte[size];
        Arrays.fill(memory, (byte) 0xFF);
        return memory;
    }
}
