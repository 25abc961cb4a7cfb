package unified.bootloader16bit;

import exceptionclasses.TransactionFailureException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import readFileController.IFileIO;
import readFileController.TextFileIO;

import readFileModel.MCU32MemoryModel;

import unified.bootloader.model.ADeviceModel;

/**
 * Model of a 16-bit (PIC24, dsPIC33, PIC32MM) device: the hex file and the program range the
 * device reported. A device address holds half an instruction word, which takes four bytes of the
 * hex file, so a hex file address is twice the device address.
 */
public class Bootloader16Model extends ADeviceModel implements ModelProxy {

    private static final int WORD_BYTES = 4;

    private final SegmentFactory segmentFactory = new SegmentFactoryImpl();
    private File hexFile;
    private int programStartAddress;
    private int programEndAddress;

    public void setHexFileName(File hexFile) {
        this.hexFile = hexFile;
    }

    void setProgramStartAddress(int programStartAddress) {
        this.programStartAddress = programStartAddress;
    }

    void setProgramEndAddress(int programEndAddress) {
        this.programEndAddress = programEndAddress;
    }

    /**
     * Reads the hex file and returns its words from the program start address up to, not
     * including, the program end address, as segments of consecutive words.
     */
    public SegmentedImage getFilteredImage() throws IOException {
        MCU32MemoryModel memory = new MCU32MemoryModel();
        IFileIO reader = new TextFileIO();
        reader.setMemoryModel(memory);
        try {
            reader.fread(reader.fopen(hexFile.getPath()));
        } catch (TransactionFailureException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
        List<Segment> segments = new ArrayList<>();
        int start = -1;
        int end = -1;
        for (long byteAddress : memory.getProgramMemory().keySet()) {
            int address = (int) (byteAddress / WORD_BYTES) * 2;
            if (address < programStartAddress || address >= programEndAddress) {
                continue;
            }
            if (start >= 0 && address > end) {
                segments.add(segmentFactory.makeSegment(start, end));
                start = -1;
            }
            if (start < 0) {
                start = address;
            }
            end = address + 2;
        }
        if (start >= 0) {
            segments.add(segmentFactory.makeSegment(start, end));
        }
        return new SegmentedImage() {
            public List<Segment> makeSegments() {
                return segments;
            }

            public int getWord(int address) {
                int word = 0;
                for (int i = WORD_BYTES - 1; i >= 0; i--) {
                    word = word << 8 | memory.getProgramMemory().getOrDefault(2L * address + i, (byte) 0xFF) & 0xFF;
                }
                return word;
            }
        };
    }
}
