/*
 * Holds a length that attach layers over a Command as PropLength; sequence 1 orders it after the
 * segments with sequence 0.
 */
package unified.bootloader16bit;

class PropLengthSegment implements CommandSegment {

    private final int length;

    PropLengthSegment(
        int length
    ) {
        this.length = length;
    }

    public Command attach (Command others) {
        return new PropLength(
            others,
            length
        );
    }

    public Integer getSequence() {
        return 1;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
