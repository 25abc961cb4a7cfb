package toplevel;

/**
 * Change listener of a settings text field, kept per field for the model of type T.
 */
public class JavaFXTextFieldChangeListener<T> {
}
