package commands;

import com.microchip.mcu8.commandcore.ACommandBase;

import exceptionclasses.TransactionFailureException;

import i2cBootloaderController.mcu32.CommandChecksumMCU32;
import i2cBootloaderController.mcu32.CommandEraseDeviceMCU32;
import i2cBootloaderController.mcu32.CommandReadVersionProtocolUARTMCU32;
import i2cBootloaderController.mcu32.CommandResetDeviceMCU32;
import i2cBootloaderController.mcu32.CommandWriteDeviceFlashMCU32;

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

/**
 * Bootloads a PIC32 over the device's streams: load the hex file, read the version, then erase,
 * write and reset.
 */
public class BootloadDFUFED32bit extends ACommand<UBootModel32bit>{
    protected String fileName;
    protected ACommandBase readVersionCommand;
    protected ACommandBase eraseDeviceCommand;
    protected ACommandBase checksumCommand;
    protected ACommandBase resetCommand;
    protected ACommandBase writeCommand;
    protected ACommandBase writeCommandEE;
    protected ACommandBase writeCommandConfig;

    /**
     * Sets the retry count and timeout.
    */
    public BootloadDFUFED32bit(){
        // Inherited defaults; each command gets its own retry count and timeout from the constants
        // below through initializeCommands.
        retryCount              = RETRY_ATTEMPTS;
        timeout                 = 100;
    }
    //Allocate Memory Models Needed
    IFileIO fileReader = new TextFileIO();
    protected MemoryModel deviceMemoryModel = new MemoryModel(DeviceArchitecture.PIC32);
    /* The memory model that is created in setMemoryModelForDevice is for basic memory functions. This is the
     * newer method to create memory for PIC32 Devices. This memory is used by the MCU32 commands.
     */
    private final MCU32MemoryModel mcu32DeviceMemoryModel = new MCU32MemoryModel();
    /**
     * Every command is given this one model, so the listeners added in setupDevice receive version
     * and progress events from any of them.
     */
    protected BootloaderModel model = new BootloaderModel();
    
    private static final Logger LOGGER  = Logger.getLogger(BootloadDFUFED32bit.class.getName());
    
    private static final int READ_TIMEOUT_MS = 1000;
    private static final int ERASE_TIMEOUT_MS = 20000;
    private static final int WRITE_TIMEOUT_MS = 1000;
    private static final int CHECKSUM_TIMEOUT_MS = 10000;
    private static final int RESET_TIMEOUT_MS = 100;
    private static final int RETRY_ATTEMPTS = 5;

    /*
     * USER DEFINED METHODS
    */
    public void createCommands(){ 
        // Failures are printed and rethrown, so execute stops before the hex file is read.
        try {
            readVersionCommand       = new CommandReadVersionProtocolUARTMCU32(device.getInputStream(), device.getOutputStream(), mcu32DeviceMemoryModel);
            initializeCommands(readVersionCommand, RETRY_ATTEMPTS, READ_TIMEOUT_MS);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * Called only after the version read has succeeded; not wrapped in a try, so construction
     * errors reach the caller.
     */
    public void createAllExceptReadVersion(){
        eraseDeviceCommand      = new CommandEraseDeviceMCU32(device.getInputStream(), device.getOutputStream(), mcu32DeviceMemoryModel);
        writeCommand            = new CommandWriteDeviceFlashMCU32(device.getInputStream(), device.getOutputStream(), mcu32DeviceMemoryModel);
        checksumCommand         = new CommandChecksumMCU32(device.getInputStream(), device.getOutputStream(), mcu32DeviceMemoryModel);
        resetCommand            = new CommandResetDeviceMCU32(device.getInputStream(), device.getOutputStream(), mcu32DeviceMemoryModel);
        
        initializeCommands(eraseDeviceCommand, RETRY_ATTEMPTS, ERASE_TIMEOUT_MS);
        initializeCommands(writeCommand, RETRY_ATTEMPTS, WRITE_TIMEOUT_MS);
        initializeCommands(checksumCommand, RETRY_ATTEMPTS, CHECKSUM_TIMEOUT_MS);
        initializeCommands(resetCommand, RETRY_ATTEMPTS, RESET_TIMEOUT_MS);
    }
    public void setMemoryModelForDevice(MemoryModel deviceMemoryModel,
            int byteAlignedProgramMemorySize,
            int byteAlignedbootloaderOffset,
            int byteAlignedEraseRowSize,
            int byteAlignedeepromSize,
            int byteAlignedConfigMemoryOffset,
            int byteAlignedConfigSize,
            int byteAlignedeepromMemoryOffset,
            boolean skipErasedFlashLocationsFlag,
            int byteAlignedWriteBlockSize){
        
        /*Add device memory model sizes etc here*/
        deviceMemoryModel.setbyteAlignedprogramMemorySize(byteAlignedProgramMemorySize);

        deviceMemoryModel.setbyteAlignedbootloaderOffset(byteAlignedbootloaderOffset);

        deviceMemoryModel.setbyteAlignedEraseRowSize(byteAlignedEraseRowSize);

        deviceMemoryModel.setbyteAlignedeepromSize(byteAlignedeepromSize);

        deviceMemoryModel.setbyteAlignedeepromMemoryOffset(byteAlignedeepromMemoryOffset);
        
        deviceMemoryModel.setskipErasedFlashLocationsFlag(skipErasedFlashLocationsFlag);
        
        deviceMemoryModel.setbyteAlignedWriteBlockSize(byteAlignedWriteBlockSize);

        deviceMemoryModel.setbyteAlignedconfigurationWordsOffset(byteAlignedConfigMemoryOffset);
        
        deviceMemoryModel.setbyteAlignedconfigurationWordsSize(byteAlignedConfigSize);

        // The maps are built last, after every size and offset above has been set.
        deviceMemoryModel.createProgramMemoryMap();
        deviceMemoryModel.createEEPROMMap();
        deviceMemoryModel.createConfigurationWordsMap();
    }
    /**
     * The parameter hides the field of the same name; the map is built on whichever model
     * is passed.
     */
    public void setMemoryModelForDevice(MCU32MemoryModel mcu32DeviceMemoryModel) {
        mcu32DeviceMemoryModel.createProgramMemoryMap();
    }
        
    public void initializeCommands(ACommandBase command, int retryCount, int timeout){
        command.setTimeout(timeout);
        command.setRetryCount(retryCount);
        command.setBootloaderModel(model);  
    }
    /*
     * ABootloaderController implementation
    */
    @Override
    protected void setupDevice(){
        // Runs on every execute. The defaults are replaced by hex strings from ubootPojo32Bit with
        // "0x" removed, e.g. "0x300" gives 768. An uppercase "0X" prefix, a non-hex value or one
        // above 0x7FFFFFFF throws NumberFormatException, and a null value throws
        // NullPointerException, before any command is sent.
        device.setConsoleText(timeStamp("Device: " + device.getDeviceName() + " Bootloading started"));
        LOGGER.log(Level.FINE, String.format("Device: " + device.getDeviceName() + " Bootloading started"));
        /* These functions are used for pic32 only */
        deviceMemoryModel = new MemoryModel(DeviceArchitecture.PIC32);

        /*This method sets default values but should be basically overridden by setMemoryModelForDevice below*/
        setMemoryModelForDevice(deviceMemoryModel,
                0x10000,    /*default program memory size*/
                0x300,      /*default byteAlignedbootloaderOffset parameter*/
                0x40,       /*default byteAlignedEraseRowSize parameter*/
                0x100,         /*default memory model eeprom size*/
                0x300000,   /*default memory model config memory offset*/
                14,         /*default memory model config words size*/
                0xF00000,   /*default deviceMemoryModel.setbyteAlignedeepromMemoryOffset(0xF00000)*/
                false,
                64);        /*default deviceMemoryModel.setbyteAlignedWriteBlockSize(0x40)*/
        /*This is the overriding method for size, offsets and sizes of memory.*/
        setMemoryModelForDevice(deviceMemoryModel,
                Integer.parseInt(device.ubootPojo32Bit.getProgramMemorySize().replace("0x", ""), 16),
                Integer.parseInt(device.ubootPojo32Bit.getBootloaderOffset().replace("0x", ""), 16),
                Integer.parseInt(device.ubootPojo32Bit.getByteAlignedEraseRowSize().replace("0x", ""), 16),
                Integer.parseInt(device.ubootPojo32Bit.getByteAlignedeepromSize().replace("0x", ""), 16),
                Integer.parseInt(device.ubootPojo32Bit.getByteAlignedConfigMemoryOffset().replace("0x", ""), 16),
                Integer.parseInt(device.ubootPojo32Bit.getByteAlignedConfigSize().replace("0x", ""), 16),
                Integer.parseInt(device.ubootPojo32Bit.getByteAlignedeepromMemoryOffset().replace("0x", ""), 16),
                false,
                Integer.parseInt(device.ubootPojo32Bit.getWriteBlockSize().replace("0x", ""), 16));
        setMemoryModelForDevice(mcu32DeviceMemoryModel);

        // A new model for each run, so the listeners below are added to it once.
        model = new BootloaderModel();
        // Only the version command is built here; the rest wait for a successful version read.
        createCommands();

        //use a lambda or an anonymous class to implement the additional functional you want to do
        model.addPropertyChangeListener(new ABootloaderObserver() {
            @Override public void handleEvent(BootloaderModel value,
                    String whatChanged, String changed) {
                // Demonstrate that we have the value object here
                assert whatChanged.equals("Version");
            
                // ISO-8859-1 maps each char 0 to 255 to exactly one byte, so the response bytes
                // keep their indexes.
                byte[] changedBytes = changed.getBytes(StandardCharsets.ISO_8859_1);
                String fs = "%s)"
                        + "        BLD_VER: %s"
                        + "          Device ID: 0x%02X"
                        + "           FL_ER: %d"
                        + "           FL_WR: %d"
                        + "           User ID: 0x%04X";
                // The response must hold at least 26 bytes. Fields are little-endian: bytes 16 and
                // 17 of 0x34 and 0x12 give Device ID 0x1234. FL_ER and FL_WR are masked to 0 to
                // 255. User ID is built from bytes 22 to 25, and %04X prints at least four digits.
                String version = String.format( fs,
                        device.getDeviceName(),                                                 
                        changedBytes[10],
                        ((changedBytes[17]) << 8 & 0x0000ffff | (changedBytes[16]) & 0x0000ff), /* Device ID */                        
                        changedBytes[20] & 0x000000ff,                                                  /* FL_ER */
                        changedBytes[21] & 0x000000ff,                                                  /* FL_WR */
                        ((changedBytes[25]) << 24 & 0xffffffff | (changedBytes[24]) << 16 & 0xffffff | (changedBytes[23]) << 8 & 0xffff | (changedBytes[22]) & 0xff)); /* User ID */
            
                device.setVersion(version);
                LOGGER.log(Level.FINE, String.format("%s: %s%n", whatChanged, version));
            }        
        });
        
        //use a lambda or an anonymous class to implement the additional functional you want to do
        model.addConsolePropertyChangeListener(new ABootloaderObserver() {
            // The progress text is passed to the device unchanged.
            @Override public void handleEvent(BootloaderModel value,
                    String whatChanged, String changed) {

                //Set Percent Progress
                device.setProgress(changed);
            }        
        });

       
    }
    
    /**
     * Loads the hex file, then reads the version, erases, programs and resets the device.
     */
    @Override
    public void execute() throws TransactionFailureException{ 
        setupDevice();
        /* This is for pic32 only */
        fileReader.setMemoryModel(mcu32DeviceMemoryModel);
        fileName = device.ubootPojo32Bit.getFileName(); 
        // A null or empty name stops the run before any file is opened or command is sent.
        if(fileName == null || fileName.isEmpty()){
            LOGGER.log(Level.SEVERE, "Hex File is Invalid");
            throw new TransactionFailureException("Hex File is Invalid");
        }else {
            /* This is for pic32 only */
            File fp = fileReader.fopen(fileName);
            fileReader.fread(fp);
            device.setConsoleText(timeStamp("Hex File (re)loaded..."));
            LOGGER.log(Level.FINE, timeStamp("Hex File (re)loaded ..."));
            
            try{
                device.setConsoleText(timeStamp("Reading Version ..."));
                LOGGER.log(Level.FINE, timeStamp("Reading Version ..."));
                // A failure here throws TransactionFailureException into the catch below, so the
                // device is never erased.
                readVersionCommand.executeChain();
                device.setConsoleText(timeStamp("Bootloader Version Read Successful"));
                LOGGER.log(Level.FINE, timeStamp("Bootloader Version Read Successful"));
                
                createAllExceptReadVersion();
                
                device.setConsoleText(timeStamp("Erasing Device ..."));
                LOGGER.log(Level.FINE, timeStamp("Erasing Device ..."));
                // Erase must finish before the write, and the write before the reset.
                eraseDeviceCommand.executeChain();
                device.setConsoleText(timeStamp("Erase Successful"));
                LOGGER.log(Level.FINE, timeStamp("Erase Successful"));

                device.setConsoleText(timeStamp("Programming Flash ..."));
                LOGGER.log(Level.FINE, timeStamp("Programming Flash ..."));
                writeCommand.executeChain();
                device.setConsoleText(timeStamp("Flashed Programmed"));
                LOGGER.log(Level.FINE, timeStamp("Flashed Programmed"));
                
                /* The checksum command is not currently used */
                device.setConsoleText(timeStamp("Resetting Device"));
                LOGGER.log(Level.FINE, timeStamp("Resetting Device"));
                resetCommand.executeChain();
                device.setConsoleText(timeStamp("Device Reset"));
                LOGGER.log(Level.FINE, timeStamp("Device Reset"));

                device.setConsoleText(timeStamp("Device: Bootloaded Successful"));
                LOGGER.log(Level.FINE, timeStamp("Device: Bootloaded Successful"));
            }catch(TransactionFailureException ex){
                // Chain failures are only logged and reported; execute still returns normally.
                // Only the hex file check and a port that cannot be opened throw to the caller.
                device.setConsoleText(timeStamp("Device Failed to respond to command..."));
                LOGGER.log(Level.SEVERE, "Chain Exception Thrown: ", ex);
            }
        }
    }
    
    @Override
    public void setDataModel(UBootModel32bit model) {
        // Must be called before execute, because setupDevice and execute read the device.
        this.device = model;
    }

    @Override
    public UBootModel32bit getDataModel() {
        return this.device;
    }
    
}
