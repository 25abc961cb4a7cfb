package unified.bootloader16bit;

import java.io.IOException;

/**
 * The model's side of a 16-bit bootloader job.
 */
public interface ModelProxy {

    /**
     * @return the hex file's data that lies in the device's program range
     */
    SegmentedImage getFilteredImage() throws IOException;
}
