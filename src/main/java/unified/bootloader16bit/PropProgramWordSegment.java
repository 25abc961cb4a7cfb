/*
 * Holds one data word and a caller-chosen sequence that compareTo orders it by.
 */
package unified.bootloader16bit;

class PropProgramWordSegment implements CommandSegment {

    private final int word;

    private Integer seq;

    PropProgramWordSegment(
        int word,
        Integer seq
    ) {
        this.word = word;
        this.seq = seq;
    }

    public Command attach (Command others) {
        return new PropProgramWord(
            others,
            word
        );
    }

    public Integer getSequence() {
        return seq;
    }

    /**
     * A null seq on either side throws NullPointerException; seq 20 against PropStatusSegment's 5
     * compares positive, placing the word later.
     */
    public int compareTo(CommandSegment o) {
        return getSequence().compareTo(o.getSequence());
    }

}
