/*
 * Replacement for the vendor's serial communications library, written from its callers in this
 * program. It hands the serial port on to jSerialComm.
 */
package com.microchip.scf;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A serial port through jSerialComm. Changing the port or the baud rate closes the port; the next
 * use of a stream opens it again with the new values.
 */
public class SerialCommunications implements CommunicationsInterface {

    private String portName = "";
    private int baudRate = 115200;
    private SerialPort port;

    @Override
    public String getPortName() {
        return portName;
    }

    @Override
    public synchronized void setPortName(String portName) {
        this.portName = portName;
        close();
    }

    @Override
    public int getBaudRate() {
        return baudRate;
    }

    @Override
    public synchronized void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
        close();
    }

    @Override
    public String[] getPortNames() {
        return Arrays.stream(SerialPort.getCommPorts()).map(SerialPort::getSystemPortPath)
                .toArray(String[]::new);
    }

    @Override
    public InputStream getInputStream() {
        return open().getInputStream();
    }

    @Override
    public OutputStream getOutputStream() {
        return open().getOutputStream();
    }

    private synchronized SerialPort open() {
        if (port == null) {
            SerialPort opened;
            try {
                opened = SerialPort.getCommPort(portName);
            } catch (SerialPortInvalidPortException ex) {
                throw new IllegalStateException("Cannot open port " + portName, ex);
            }
            opened.setBaudRate(baudRate);
            opened.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 100, 0);
            if (!opened.openPort()) {
                throw new IllegalStateException("Cannot open port " + portName);
            }
            port = opened;
        }
        return port;
    }

    private void close() {
        if (port != null) {
            port.closePort();
            port = null;
        }
    }
}
