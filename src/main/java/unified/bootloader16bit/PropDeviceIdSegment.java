/*
 * Holds a device id that attach wraps around a given Command as PropDeviceId.
 */
package unified.bootloader16bit;

class PropDeviceIdSegment implements CommandSegment {

    private final int deviceId;

    PropDeviceIdSegment(
        int
        deviceId
    ) {
        this.deviceId = deviceId;
    }

    public Command attach (Command others) {
        return new PropDeviceId(
            others,
            deviceId
        );
    }

    /**
     * Sequence 7 is shared with PropProgramRegionIdSegment, so compareTo returns 0 between the
     * two.
     */
    public Integer getSequence() {
        return 7;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
