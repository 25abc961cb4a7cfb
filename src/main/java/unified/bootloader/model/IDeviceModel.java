package unified.bootloader.model;

/**
 * Marks the data model of a target device.
 */
public interface IDeviceModel {
}
