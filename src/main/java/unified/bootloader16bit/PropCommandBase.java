package unified.bootloader16bit;

/**
 * The empty innermost command that every command's layers are built on.
 */
class PropCommandBase extends DefaultCommand {

    public <T> T accept (FnCommandVisitor<T> ask) {
        return ask.forBase();
    }

}
