package unified.bootloader.model;

/**
 * Model of an 8-bit (PIC10 to PIC18) device.
 */
public class UBootModel extends ADeviceModel {
    public final UBootPojo ubootPojo = new UBootPojo();
}
