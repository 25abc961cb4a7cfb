/*
 * Turns each Command into a little-endian frame, sends it, and rebuilds the reply as a Command
 * that callers read with visitors. Each public operation builds a request, then either checks the
 * reply's status through expectSuccess or returns the status as it is. exchange does the framing
 * and parsing, and read polls the input until the bytes arrive or the deadline passes.
 */
package unified.bootloader16bit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * A target over a pair of streams, in the 16-bit wire format at the top of
 * targetstandin.TargetStandIn. Each reply is awaited up to a second. The streams are taken on each
 * use, so a link that cannot open its port fails inside the job.
 */
public class TargetImpl implements Target {

    /**
     * Requests and replies share this header layout: byte 0 holds the command id, bytes 1-2 the
     * data length, bytes 3-6 the unlock code and bytes 7-10 the address. A reply adds a status
     * byte after the header.
     */
    static final int HEADER_SIZE = 11;
    private static final int TIMEOUT_MS = 1000;
    /**
     * Every reply built by exchange carries a status layer, so this visitor finds it; on a command
     * without one it would reach forBase and throw IllegalStateException.
     */
    private static final FnCommandVisitor<Integer> STATUS = new FnCommandVisitor<>() {
        @Override
        public Integer forStatus(Command others, int status) {
            return status;
        }
    };
    /**
     * The fields of a reply's data, four bytes each, in the order they come.
     */
    private static final List<IntFunction<CommandSegment>> DATA_FIELDS = List.of(
        PropProgramRegionIdSegment::new, PropProgramStartAddressSegment::new, PropProgramEndAddressSegment::new);

    private final CommandFactory commandFactory = new CommandFactoryImpl();
    private final CommandStatusFactory statusFactory = new CommandStatusFactoryImpl();
    private final Supplier<InputStream> input;
    private final Supplier<OutputStream> output;

    public TargetImpl(Supplier<InputStream> input, Supplier<OutputStream> output) {
        this.input = input;
        this.output = output;
    }

    public void flushInput() throws IOException {
        input.get().skip(input.get().available());
    }

    public Command getDeviceData() throws IOException, TimeoutException, BadResponseException {
        return expectSuccess(request(commandFactory.getDeviceDataCommandId()));
    }

    public void write(List<Command> commands, Runnable progress)
        throws IOException, TimeoutException, BadResponseException {
        // The first command that fails or times out throws, so the later commands go unsent and
        // progress is not run for it.
        for (Command command : commands) {
            expectSuccess(command);
            progress.run();
        }
    }

    public Integer selfVerify() throws IOException, TimeoutException {
        // The status is returned unchecked, so a verify failure reaches the caller as a value
        // rather than as a BadResponseException.
        return exchange(request(commandFactory.getSelfVerifyCommandId())).accept(STATUS);
    }

    public void reset() throws IOException, TimeoutException, BadResponseException {
        expectSuccess(request(commandFactory.getResetCommandId()));
    }

    private Command request(int command) {
        // Each setter writes a fixed header offset, so their order does not matter. With no data
        // layer, the frame is the bare 11-byte header.
        return new PropCommandBase().setCommand(command).setLength(0).setUnlock(0).setAddress(0);
    }

    private Command expectSuccess(Command request) throws IOException, TimeoutException, BadResponseException {
        Command response = exchange(request);
        if (response.accept(STATUS) != statusFactory.getSuccessId()) {
            throw new BadResponseException(request, response);
        }
        return response;
    }

    /**
     * Sends the request and reads the reply into segments, which are sorted and attached onto an
     * empty command.
     */
    private Command exchange(Command request) throws IOException, TimeoutException {
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        List<Integer> words = new ArrayList<>();
        // The visit walks from the outermost layer inward. Layers it does not override, such as
        // status, pass on by default, and forBase returns null to stop the walk.
        request.accept(new FnCommandVisitor<Void>() {
            public Void forCommand(Command others, int command) {
                header.put(0, (byte) command);
                return others.accept(this);
            }

            public Void forLength(Command others, int length) {
                header.putShort(1, (short) length);
                return others.accept(this);
            }

            public Void forUnlock(Command others, long unlock) {
                header.putInt(3, (int) unlock);
                return others.accept(this);
            }

            public Void forAddress(Command others, long address) {
                header.putInt(7, (int) address);
                return others.accept(this);
            }

            // The last word written is the outermost layer.
            public Void forData(Command others, int data) {
                words.add(0, data);
                return others.accept(this);
            }

            public Void forBase() {
                return null;
            }
        });
        ByteBuffer frame = ByteBuffer.allocate(HEADER_SIZE + 4 * words.size()).order(ByteOrder.LITTLE_ENDIAN);
        frame.put(header.array());
        words.forEach(frame::putInt);
        output.get().write(frame.array());
        output.get().flush();

        // One deadline covers both the header and the data, so the whole reply must arrive within
        // a second of the send.
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        ByteBuffer reply = ByteBuffer.wrap(read(HEADER_SIZE + 1, deadline)).order(ByteOrder.LITTLE_ENDIAN);
        // The length is read unsigned, so it ranges from 0 to 65535 and gives the number of data
        // bytes after the status byte.
        int length = reply.getShort(1) & 0xFFFF;
        ByteBuffer data = ByteBuffer.wrap(read(length, deadline)).order(ByteOrder.LITTLE_ENDIAN);
        List<CommandSegment> segments = new ArrayList<>(List.of(
            new PropStatusSegment(reply.get(HEADER_SIZE) & 0xFF),
            new PropUnlockCodeSegment(reply.getInt(3)),
            new PropLengthSegment(length),
            new PropCommandSegment(reply.get(0) & 0xFF)));
        // A field is read only if the data covers all four of its bytes. With length 8, the region
        // id and start address are read and the end address is left out, so asking for it later
        // throws IllegalStateException.
        for (int field = 0; field < DATA_FIELDS.size() && 4 * field + 4 <= length; field++) {
            segments.add(DATA_FIELDS.get(field).apply(data.getInt(4 * field)));
        }
        // Sorting by sequence fixes the nesting order, since the last segment attached becomes the
        // outermost layer.
        Collections.sort(segments);
        Command response = new PropCommandBase();
        for (CommandSegment segment : segments) {
            response = segment.attach(response);
        }
        return response;
    }

    private byte[] read(int count, long deadline) throws IOException, TimeoutException {
        byte[] buffer = new byte[count];
        for (int i = 0; i < count; i++) {
            // Polls about every millisecond. The deadline is checked only while no byte is
            // waiting, so bytes already received are still read after it passes.
            while (input.get().available() == 0) {
                if (System.currentTimeMillis() > deadline) {
                    throw new TimeoutException("The target did not reply within " + TIMEOUT_MS + " ms");
                }
                LockSupport.parkNanos(1_000_000);
            }
            buffer[i] = (byte) input.get().read();
        }
        return buffer;
    }
}
