/*
 * Holds a status value that attach layers over a Command as PropStatus; sequence 5 sorts it after
 * the version segment's 4.
 */
package unified.bootloader16bit;

class PropStatusSegment implements CommandSegment {

    private final int status;

    PropStatusSegment(
        int
        status
    ) {
        this.status = status;
    }

    public Command attach (Command others) {
        return new PropStatus(
            others,
            status
        );
    }

    public Integer getSequence() {
        return 5;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
