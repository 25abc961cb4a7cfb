package unified.bootloader16bit;

/**
 * The target answered a request with a status other than success.
 */
public class BadResponseException extends Exception {

    private final Command request;
    private final Command response;

    public BadResponseException(Command request, Command response) {
        super("Bad response from the target");
        this.request = request;
        this.response = response;
    }

    public Command getRequest() {
        return request;
    }

    public Command getResponse() {
        return response;
    }
}
