package unified.MVController;

/**
 * Runs the devices' long tasks away from the JavaFX application thread.
 */
public interface IMVController {
    void execute(Runnable task);
}
