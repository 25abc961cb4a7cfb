/*
 * Builds each Segment as a SegmentImpl; start 0, end 8 yields addresses 0, 2, 4, 6.
 */
package unified.bootloader16bit;

class SegmentFactoryImpl implements SegmentFactory {
    public Segment makeSegment (Integer inclusiveStart, Integer exclusiveEnd) {
        return new SegmentImpl(inclusiveStart, exclusiveEnd);
    }
}
