package unified.bootloader16bit;

import java.io.IOException;

/**
 * Receives the progress, results and failures of a 16-bit bootloader job.
 */
public interface EventHandler {
    void setGuiStartAddress(Integer address);

    void setGuiEndAddress(Integer address);

    void programmingStarted();

    /**
     * @param progress the part done, from 0.0 to 1.0
     */
    void setProgress(double progress);

    void programmingFinished();

    void selfVerificationRequested();

    void selfVerificationPassed();

    void resetRequested();

    void resetSuccessful();

    void finishedEverything();

    void ioException(IOException e);

    void timeoutException(TimeoutException e);

    void illegalState(IllegalStateException e);

    void badResponse(Command request, Command response);
}
