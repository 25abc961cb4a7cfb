/*
 * Holds a version number that attach wraps around a Command as PropVersion; sequence 4 sorts it
 * between the unlock code's 2 and status's 5.
 */
package unified.bootloader16bit;

class PropVersionSegment implements CommandSegment {

    private final int version;

    PropVersionSegment(
        int version
    ) {
        this.version = version;
    }

    public Command attach (Command others) {
        return new PropVersion(
            others,
            version
        );
    }

    public Integer getSequence() {
        return 4;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
