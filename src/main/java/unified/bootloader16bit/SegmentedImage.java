package unified.bootloader16bit;

import java.util.List;

public interface SegmentedImage {
    /**
     * Returns the image as segments, each with its own half-open address range.
     */
    List<Segment> makeSegments();

    /**
     * Returns the instruction word at an even address, its four bytes least significant first.
     */
    int getWord(int address);
}
