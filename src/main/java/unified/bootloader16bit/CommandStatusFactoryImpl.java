package unified.bootloader16bit;

/**
 * The status ids of the wire format at the top of targetstandin.TargetStandIn.
 */
class CommandStatusFactoryImpl implements CommandStatusFactory {

    public int getSuccessId() {
        return 0x01;
    }

    public int getVerifyFailId() {
        return 0xFE;
    }

    public int getCommandUnsupportedId() {
        return 0xFF;
    }
}
