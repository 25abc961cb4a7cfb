package targetstandin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

/**
 * A link whose far end is a TargetStandIn in this process, over a pair of pipes.
 */
public class PipedTarget extends StreamLink {

    public final TargetStandIn standIn;
    /**
     * What the stand-in printed.
     */
    public final ByteArrayOutputStream log = new ByteArrayOutputStream();

    public PipedTarget(String mode) throws IOException {
        this(mode, new PipedInputStream(4096), new PipedOutputStream());
    }

    private PipedTarget(String mode, PipedInputStream input, PipedOutputStream output) throws IOException {
        super(input, output);
        standIn = new TargetStandIn(mode, new PrintStream(log, true));
        PipedInputStream standInInput = new PipedInputStream(output, 4096);
        PipedOutputStream standInOutput = new PipedOutputStream(input);
        Thread thread = new Thread(() -> {
            try {
                standIn.serve(standInInput, standInOutput);
            } catch (IOException ex) {
                // The test that used it has ended.
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
