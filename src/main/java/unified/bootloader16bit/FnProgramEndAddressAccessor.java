package unified.bootloader16bit;

/**
 * Reads the program end address of a command.
 */
class FnProgramEndAddressAccessor implements FnCommandVisitor<Integer> {

    @Override
    public Integer forProgramEndAddress(Command others, long value) {
        return (int) value;
    }
}
