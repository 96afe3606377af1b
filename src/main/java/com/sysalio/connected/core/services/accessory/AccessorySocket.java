package com.sysalio.connected.core.services.accessory;

import java.io.IOException;

/**
 * The byte stream to the car over an accessory transport (USB accessory or Bluetooth SPP) that
 * the BCL connection runs on.
 */
public interface AccessorySocket {

    int read() throws IOException;

    int read(byte[] buffer) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void write(byte[] buffer) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void flush() throws IOException;

    /** Opens the streams; false when the transport cannot be opened. */
    boolean connectAccessory();

    /** Closes the streams; reads and writes then fail. */
    void closeAccessory();
}
