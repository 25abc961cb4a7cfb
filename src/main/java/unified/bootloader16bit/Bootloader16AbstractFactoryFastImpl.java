/*
 * Builds each part from the arguments it is given, unchanged, as a fresh object per call; the
 * device-data reader also receives this factory so that it can make further parts from it.
 */
package unified.bootloader16bit;

/**
 * Makes the fast implementations of the 16-bit bootloader job's parts.
 */
public class Bootloader16AbstractFactoryFastImpl implements Bootloader16AbstractFactory {

    public Runnable makeReadDeviceData(ModelProxy model, Target target, EventHandler eventHandler) {
        return new ReadDeviceDataFastImpl(this, model, target, eventHandler);
    }

    public WriteCommandConsumer makeWriteCommandConsumer() {
        return new WriteCommandConsumer();
    }

    public WriteCommandProducer makeWriteCommandProducer(SegmentedImage image, int maxPayloadSize,
        Integer minWriteSize) {
        return new WriteCommandProducer(image, maxPayloadSize, minWriteSize);
    }
}
