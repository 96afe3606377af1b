package com.sysalio.connected.sdk.internal.connectivity.transport;

import logging.Logger2;

import java.io.IOException;

/**
 * This thread runs while attempting to make an outgoing connection with a chosen Device Manager.
 */
class DeviceManagerConnectThread extends Thread {

    /**
     * Callback methods used when the connect thread returns.
     */
    public interface Callback {

        /**
         * Sent when connection was successfully established.
         * 
         * @param deviceManager
         *            the underlying {@link DeviceManagerSocket} resource that can be used to
         *            forward device manager data.
         */
        void onConnected(final DeviceManagerSocket deviceManager);

        /**
         * Indicates that this connection attempt failed.
         */
        void onConnectionFailed();
    }

    private static final long MAX_RETRIES = 5;

    private static final long SLEEP_TIME = 1500;

    private Callback mCallback;
    private volatile boolean mIsCanceled;

    private final DeviceManagerSocket mSocket;

    /**
     * Create a new device manager connect thread with the given socket that is used as connection and
     * callback interface to deliver connection successful/failified events.
     * 
     * @param socket
     *            the device manager socket for the connection attempt, must not be {@code null}
     * @param callback
     *            the callback to invoke upon success/fail events.
     * @throws IllegalArgumentException
     *             if the given socket is {@code null}
     */
    public DeviceManagerConnectThread(final DeviceManagerSocket socket, final Callback callback) {
        if (socket == null) {
            throw new IllegalArgumentException("DeviceManagerSocket should never be null");
        }

        mSocket = socket;
        mCallback = callback;
        mIsCanceled = false;
    }

    /**
     * Sleeps for a certain time if the connection established failed.
     */
    private void sleep() {
        try {
            Logger2.verbose("Retry sleep: %d", SLEEP_TIME);
            Thread.sleep(SLEEP_TIME);
        } catch (final InterruptedException e) {
            Logger2.exception(e);
        }
    }

    /**
     * Will cancel the connect thread. Once the connection is finished, the socket will not be
     * used and closed.
     */
    public void cancel() {
        mIsCanceled = true;

        // Close the socket connection
        mSocket.close();
    }

    @Override
    public void run() {
        Logger2.info("Going to start the DeviceManager socket");

        setName("DeviceManagerConnectThread");

        // Make a connection to the DeviceManagerSocket
        for (long retry = 0; (retry <= MAX_RETRIES) && !mIsCanceled; retry++) {
            if (retry > 0) {
                Logger2.debug("DM Login : Retry number " + retry + " for address " + mSocket.getAddress());
            }
            try {
                // Attempt to make a connection to the DEVM's socket.
                mSocket.connect();
                Logger2.verbose("DeviceManagerSocket.connect() was sucessful");

                // The connection was successful.
                break;
            } catch (final IOException e) {
                Logger2.warnException(e, "Exception while opening the socket");
                // Close the socket
                mSocket.close();
                // Wait before retrying
                sleep();
            }
        }

        if (!mIsCanceled) {
            if (mSocket.isConnected()) {
                Logger2.info("Connected successful to the DeviceManager!");
                // Notify the callback
                mCallback.onConnected(mSocket);
            } else {
                Logger2.error("could not establish a DeviceManager connection");
                mSocket.close();
                mCallback.onConnectionFailed();
            }

        } else {
            Logger2.debug("cancel() was called, do nothing");
            mSocket.close();
        }
    }
}
