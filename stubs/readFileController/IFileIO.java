/*
 * Replacement for the vendor's hex file library, written from its callers in this program.
 */
package readFileController;

import exceptionclasses.TransactionFailureException;

import java.io.File;

import readFileModel.MCU32MemoryModel;

/**
 * Reads a hex file into a memory model.
 */
public interface IFileIO {

    void setMemoryModel(MCU32MemoryModel memoryModel);

    File fopen(String fileName);

    /**
     * Puts the file's data into the memory model; throws when the file cannot be read or is not
     * a valid hex file.
     */
    void fread(File file) throws TransactionFailureException;
}
