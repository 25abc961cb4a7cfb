package unified.bootloader.modelMccAVR;

import unified.bootloader.model.ADeviceModel;

/**
 * Model of an AVR (ATtiny, ATmega, AVR128D) device.
 */
public class UBootAVRMCU8Model extends ADeviceModel {
    public final UBootAVRMCU8Pojo ubootPojoAVRMCU8 = new UBootAVRMCU8Pojo();
}
