/*
 * Decorates another Command with a device id; accept passes the wrapped command and the id
 * together to the visitor's forDeviceId.
 */
package unified.bootloader16bit;

class PropDeviceId extends DefaultCommand {

    private final Command others;

    private final int deviceId;

    PropDeviceId(
        Command     others,
        int         deviceId
    ) {
        this.others = others;
        this.deviceId = deviceId;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.
            forDeviceId(others, deviceId);
    }

}
