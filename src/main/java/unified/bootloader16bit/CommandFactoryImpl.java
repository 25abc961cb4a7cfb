package unified.bootloader16bit;

/**
 * The ids of the wire format at the top of targetstandin.TargetStandIn.
 */
class CommandFactoryImpl implements CommandFactory {

    public int getDeviceDataCommandId() {
        return 0x01;
    }

    public int getWriteFlashCommandId() {
        return 0x02;
    }

    public int getSelfVerifyCommandId() {
        return 0x03;
    }

    public int getResetCommandId() {
        return 0x04;
    }

    public long getUnlockSequence() {
        return 0x00AA0055L;
    }
}
