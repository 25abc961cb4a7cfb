/*
 * Holds a size that attach turns into a PropDummy around the given Command.
 */
package unified.bootloader16bit;

class PropDummySegment implements CommandSegment {

    private final int size;

    public PropDummySegment(
        int size
    ) {
        this.size = size;
    }

    public Command attach (Command others) {
        return new PropDummy(
            others,
            size
        );
    }

    /**
     * Returns 0, like PropCommandSegment, so compareTo treats the two as equal.
     */
    public Integer getSequence() {
        return 0;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
