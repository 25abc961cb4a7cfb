/*
 * Adapts a given input and output stream to CommunicationsInterface, so commands can be driven
 * over in-memory or piped streams. The port name is always "streams", the baud rate 0 and the port
 * list empty, and both setters ignore their arguments.
 */
package targetstandin;

import com.microchip.scf.CommunicationsInterface;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A link over a given pair of streams, with no ports to choose.
 */
public class StreamLink implements CommunicationsInterface {

    private final InputStream input;
    private final OutputStream output;

    public StreamLink(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
    }

    public String getPortName() {
        return "streams";
    }

    public void setPortName(String portName) {
    }

    public int getBaudRate() {
        return 0;
    }

    public void setBaudRate(int baudRate) {
    }

    public String[] getPortNames() {
        return new String[0];
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }
}
