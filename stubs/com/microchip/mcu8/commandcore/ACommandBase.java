/*
 * Replacement for the vendor's bootloader command library, written from its callers in this
 * program. The frames it sends follow the wire format at the top of targetstandin.TargetStandIn.
 */
package com.microchip.mcu8.commandcore;

import exceptionclasses.TransactionFailureException;

import i2cBootloaderModel.BootloaderModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

import readFileModel.MCU32MemoryModel;

/**
 * A bootloader command over a pair of streams. Each request is framed, sent and its reply awaited
 * up to the timeout; a request is tried up to the retry count before the command fails.
 */
public abstract class ACommandBase {

    protected final InputStream input;
    protected final OutputStream output;
    protected final MCU32MemoryModel memoryModel;
    protected BootloaderModel bootloaderModel;
    /**
     * Frames are padded to a whole number of packets of this size: 1 on UART, 64 on USB.
     */
    protected int packetSize = 1;
    private int timeout;
    private int retryCount;

    protected ACommandBase(InputStream input, OutputStream output, MCU32MemoryModel memoryModel) {
        this.input = input;
        this.output = output;
        this.memoryModel = memoryModel;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setBootloaderModel(BootloaderModel bootloaderModel) {
        this.bootloaderModel = bootloaderModel;
    }

    /**
     * Runs the command: every request it needs, each with its retries.
     */
    public abstract void executeChain() throws TransactionFailureException;

    /**
     * Sends the payload and returns the reply's payload, which starts with the same command byte.
     */
    protected byte[] transact(byte[] payload) throws TransactionFailureException {
        byte[] frame = frame(payload, packetSize);
        for (int attempt = 0; attempt < retryCount; attempt++) {
            try {
                input.skip(input.available());
                output.write(frame);
                output.flush();
                long deadline = System.currentTimeMillis() + timeout;
                byte[] head = read(2, deadline);
                int length = (head[0] & 0xFF) | (head[1] & 0xFF) << 8;
                byte[] rest = read(frameLength(length, packetSize) - 2, deadline);
                byte[] reply = Arrays.copyOf(rest, length);
                if (length > 0 && reply[0] == payload[0] && (byte) (sum(reply) + rest[length]) == 0) {
                    return reply;
                }
            } catch (IOException ex) {
                // No reply in time, or the link failed: try again.
            }
        }
        throw new TransactionFailureException(String.format("No valid reply to command 0x%02X after %d tries",
                payload[0], retryCount));
    }

    /**
     * @return the length of the frame of a payload: LEN(2) PAYLOAD SUM(1), padded to whole packets
     */
    public static int frameLength(int payloadLength, int packetSize) {
        return (payloadLength + 3 + packetSize - 1) / packetSize * packetSize;
    }

    /**
     * @return the payload's frame, in the wire format at the top of targetstandin.TargetStandIn
     */
    public static byte[] frame(byte[] payload, int packetSize) {
        byte[] frame = new byte[frameLength(payload.length, packetSize)];
        frame[0] = (byte) payload.length;
        frame[1] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 2, payload.length);
        frame[payload.length + 2] = (byte) -sum(payload);
        return frame;
    }

    private byte[] read(int count, long deadline) throws IOException {
        byte[] buffer = new byte[count];
        int filled = 0;
        while (filled < count) {
            if (input.available() > 0) {
                filled += input.read(buffer, filled, Math.min(count - filled, input.available()));
            } else if (System.currentTimeMillis() > deadline) {
                throw new IOException("Timed out");
            } else {
                LockSupport.parkNanos(1_000_000);
            }
        }
        return buffer;
    }

    /**
     * Puts the low four bytes of the value at the index, least significant first.
     */
    protected static void putInt(byte[] bytes, int index, long value) {
        for (int i = 0; i < 4; i++) {
            bytes[index + i] = (byte) (value >> 8 * i);
        }
    }

    public static int sum(byte[] bytes) {
        int sum = 0;
        for (byte value : bytes) {
            sum += value & 0xFF;
        }
        return sum;
    }
}
