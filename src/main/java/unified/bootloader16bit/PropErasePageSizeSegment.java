/*
 * Holds a page size that attach wraps around a Command as PropErasePageSize; sequence 8 sorts it
 * after segments numbered 0 to 7 by compareTo.
 */
package unified.bootloader16bit;

class PropErasePageSizeSegment implements CommandSegment {

    private final int pageSize;

    PropErasePageSizeSegment(
        int pageSize
    ) {
        this.pageSize = pageSize;
    }

    public Command attach (Command others) {
        return new PropErasePageSize(
            others,
            pageSize
        );
    }

    public Integer getSequence() {
        return 8;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
