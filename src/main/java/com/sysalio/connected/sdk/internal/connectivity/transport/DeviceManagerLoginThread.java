package com.sysalio.connected.sdk.internal.connectivity.transport;

import logging.Logger2;

import java.io.IOException;

/**
 * This thread runs during a connection with a Device Manager. It handles read and write operations.
 */
class DeviceManagerLoginThread extends Thread {

    /**
     * Callback methods used when the login thread returns.
     */
    public interface Callback {

        /**
         * Will be sent whenever the connection to the DEVM is lost during login.
         */
        void onConnectionLost();

        /**
         * will be sent to indicate that bytes data was received from the DEVM during login.
         * 
         * @param count
         *            the number of byte read from the stream
         * @param buffer
         *            the byte buffer with the data
         */
        void onRead(int count, byte[] buffer);

        /**
         * Will be sent after successfully have written bytes data to the DEVM during login. Receivers must
         * not make any assumptions about the content of the data!
         * 
         * @param buffer
         *            the byte buffer with the data
         */
        void onWrite(byte[] buffer);

    }

    private boolean mIsCanceled = false;

    private Callback mCallback;

    private final DeviceManagerSocket mSocket;

    /**
     * Creates a new device manager login thread with the given device manager socket.
     * 
     * @param socket
     *            the device manager socket to use
     * @param callback
     *            the callback delivering data received from the thread.
     */
    public DeviceManagerLoginThread(final DeviceManagerSocket socket, final Callback callback) throws IOException {
        Logger2.debug("create DeviceManagerLoginThread");

        mSocket = socket;
        mCallback = callback;
    }

    @Override
    public void run() {
        Logger2.info("BEGIN mDeviceManagerLoginThread");
        setName("DeviceManagerLoginThread");

        // Buffer for received data, allocate 1k only.
        final byte[] newBuffer = new byte[1024];
        int bytesRead = 0;

        // Listen to the InputStream while the connection is open
        while (!mIsCanceled) {
            try {
                // Read from the InputStream
                bytesRead = mSocket.read(newBuffer);

                if (bytesRead >= 0) {
                    byte buffer[] = new byte[bytesRead];

                    for (int i = 0; i < bytesRead; i++) {
                        buffer[i] = newBuffer[i];
                    }

                    // Send the obtained bytes to the underlying handler
                    mCallback.onRead(bytesRead, buffer);
                } else {
                    // The connection was closed by the other side
                    Logger2.warn("InputStream.read returned -1");
                    break;
                }
            } catch (final IOException e) {
                // An exception occurred, cleanup and notify.
                Logger2.errorException(e, "Exception during read. Cleanup connection");
                break;
            }
        }

        // Close the socket
        mSocket.close();
        Logger2.debug("DEVM connection cleaned up");

        mCallback.onConnectionLost();
    }

    /**
     * Stops the device manager login thread and will also cancel all resources used.
     */
    public void stopConnection() {
        Logger2.debug("stopConnection()");

        mIsCanceled = true;

        // Close the socket
        mSocket.close();
    }

    /**
     * Write a message to the device manager.
     * 
     * @param buffer
     *            the bytes of the message to be sent out.
     */
    public synchronized void write(byte[] buffer) {
        try {
            Logger2.debug("write()");

            mSocket.write(buffer);
            mSocket.flush();

            mCallback.onWrite(buffer);
        } catch (final IOException e) {
            Logger2.fatalException(e, "Exception during write. Going to close DEVM connection");

            stopConnection();
        }
    }

}
