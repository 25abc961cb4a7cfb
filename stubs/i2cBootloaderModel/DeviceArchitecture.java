/*
 * Replacement for the vendor's bootloader library, written from its callers in this program.
 */
package i2cBootloaderModel;

/**
 * The device families a memory model is laid out for.
 */
public enum DeviceArchitecture {
    PIC32
}
