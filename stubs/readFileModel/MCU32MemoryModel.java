/*
 * Replacement for the vendor's hex file library, written from its callers in this program.
 */
package readFileModel;

import java.util.TreeMap;

/**
 * The program memory of a 32-bit device: the bytes a hex file sets, by address.
 */
public class MCU32MemoryModel {

    private TreeMap<Long, Byte> programMemory = new TreeMap<>();

    /**
     * Starts an empty program memory map.
     */
    public void createProgramMemoryMap() {
        programMemory = new TreeMap<>();
    }

    public TreeMap<Long, Byte> getProgramMemory() {
        return programMemory;
    }
}
