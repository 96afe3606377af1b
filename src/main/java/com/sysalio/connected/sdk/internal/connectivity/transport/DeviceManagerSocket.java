package com.sysalio.connected.sdk.internal.connectivity.transport;

import java.io.IOException;

/** The byte stream of a DeviceManager link, over a TCP or Bluetooth socket. */
public interface DeviceManagerSocket {
    void connect() throws IOException;

    void close();

    boolean isConnected();

    String getAddress();

    int read() throws IOException;

    int read(byte[] buffer) throws IOException;

    int read(byte[] buffer, int byteOffset, int byteCount) throws IOException;

    void write(byte[] buffer) throws IOException;

    void write(byte[] buffer, int byteOffset, int byteCount) throws IOException;

    void flush() throws IOException;
}
