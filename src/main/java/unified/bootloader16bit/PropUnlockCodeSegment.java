/*
 * Stores an int unlock code that attach widens to long for PropUnlockCode; sequence 2 sorts it
 * after the length segment's 1 and before the version's 4.
 */
package unified.bootloader16bit;

class PropUnlockCodeSegment implements CommandSegment {

    private final int unlockCode;

    PropUnlockCodeSegment(
        int
        unlockCode
    ) {
        this.unlockCode = unlockCode;
    }

    public Command attach(Command others) {
        return new PropUnlockCode(
            others,
            unlockCode
        );
    }

    public Integer getSequence() {
        return 2;
    }

    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }
}
