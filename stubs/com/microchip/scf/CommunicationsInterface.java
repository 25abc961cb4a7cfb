/*
 * Replacement for the vendor's serial communications library, written from its callers in this
 * program: the link a device model talks to its target through.
 */
package com.microchip.scf;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A link to a target: the port and baud rate to use, the ports there are, and the link's streams.
 */
public interface CommunicationsInterface {

    String getPortName();

    void setPortName(String portName);

    int getBaudRate();

    void setBaudRate(int baudRate);

    /**
     * @return the names of the ports this machine has.
     */
    String[] getPortNames();

    /**
     * Opens the port on first use; throws IllegalStateException when it cannot be opened.
     */
    InputStream getInputStream();

    OutputStream getOutputStream();
}
