package unified.bootloader16bit;

/**
 * Reads the program start address of a command.
 */
class FnProgramStartAddressAccessor implements FnCommandVisitor<Integer> {

    @Override
    public Integer forProgramStartAddress(Command others, long value) {
        return (int) value;
    }
}
