/*
 * Holds a packet size that attach wraps around the given Command as PropMaxPacketSize; getSequence
 * returns 6, which compareTo uses as its only ordering key.
 */
package unified.bootloader16bit;

class PropMaxPacketSizeSegment implements CommandSegment {

    private final int size;

    PropMaxPacketSizeSegment(
        int
        size
    ) {
        this.size = size;
    }

    public Command attach (Command others) {
        return new PropMaxPacketSize(
            others,
            size
        );
    }

    public Integer getSequence() {
        return 6;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
