package unified.bootloader16bit;

/**
 * Layer holding the program end address as a long, passed to forProgramEndAddress unchanged.
 */
class PropProgramEndAddress extends DefaultCommand {

    private final Command others;

    private final long programEndAddres;

    PropProgramEndAddress(
        Command others,
        long programEndAddres
    ) {
        this.others = others;
        this.programEndAddres = programEndAddres;
    }

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.
            forProgramEndAddress(others, programEndAddres);
    }

}
