/*
 * Replacement for the vendor's hex file library, written from its callers in this program.
 */
package readFileController;

import exceptionclasses.TransactionFailureException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HexFormat;
import java.util.List;

import readFileModel.MCU32MemoryModel;

/**
 * Reads an Intel HEX file: data, extended segment address, extended linear address and end of
 * file records, each with its checksum checked. Other record types are passed over.
 */
public class TextFileIO implements IFileIO {

    private MCU32MemoryModel memoryModel;

    @Override
    public void setMemoryModel(MCU32MemoryModel memoryModel) {
        this.memoryModel = memoryModel;
    }

    @Override
    public File fopen(String fileName) {
        return new File(fileName);
    }

    @Override
    public void fread(File file) throws TransactionFailureException {
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.US_ASCII);
        } catch (IOException ex) {
            throw new TransactionFailureException("Cannot read " + file, ex);
        }
        long base = 0;
        for (int number = 1; number <= lines.size(); number++) {
            String line = lines.get(number - 1).trim();
            if (line.isEmpty()) {
                continue;
            }
            byte[] record;
            try {
                record = HexFormat.of().parseHex(line.substring(line.startsWith(":") ? 1 : line.length()));
            } catch (IllegalArgumentException ex) {
                record = new byte[0];
            }
            if (record.length < 5 || record.length != (record[0] & 0xFF) + 5) {
                throw new TransactionFailureException("Line " + number + " is not an Intel HEX record");
            }
            int sum = 0;
            for (byte value : record) {
                sum += value;
            }
            if ((sum & 0xFF) != 0) {
                throw new TransactionFailureException("Checksum error on line " + number);
            }
            int offset = (record[1] & 0xFF) << 8 | record[2] & 0xFF;
            switch (record[3]) {
                case 0x00:
                    for (int i = 4; i < record.length - 1; i++) {
                        memoryModel.getProgramMemory().put(base + offset + i - 4, record[i]);
                    }
                    break;
                case 0x01:
                    return;
                case 0x02:
                    base = (long) ((record[4] & 0xFF) << 8 | record[5] & 0xFF) << 4;
                    break;
                case 0x04:
                    base = (long) ((record[4] & 0xFF) << 8 | record[5] & 0xFF) << 16;
                    break;
                default:
                    break;
            }
        }
    }
}
