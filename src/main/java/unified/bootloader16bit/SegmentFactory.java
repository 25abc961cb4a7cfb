/*
 * Creates a Segment covering an inclusive start up to an exclusive end.
 */
package unified.bootloader16bit;

interface SegmentFactory {
    Segment makeSegment(Integer inclusiveStart, Integer exclusiveEnd);
}
