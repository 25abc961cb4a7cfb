package commands;

import exceptionclasses.TransactionFailureException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A device job run against the data model of type T.
 */
public abstract class ACommand<T> {
    protected T device;
    protected int retryCount;
    protected int timeout;

    /**
     * Prepares the device and the commands before a run.
     */
    protected abstract void setupDevice();

    public abstract void execute() throws TransactionFailureException;

    public abstract void setDataModel(T model);

    public abstract T getDataModel();

    /**
     * @return the time of day as HH:mm:ss.SSS followed by the text.
     */
    protected String timeStamp(String text) {
        return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + text;
    }
}
