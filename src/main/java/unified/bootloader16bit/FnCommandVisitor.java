package unified.bootloader16bit;

/**
 * Asks a command for one of its values: each method receives one layer's value and the layers
 * within. By default a layer passes the question on to the layers within; the empty innermost
 * command throws IllegalStateException, since no layer held the value asked for.
 */
public interface FnCommandVisitor<T> {

    default T forCommand(Command others, int command) {
        return others.accept(this);
    }

    default T forAddress(Command others, long address) {
        return others.accept(this);
    }

    default T forLength(Command others, int length) {
        return others.accept(this);
    }

    default T forUnlock(Command others, long unlock) {
        return others.accept(this);
    }

    default T forStatus(Command others, int status) {
        return others.accept(this);
    }

    default T forVersion(Command others, int version) {
        return others.accept(this);
    }

    default T forMaxPacketSize(Command others, int maxPacketSize) {
        return others.accept(this);
    }

    default T forDeviceId(Command others, int deviceId) {
        return others.accept(this);
    }

    default T forErasePageSize(Command others, int erasePageSize) {
        return others.accept(this);
    }

    default T forMinWriteSize(Command others, int minWriteSize) {
        return others.accept(this);
    }

    default T forStartAddress(Command others, long startAddress) {
        return others.accept(this);
    }

    default T forEndAddress(Command others, long endAddress) {
        return others.accept(this);
    }

    default T forProgramStartAddress(Command others, long programStartAddress) {
        return others.accept(this);
    }

    default T forProgramEndAddress(Command others, long programEndAddress) {
        return others.accept(this);
    }

    default T forProgramRegionId(Command others, int programRegionId) {
        return others.accept(this);
    }

    default T forData(Command others, int data) {
        return others.accept(this);
    }

    default T forDummy(Command others, int size) {
        return others.accept(this);
    }

    default T forBase() {
        throw new IllegalStateException("The command holds no such value");
    }
}
