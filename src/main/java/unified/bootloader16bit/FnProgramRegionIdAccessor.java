package unified.bootloader16bit;

/**
 * Reads the program region id of a command.
 */
class FnProgramRegionIdAccessor implements FnCommandVisitor<Integer> {

    @Override
    public Integer forProgramRegionId(Command others, int value) {
        return value;
    }
}
