package unified.bootloader.modelMccAVR;

import unified.bootloader.model.UBootPojo;

/**
 * AVR settings: those of every device, and the I2C address and bit rate.
 */
public class UBootAVRMCU8Pojo extends UBootPojo {
    private String i2cAddress;
    private String bitRate;

    public String getI2cAddress() {
        return i2cAddress;
    }

    public void setI2cAddress(String i2cAddress) {
        this.i2cAddress = i2cAddress;
    }

    public String getBitRate() {
        return bitRate;
    }

    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }
}
