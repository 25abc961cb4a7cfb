/*
 * Runs one bootload of a 32-bit device over the device's input and output streams. execute first
 * calls setupDevice, which builds a memory layout from hex strings in the device settings, a fresh
 * BootloaderModel with a version listener and a progress listener, and the read-version command.
 * It then loads the named hex file into mcu32DeviceMemoryModel, the model every command is built
 * on. The version read runs first, and the other commands are built only after it succeeds. Erase,
 * write and reset then run in that order, each with the timeout, retries and current
 * BootloaderModel set by initializeCommands.
 */
package commands;

import com.microchip.mcu8.commandcore.ACommandBase;

import exceptionclasses.TransactionFailureException;

import i2cBootloaderController.mcu32.CommandChecksumUSBMCU32;
import i2cBootloaderController.mcu32.CommandEraseDeviceUSBMCU32;
import i2cBootloaderController.mcu32.CommandReadVersionProtocolUSBMCU32;
import i2cBootloaderController.mcu32.CommandResetDeviceUSBMCU32;
import i2cBootloaderController.mcu32.CommandWriteDeviceFlashUSBMCU32;

import i2cBootloaderModel.BootloaderModel;
import i2cBootloaderModel.DeviceArchitecture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import observers.ABootloaderObserver;

import readFileController.IFileIO;
import readFileController.TextFileIO;

import readFileModel.MCU32MemoryModel;
import readFileModel.MemoryModel;

import unified.bootloader.model32bit.UBootModel32bit;

public class BootloadUSBDFUFED32bit extends ACommand<UBootModel32bit> {
    
    /**
     * Set from the device settings in execute. A null or empty name ends the run with a
     * TransactionFailureException before any command runs.
     */
    protected String fileName;
    
    /**
     * Built during setupDevice, while the erase, write, checksum and reset commands are built only
     * after a successful version read, so on a first run they are null until then.
     */
    protected ACommandBase readVersionCommand;
    protected ACommandBase eraseDeviceCommand;
    protected ACommandBase checksumCommand;    
    protected ACommandBase resetCommand;
    protected ACommandBase writeCommand;
    protected ACommandBase writeCommandEE;
    protected ACommandBase writeCommandConfig;
    
    //<editor-fold defaultState="collapsed" desc="Fields">
    IFileIO fileReader = new TextFileIO();
    /**
     * Rebuilt from the settings in each setupDevice; the commands and the file reader use
     * mcu32DeviceMemoryModel instead.
     */
    protected MemoryModel deviceMemoryModel;
    
    /**
     * Replaced on each setupDevice; a command keeps whichever instance was current when
     * initializeCommands ran for it.
     */
    protected BootloaderModel model;
    private static final Logger LOGGER = Logger.getLogger(BootloadUSBDFUFED32bit.class.getName());
    /**
     * Per-command timeouts in milliseconds, ranging from 20000 ms for erase down to 100 ms for
     * reset; every command also gets RETRY_ATTEMPTS retries.
     */
    private static final int READ_TIMEOUT_MS = 1000;
    private static final int ERASE_TIMEOUT_MS = 20000;
    private static final int WRITE_TIMEOUT_MS = 1000;
    private static final int CHECKSUM_TIMEOUT_MS = 10000;
    private static final int RESET_TIMEOUT_MS = 100;
    private static final int RETRY_ATTEMPTS = 5;
    /**
     * Each instance has its own model. Its commands and its file reader all read and write the
     * same maps.
     */
    private final MCU32MemoryModel mcu32DeviceMemoryModel = new MCU32MemoryModel();

    //</editor-fold>
    
    /**
     * A constructor for the Command
     */
    public BootloadUSBDFUFED32bit() {
        deviceMemoryModel = new MemoryModel(DeviceArchitecture.PIC32);
        model = new BootloaderModel();
        // These set this object's own retries and timeout; each protocol command gets its values
        // from initializeCommands.
        retryCount = RETRY_ATTEMPTS;
        timeout = 100;
        
        
    }
    
    /**
     * Builds only the read-version command. Any exception is printed and rethrown.
     */
    public void createCommands(){
        
        try {
            readVersionCommand = 
                    new CommandReadVersionProtocolUSBMCU32(
                            device.getInputStream(), device.getOutputStream(), mcu32DeviceMemoryModel);
            initializeCommands(readVersionCommand, RETRY_ATTEMPTS, READ_TIMEOUT_MS);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The rethrow compiles without a throws clause because the try block throws no checked
            // exception, so only unchecked exceptions reach it.
            throw ex;
        }
        
    }
    
    /**
     * Builds these on the same streams and memory model as the version read. execute calls it only
     * after that read succeeds.
     */
    public void createAllExceptReadVersion() {
        eraseDeviceCommand = 
                new CommandEraseDeviceUSBMCU32(
                        device.getInputStream(), device.getOutputStream(), mcu32DeviceMemoryModel);
        
        writeCommand = new CommandWriteDeviceFlashUSBMCU32(
            device.getInputStream(), device.getOutputStream(), mcu32DeviceMemoryModel);
        checksumCommand = new CommandChecksumUSBMCU32(
            device.getInputStream(), device.getOutputStream(), mcu32DeviceMemoryModel);
        resetCommand = new CommandResetDeviceUSBMCU32(
            device.getInputStream(), device.getOutputStream(), mcu32DeviceMemoryModel);
        
        initializeCommands(eraseDeviceCommand, RETRY_ATTEMPTS, ERASE_TIMEOUT_MS);   
        initializeCommands(writeCommand,       RETRY_ATTEMPTS, WRITE_TIMEOUT_MS); 
        initializeCommands(checksumCommand,    RETRY_ATTEMPTS, CHECKSUM_TIMEOUT_MS);    
        initializeCommands(resetCommand,       RETRY_ATTEMPTS, RESET_TIMEOUT_MS);      
    }
    
      /**
       * All setters run before the three create calls, so every map is created after the whole
       * layout is in place. Arguments are positional: EEPROM size is fourth but EEPROM offset
       * seventh, after the configuration offset and size.
       */
      public void setMemoryModelForDevice(MemoryModel deviceMemoryModel,
            int byteAlignedProgramMemorySize,
            int byteAlignedbootloaderOffset,
            int byteAlignedEraseRowSize,
            int byteAlignedeepromSize,
            int byteAlignedConfigMemoryOffset,
            int byteAlignedConfigSize,
            int byteAlignedeepromMemoryOffset,
            boolean skipErasedFlashLocationsFlag,
            int byteAlignedWriteBlockSize)       {
        deviceMemoryModel.setbyteAlignedprogramMemorySize(byteAlignedProgramMemorySize);
        deviceMemoryModel.setbyteAlignedbootloaderOffset(byteAlignedbootloaderOffset);
        deviceMemoryModel.setbyteAlignedEraseRowSize(byteAlignedEraseRowSize);
        deviceMemoryModel.setbyteAlignedeepromSize(byteAlignedeepromSize);
        deviceMemoryModel.setbyteAlignedeepromMemoryOffset(byteAlignedeepromMemoryOffset);
        deviceMemoryModel.setskipErasedFlashLocationsFlag(skipErasedFlashLocationsFlag);
        deviceMemoryModel.setbyteAlignedWriteBlockSize(byteAlignedWriteBlockSize);   

        
        deviceMemoryModel.setbyteAlignedconfigurationWordsOffset(byteAlignedConfigMemoryOffset);
        deviceMemoryModel.setbyteAlignedconfigurationWordsSize(byteAlignedConfigSize);       


        deviceMemoryModel.createProgramMemoryMap();
        deviceMemoryModel.createEEPROMMap();
        deviceMemoryModel.createConfigurationWordsMap();
    }
      
    /**
     * The parameter hides the field of the same name, so the map is built on whatever model
     * is passed in.
     */
    public void setMemoryModelForDevice(MCU32MemoryModel mcu32DeviceMemoryModel){
          mcu32DeviceMemoryModel.createProgramMemoryMap();
      }
    
    /**
     * Must run after model is replaced in setupDevice, or the command would report to an older
     * model that lacks this run's listeners.
     */
    public void initializeCommands(ACommandBase command, int retryCount, int timeout){
         command.setTimeout(timeout);
         command.setRetryCount(retryCount);
         command.setBootloaderModel(model);
    }
    
    
    protected void setupDevice() {
        device.setConsoleText(timeStamp("Device: " + device.getDeviceName() + " Bootloading started"));
        LOGGER.log(Level.FINE, String.format("Device: " + device.getDeviceName() + " Bootloading started"));
        
        deviceMemoryModel = new MemoryModel(DeviceArchitecture.PIC32);
        
        // Default layout, replaced below by the values from the device settings
        setMemoryModelForDevice(deviceMemoryModel,
                0x00010000,
                0x00000300,
                0x00000040,
                0x00000100,
                0x00300000,
                0x0000000E,
                0x00F00000,
                false,
                0x00000040);
        
        // Each setting is a hex string with "0x" removed, so "0x00010000" becomes 65536. An
        // uppercase "0X", a null setting, or a value above 0x7FFFFFFF that overflows an int throws
        // out of setupDevice before any command is built.
        setMemoryModelForDevice(deviceMemoryModel,
                Integer.parseInt(device.ubootPojo32Bit.getProgramMemorySize().replace("0x", ""), 16),
                Integer.parseInt(device.ubootPojo32Bit.getBootloaderOffset().replace("0x", ""),16),
                Integer.parseInt(device.ubootPojo32Bit.getByteAlignedEraseRowSize().replace("0x", ""),16),
                Integer.parseInt(device.ubootPojo32Bit.getByteAlignedeepromSize().replace("0x", ""),16),
                Integer.parseInt(device.ubootPojo32Bit.getByteAlignedConfigMemoryOffset().replace("0x", ""),16),
                Integer.parseInt(device.ubootPojo32Bit.getByteAlignedConfigSize().replace("0x", ""),16),
                Integer.parseInt(device.ubootPojo32Bit.getByteAlignedeepromMemoryOffset().replace("0x", ""),16),
                false,
                Integer.parseInt(device.ubootPojo32Bit.getWriteBlockSize().replace("0x", ""),16));
        
        // Builds the program memory map on the shared model before execute loads the hex file into
        // it.
        setMemoryModelForDevice(mcu32DeviceMemoryModel);
        
        // A new model for each run, so the listeners below are added to it once.
        model = new BootloaderModel();
        // Must follow the new model, so the read-version command reports to the same instance the
        // listeners below are added to.
        createCommands();
        
        model.addPropertyChangeListener(new ABootloaderObserver() {
            public void handleEvent(BootloaderModel value, String whatChanged,
                    String changed) {

                // Checked only when assertions are enabled; otherwise any property name is handled
                // as a version.
                assert whatChanged.equals("Version");

                // ISO-8859-1 maps each char up to 255 to one byte, so byte i is char i of the
                // reply. A reply shorter than 26 chars throws ArrayIndexOutOfBoundsException.
                byte[] versionBytes = changed.getBytes(StandardCharsets.ISO_8859_1);
                // Fields are little-endian, so bytes 16 and 17 of 0x34 and 0x12 give device ID
                // 0x1234, and bytes 22 to 25 of 0x78, 0x56, 0x34, 0x12 give user ID 0x12345678.
                // Shifts bind tighter than the masks, and the masks on the lower bytes clear sign
                // extension. BLD_VER prints as a signed byte, so 0x81 shows as -127.
                String version = String.format("%s)        BLD_VER: %s          "
                        + "Device ID: 0x%02X           FL_ER: %d           FL_WR: %d           User ID: 0x%04X",
                        device.getDeviceName(),
                        versionBytes[10],
                        versionBytes[16] & 0xff | versionBytes[17] << 8 & 0xffff,
                        versionBytes[20] & 0xff,
                        versionBytes[21] & 0xff,
                        versionBytes[22] & 0xff | versionBytes[23] << 8 & 0xffff | versionBytes[24] << 16 & 0xffffff | versionBytes[25] << 24 & 0xffffffff);
                
                //Pass to the device for transcription to object
                device.setVersion(version);
                //Log the version for the user as well
                LOGGER.log(Level.FINE, String.format("%s: %s%n", whatChanged, version));
                
            }
        });
        model.addConsolePropertyChangeListener(new ABootloaderObserver() {
            public void handleEvent(BootloaderModel value, String whatChanged,
                    String changed) {
                device.setProgress(changed);
            }
        });
    }
    
    @Override
    public void execute() throws TransactionFailureException {
        setupDevice();
        // Must precede fread, so the file is read into the model the commands were built on.
        fileReader.setMemoryModel(mcu32DeviceMemoryModel);
        fileName = device.ubootPojo32Bit.getFileName();
        // setupDevice has already run, so its listeners and the read-version command exist even
        // when the name is rejected.
        if (fileName != null && !fileName.isEmpty()) {
            File fp = fileReader.fopen(fileName);
            fileReader.fread(fp);
            device.setConsoleText(timeStamp("Hex File (re)loaded ..."));
            LOGGER.log(Level.FINE, timeStamp("Hex File (re)loaded ..."));
            // A TransactionFailureException from any step is logged and swallowed, later steps are
            // skipped, and execute returns normally; a failed erase, for example, leaves the
            // device unwritten and not reset.
            try {
                device.setConsoleText(timeStamp("Reading Version ..."));
                LOGGER.log(Level.FINE, timeStamp("Reading Version ..."));
                readVersionCommand.executeChain();
                device.setConsoleText(timeStamp("Bootloader Version Read Successful"));
                LOGGER.log(Level.FINE, timeStamp("Bootloader Version Read Successful"));
                createAllExceptReadVersion();
                device.setConsoleText(timeStamp("Erasing Device ..."));
                LOGGER.log(Level.FINE, timeStamp("Erasing Device ..."));
                eraseDeviceCommand.executeChain();
                device.setConsoleText(timeStamp("Erase Successful"));
                LOGGER.log(Level.FINE, timeStamp("Erase Successful"));
                device.setConsoleText(timeStamp("Programming Flash ..."));
                LOGGER.log(Level.FINE, timeStamp("Programming Flash ..."));
                writeCommand.executeChain();
                device.setConsoleText(timeStamp("Flashed Programmed"));
                LOGGER.log(Level.FINE, timeStamp("Flashed Programmed"));
                device.setConsoleText(timeStamp("Resetting Device"));
                LOGGER.log(Level.FINE, timeStamp("Resetting Device"));
                resetCommand.executeChain();
                device.setConsoleText(timeStamp("Device Reset"));
                LOGGER.log(Level.FINE, timeStamp("Device Reset"));
                device.setConsoleText(timeStamp("Device: Bootloaded Successful"));
                LOGGER.log(Level.FINE, timeStamp("Device: Bootloaded Successful"));
            } catch (TransactionFailureException ex) {
                device.setConsoleText(timeStamp("Device Failed to respond to command..."));
                LOGGER.log(Level.SEVERE, "Chain Exception Thrown: ", ex);
                
            }
        } else {
            LOGGER.log(Level.SEVERE, "Hex File is Invalid");
            throw new TransactionFailureException("Hex File is Invalid");
        }       
        
    }

    @Override
    public void setDataModel(UBootModel32bit model) {
        // Must be set before execute, because setupDevice and execute read it.
        this.device = model;
    }

    @Override
    public UBootModel32bit getDataModel() {
        return this.device;
    }
    
}
