package unified.bootloader16bit;

/**
 * Makes the parts of a 16-bit bootloader job.
 */
public interface Bootloader16AbstractFactory {

    /**
     * @return the job that reads the device data from the target and reports it to eventHandler
     */
    Runnable makeReadDeviceData(ModelProxy model, Target target, EventHandler eventHandler);

    WriteCommandConsumer makeWriteCommandConsumer();

    WriteCommandProducer makeWriteCommandProducer(SegmentedImage image, int maxPayloadSize, Integer minWriteSize);
}
