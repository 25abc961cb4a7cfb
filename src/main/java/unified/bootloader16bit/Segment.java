/*
 * A memory range given by inclusive start, exclusive end, length and addresses.
 */
package unified.bootloader16bit;

import java.util.List;

public interface Segment {
    int getLength();

    List<Integer> getAddresses();

    int getExclusiveEnd();

    int getInclusiveStart();
}
