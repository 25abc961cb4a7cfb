package unified.bootloader16bit;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
  * Produces a list of valid WORD addresses contained within some area
  * of memory.  Word addresses selected
  * in this implementation are only at even boundaries, since each word
  * spans two address units.  Byte based implementations, making valid
  * WORD address ranges selected from this function, should also only select
  * even byte addresses.
  */
public class SegmentImpl implements Segment {

    private final Integer inclusiveStart;
    private final Integer exclusiveEnd;

    private final int WORD_SIZE = 4;

    SegmentImpl (Integer inclusiveStart, Integer exclusiveEnd) {
        this.inclusiveStart = inclusiveStart;
        this.exclusiveEnd = exclusiveEnd;
    }

    /**
     * Returns even addresses only: start 1 and end 8 give 2, 4, 6. An empty or reversed range
     * gives none.
     */
    public List<Integer> getAddresses () {
        return IntStream.range(inclusiveStart, exclusiveEnd)
            .boxed()
            .filter( SegmentImpl::isEven )
            .collect( Collectors.toList() );
    }

    private static boolean isEven (Integer integer) {
        return integer % 2 == 0;
    }

    public int getExclusiveEnd () {
        return exclusiveEnd;
    }

    public int getInclusiveStart () {
        return inclusiveStart;
    }

    // Number of words in the range times the byte size of each word
    public int getLength () {
        // Start 0 and end 8 give 8 / 2 * 4 = 16. The division truncates first, so an odd span of 5
        // counts 2 words, giving 8, and a reversed range goes negative.
        return (exclusiveEnd - inclusiveStart) / 2 * WORD_SIZE;
    }

}
