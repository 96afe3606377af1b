package com.sysalio.connected.sdk.internal.connectivity.transport;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class represents the base class for all transport services in the SDK.
 */
abstract class AbstractTransportService implements TransportService {
    /**
     * mStateLock guards mState. mConnectionLock keeps connect and stop from running at the same
     * time.
     */
    private final Object mStateLock = new Object();
    private final Object mConnectionLock = new Object();
    /**
     * Every registered handler receives every notification. With no handler registered, an event
     * is only logged and is lost.
     */
    private final List<Handler> mHandlers = new ArrayList<Handler>();
    private DeviceManagerConnectThread mDeviceManagerConnectThread;
    private DeviceManagerLoginThread mDeviceManagerLoginThread;
    /**
     * These state codes travel as arg1 of what 1 to the handlers: 0 disconnected, 2 connecting, 3
     * connected.
     */
    private int mState = 0; // disconnected

    public AbstractTransportService() {
    }

    /**
     * The same Bundle instance is attached to the message for every handler.
     */
    private void notifyHandlers(int what, Bundle data) {

        if (mHandlers != null && mHandlers.size() > 0) {
            for (Handler handler : mHandlers) {
                Message m = handler.obtainMessage(what);
                m.setData(data);
                handler.sendMessage(m);
            }
        } else {
            Logger.warn("No Handler set - Message : " + what);
        }
    }

    /**
     * Sends notifications to all registered {@link Handler} objects.
     *
     * @param what The type of message that should be set.
     * @param arg1 Argument 1 will be set into the message.
     * @param arg2 Argument 2 will be set into the message.
     */
    private void notifyHandlers(int what, int arg1, int arg2) {
        if (mHandlers != null && mHandlers.size() > 0) {
            for (Handler handler : mHandlers) {
                handler.obtainMessage(what, arg1, arg2).sendToTarget();
            }
        } else {
            Logger.warn("No Handler set");
        }
    }

    /**
     * Sends notifications to all registered {@link Handler} objects.
     *
     * @param what The type of message that should be set.
     * @param arg1 Argument 1 will be set into the message.
     * @param arg2 Argument 2 will be set into the message.
     * @param other Optional payload object will be set into the message.
     */
    private void notifyHandlers(int what, int arg1, int arg2, Object other) {
        if (mHandlers != null && mHandlers.size() > 0) {
            for (Handler handler : mHandlers) {
                handler.obtainMessage(what, arg1, arg2, other).sendToTarget();
            }
        } else {
            Logger.warn("No Handler set");
        }

    }


    /**
     * Used to receive notifications of connection setup changes.
     *
     * @return A concrete implementation of the callback interface used to notify the base class about connection
     *         setup changes.
     */
    private DeviceManagerConnectThread.Callback getConnectThreadCallback() {
        return new DeviceManagerConnectThread.Callback() {
            @Override
            public void onConnected(DeviceManagerSocket socket) {
                Logger.debug("onConnected");
                try {
                    mDeviceManagerLoginThread = new DeviceManagerLoginThread(socket, getLoginThreadCallback());
                } catch (IOException ex) {
                    Logger.warnWithException(ex, "Could not create DeviceManagerLoginThread");
                }
                // The state becomes 3 before the login thread starts. So handlers see the
                // connected state before any data-read message posted by that thread.
                if (mDeviceManagerLoginThread != null) {
                    // inform listeners about the new connection.
                    setState(3); // connected
                    // start the login thread.
                    mDeviceManagerLoginThread.start();
                } else {
                    // If the login thread cannot be created, the state goes back to 0 and no what
                    // 6 is sent.
                    setState(0); // disconnected
                }
            }

            @Override
            public void onConnectionFailed() {
                Logger.debug("connectionFailed()");
                // inform listeners about the failed connection.
                Bundle bundle = new Bundle();
                bundle.putString("message_data", "Unable to connect device");
                // mState is not changed here or on connection lost. connect() starts a new attempt
                // only once the state is 0 again, for example after stop().
                notifyHandlers(6, bundle);
            }
        };
    }

    /**
     * Used to receive notifications of a lost connection and of read or written data.
     *
     * @return A concrete implementation of the callback interface used to notify the base class about the
     *         connection state and available data.
     */
    private DeviceManagerLoginThread.Callback getLoginThreadCallback() {
        return new DeviceManagerLoginThread.Callback() {
            @Override
            public void onConnectionLost() {
                Logger.debug("onConnectionLost()");
                // inform listeners about the lost connection.
                Bundle bundle = new Bundle();
                bundle.putString("message_data", "Device connection was lost");
                notifyHandlers(5, bundle);
            }

            @Override
            public void onRead(int bytesRead, byte[] buf) {
                Logger.debug("onRead: " + Arrays.toString(buf));
                // arg1 is the byte count and arg2 is unused (-1). The buffer itself travels as
                // obj.
                notifyHandlers(2, bytesRead, -1, buf);
            }

            @Override
            public void onWrite(byte[] buf) {
                Logger.debug("onWrite: " + Arrays.toString(buf));
                notifyHandlers(3, -1, -1, buf);
            }
        };
    }

    /**
     * Returns a flag which indicates whether this connection abstraction is connected
     * successfully.
     *
     * @return {@code true} if the connection is established. Otherwise {@code false}.
     */
    private boolean isConnected() {
        synchronized (mStateLock) {
            return mState == 3;
        }
    }

    /**
     * Sets the state of the connection by sending a message to all registered Handler objects.
     *
     * @param state An integer defining the current connection state.
     */
    private void setState(int state) {
        synchronized (mStateLock) {
            Logger.debug("setState() " + mState + " -> " + state);
            // Posting inside the lock keeps state messages in the same order as the state changes.
            mState = state;
            // Send state to listeners
            notifyHandlers(1, state, -1);
        }
    }

    /**
     * Allows the caller to check if there is no connection established to the accessory device.
     *
     * @return {@code true} if this connection is idle. Otherwise {@code false}.
     */
    private boolean isDisconnected() {
        synchronized (mStateLock) {
            return mState == 0;
        }
    }

    /**
     * Creates an object for accessing the socket that is used for the connections transport.
     *
     * @return An implementation of the {@link DeviceManagerSocket} interface which is used as a
     *         pipeline to the remote device.
     */
    public abstract DeviceManagerSocket getDeviceManagerSocket();

    /**
     * {@inheritDoc}
     */
    @Override
    public final void register(Handler handler) {
        mHandlers.add(handler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connect() {
        synchronized (mConnectionLock) {
            // Only state 0 starts a connect; while connecting or connected the call does nothing.
            if (isDisconnected()) {
                DeviceManagerSocket socket = getDeviceManagerSocket();
                // start threads for connection and data transport.
                mDeviceManagerConnectThread = new DeviceManagerConnectThread(socket, getConnectThreadCallback());
                setState(2); // connecting
                mDeviceManagerConnectThread.start();
            } else {
                Logger.debug("connect(): TransportService is not disconnected. Do nothing");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop() {
        Logger.debug("stop()");
        synchronized (mConnectionLock) {
            // Works when no thread exists, and always posts state 0 afterwards.
            if (mDeviceManagerConnectThread != null) {
                mDeviceManagerConnectThread.cancel();
                mDeviceManagerConnectThread = null;
            }
            if (mDeviceManagerLoginThread != null) {
                mDeviceManagerLoginThread.stopConnection();
                mDeviceManagerLoginThread = null;
            }
            setState(0); // disconnected
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(byte[] out) {
        Logger.debug("write()");
        // A write is dropped with a log line unless the state is 3 and a login thread exists;
        // nothing is queued for later.
        if (isConnected()) {
            if (mDeviceManagerLoginThread != null) {
                mDeviceManagerLoginThread.write(out);
            }
        } else {
            Logger.debug("Transport service is not connected. Won't write");
        }
    }
}
