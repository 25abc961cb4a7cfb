package unified.bootloader16bit;

import java.io.IOException;
import java.util.List;

/**
 * A 16-bit bootloader target.
 */
public interface Target {

    /**
     * Drops whatever the target sent before.
     */
    void flushInput() throws IOException;

    /**
     * @return the reply that holds the device's program range
     */
    Command getDeviceData() throws IOException, TimeoutException, BadResponseException;

    /**
     * Sends the commands in order and runs progress after each.
     */
    void write(List<Command> commands, Runnable progress)
        throws IOException, TimeoutException, BadResponseException;

    /**
     * @return the status the target answers self verification with
     */
    Integer selfVerify() throws IOException, TimeoutException;

    void reset() throws IOException, TimeoutException, BadResponseException;
}
