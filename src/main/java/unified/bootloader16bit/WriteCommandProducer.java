/*
 * Splits each segment of a SegmentedImage into flash-write commands: the segment's word addresses
 * are taken in runs of at most wordsPerCommand, and each run becomes one header carrying the write
 * command id, unlock sequence, byte length and first address, wrapped once per word with that
 * word's value.
 */
package unified.bootloader16bit;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts an image's segments into write commands of at most maxPayloadSize bytes each, in whole
 * units of minWriteSize bytes.
 */
public class WriteCommandProducer {

    private static final int WORD_BYTES = 4;

    private final CommandFactory commandFactory = new CommandFactoryImpl();
    private final SegmentedImage image;
    private final int maxPayloadSize;
    private final Integer minWriteSize;

    public WriteCommandProducer(SegmentedImage image, int maxPayloadSize, Integer minWriteSize) {
        this.image = image;
        this.maxPayloadSize = maxPayloadSize;
        this.minWriteSize = minWriteSize;
    }

    public List<Command> makeCommands() {
        // The largest whole number of minWriteSize units that fits in maxPayloadSize, counted in
        // 4-byte words: for 70 and 8 it is 70/8=8, 8*8=64 bytes, 64/4=16 words.
        int wordsPerCommand = maxPayloadSize / minWriteSize * minWriteSize / WORD_BYTES;
        List<Command> commands = new ArrayList<>();
        for (Segment segment : image.makeSegments()) {
            List<Integer> addresses = segment.getAddresses();
            for (int first = 0; first < addresses.size(); first += wordsPerCommand) {
                // The last run of a segment may be shorter than wordsPerCommand, and its length
                // sets the header's byte count.
                List<Integer> words = addresses.subList(first, Math.min(addresses.size(), first + wordsPerCommand));
                Command command = new PropCommandBase()
                    .setCommand(commandFactory.getWriteFlashCommandId())
                    .setLength(words.size() * WORD_BYTES)
                    .setUnlock(commandFactory.getUnlockSequence())
                    .setAddress(words.get(0));
                for (Integer address : words) {
                    // Each word wraps the command built so far, so the outermost wrapper holds the
                    // run's last address.
                    command = new PropProgramWord(command, image.getWord(address));
                }
                commands.add(command);
            }
        }
        return commands;
    }
}
