/*
 * Holds a size that attach wraps as PropMinWriteSize around the given Command; with sequence 9 it
 * sorts after the erase page size segment's 8.
 */
package unified.bootloader16bit;

class PropMinWriteSizeSegment implements CommandSegment {

    private final int size;

    PropMinWriteSizeSegment(
        int
        size
    ) {
        this.size = size;
    }

    public Command attach (Command others) {
        return new PropMinWriteSize(
            others,
            size
        );
    }

    public Integer getSequence() {
        return 9;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
