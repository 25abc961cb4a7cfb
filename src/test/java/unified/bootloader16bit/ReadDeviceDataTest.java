/*
 * Runs the 16-bit read-device-data job against scripted targets and checks the handler calls it
 * makes, then checks the segment, reply and image types the job relies on. The read helper logs
 * each handler call into the events field in call order, so a list comparison checks both which
 * calls happen and their order. The answering helper scripts a target that answers one request, on
 * its own thread, over a pair of pipes.
 */
package unified.bootloader16bit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import targetstandin.PipedTarget;
import targetstandin.TargetStandIn;

import toplevel.FxThread;

/**
 * Reads the device data of a 16-bit target through the factory's job, and the rules it rests on.
 */
class ReadDeviceDataTest {

    /**
     * Filled by the proxy in read; a new instance per test keeps each test's log separate.
     */
    private final List<String> events = new ArrayList<>();

    private void read(Target target) {
        // A dynamic proxy stands in for the handler, so every method the job calls is logged under
        // its name, whatever the interface declares.
        EventHandler handler = (EventHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {EventHandler.class}, (proxy, method, args) -> {
                // Only setGui calls also log their first argument, so "setGuiStartAddress 2048"
                // and "finishedEverything" can be compared as plain strings.
                events.add(method.getName() + (method.getName().startsWith("setGui") ? " " + args[0] : ""));
                return null;
            });
        // run() is called on the test thread, so every event is in the list before the assertions
        // read it.
        new Bootloader16AbstractFactoryFastImpl().makeReadDeviceData(null, target, handler).run();
    }

    /**
     * A target that answers one request with the given reply: a header, the status and the data.
     */
    private static Target answering(int status, int... data) throws IOException {
        PipedInputStream requests = new PipedInputStream();
        PipedOutputStream host = new PipedOutputStream(requests);
        PipedInputStream replies = new PipedInputStream();
        PipedOutputStream target = new PipedOutputStream(replies);
        Thread thread = new Thread(() -> {
            try {
                // Blocks until the job's request header arrives, then echoes it back.
                byte[] header = requests.readNBytes(TargetImpl.HEADER_SIZE);
                // Byte 1 of the echoed header is set to the byte count of the data that follows, 4
                // per value: three values give 12.
                header[1] = (byte) (4 * data.length);
                target.write(header);
                target.write(status);
                for (int value : data) {
                    // Each value goes out least significant byte first, so 0x800 is sent as 00 08
                    // 00 00.
                    target.write(new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
                }
            } catch (IOException ex) {
                // This exception ends only the answering thread and does not fail the test
                // directly.
                throw new IllegalStateException(ex);
            }
        });
        thread.start();
        // The job reads the replies pipe and writes its requests into host, which feeds requests.
        return new TargetImpl(() -> replies, () -> host);
    }

    @Test
    void readsTheProgramRangeFromTheStandIn() throws Exception {
        PipedTarget standIn = new PipedTarget("16");
        read(new TargetImpl(standIn::getInputStream, standIn::getOutputStream));
        assertEquals(List.of("setGuiStartAddress " + TargetStandIn.PROGRAM_START,
            "setGuiEndAddress " + TargetStandIn.PROGRAM_END, "finishedEverything"), events);
    }

    @Test
    void failingStatusIsReportedAndTheJobStops() throws Exception {
        // A 0xFF status stops the job at badResponse, before any address is set, even though both
        // addresses follow.
        read(answering(0xFF, 1, 0x800, 0x1000));
        assertEquals(List.of("badResponse"), events);
    }

    @Test
    void silentTargetTimesOut() {
        // An input with no bytes never delivers a reply, so the job has to give up with
        // timeoutException.
        read(new TargetImpl(() -> new ByteArrayInputStream(new byte[0]), ByteArrayOutputStream::new));
        assertEquals(List.of("timeoutException"), events);
    }

    @Test
    void replyLackingTheEndAddressIsAnIllegalState() throws Exception {
        // Only two values follow the status, so the end address the job expects is missing from
        // the reply.
        read(answering(0x01, 1, 0x800));
        assertEquals(List.of("illegalState"), events);
    }

    @Test
    void segmentsHoldEvenWordAddresses() {
        // Start 1 gives the word addresses 2, 4 and 6 below the end 8; the length of 12 is 4 for
        // each of the three addresses.
        Segment segment = new SegmentFactoryImpl().makeSegment(1, 8);
        assertEquals(List.of(2, 4, 6), segment.getAddresses());
        assertEquals(12, segment.getLength());
    }

    @Test
    void replySegmentsAreSortedBeforeTheAccessorsReadThem() {
        List<CommandSegment> segments = new ArrayList<>(List.of(new PropProgramEndAddressSegment(0x1000),
            new PropStatusSegment(1), new PropProgramStartAddressSegment(0x800), new PropCommandSegment(1)));
        // Whatever order the segments are created in, sorting puts them in sequence order 0, 5,
        // 12, 16, and each attach wraps the chain built so far in that order.
        Collections.sort(segments);
        assertEquals(List.of(0, 5, 12, 16), segments.stream().map(CommandSegment::getSequence).collect(Collectors.toList()));
        Command reply = new PropCommandBase();
        for (CommandSegment segment : segments) {
            reply = segment.attach(reply);
        }
        assertEquals(0x800, reply.accept(new FnProgramStartAddressAccessor()));
        assertEquals(0x1000, reply.accept(new FnProgramEndAddressAccessor()));
        Command finalReply = reply;
        // No region id segment was attached, so this accessor finds nothing and throws instead of
        // returning a default.
        assertThrows(IllegalStateException.class, () -> finalReply.accept(new FnProgramRegionIdAccessor()));
    }

    @Test
    void filteredImageKeepsOnlyTheProgramRange() throws Exception {
        // The model is built through FxThread.call rather than directly on the test thread.
        Bootloader16Model model = FxThread.call(Bootloader16Model::new);
        model.setHexFileName(new File(getClass().getResource("/pic24.hex").toURI()));
        model.setProgramStartAddress(0x800);
        model.setProgramEndAddress(0x1000);
        SegmentedImage image = model.getFilteredImage();
        // Each range prints as its hex start and exclusive end: data outside 0x800 to 0x1000 is
        // gone, and a gap splits the rest into two ranges.
        assertEquals(List.of("800-808", "810-812"), image.makeSegments().stream()
            .map(s -> Integer.toHexString(s.getInclusiveStart()) + "-" + Integer.toHexString(s.getExclusiveEnd()))
            .collect(Collectors.toList()));
        // The word at 0x810 reads back as 0x00332211.
        assertEquals(0x00332211, image.getWord(0x810));
    }
}
