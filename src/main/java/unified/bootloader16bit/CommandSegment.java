package unified.bootloader16bit;

/**
 * One value read from a reply. A reply's segments are sorted by sequence and attached one by one
 * onto an empty command.
 */
interface CommandSegment extends Comparable<CommandSegment> {

    /**
     * Wraps others in the layer holding this segment's value.
     */
    Command attach(Command others);

    Integer getSequence();
}
