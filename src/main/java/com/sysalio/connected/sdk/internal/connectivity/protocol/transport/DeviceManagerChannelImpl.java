package com.sysalio.connected.sdk.internal.connectivity.protocol.transport;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import logging.Logger;

import com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingRequestMessage;
import com.sysalio.connected.sdk.internal.connectivity.protocol.ConnectivityMessage;
import com.sysalio.connected.sdk.internal.connectivity.protocol.ConnectivityMessageFactory;
import com.sysalio.connected.sdk.internal.connectivity.protocol.DeviceManagerServiceListener;
import com.sysalio.connected.sdk.internal.connectivity.protocol.ErrorMessageHUCE;
import com.sysalio.connected.sdk.internal.connectivity.protocol.HeadUnitHelloMessage;
import com.sysalio.connected.sdk.internal.connectivity.protocol.HeadUnitInfoResponseMessage;
import com.sysalio.connected.sdk.internal.connectivity.protocol.InvalidBinaryMessageFormatException;
import com.sysalio.connected.sdk.internal.connectivity.protocol.UserConsentResponseMessage;
import com.sysalio.connected.sdk.internal.connectivity.protocol.WifiCredentialsExchangeResponseMessage;
import com.sysalio.connected.sdk.internal.connectivity.protocol.WifiPairingRequestMessage;
import com.sysalio.connected.sdk.internal.connectivity.transport.TransportService;
import com.sysalio.connected.sdk.internal.connectivity.transport.TransportServiceType;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is implementing an event notifier for device manager messages. It extends the Handler class in
 * order to handle incoming messages from a {@link TransportService}. After a message has been received and the
 * contents has been parsed into a proper {@link ConnectivityMessage}, a corresponding callback will be notified
 * with the corresponding {@link ConnectivityMessage}. There is no default mechanism in place which enforces a
 * certain message order any such order must be enforced in the clients implementing
 * {@link DeviceManagerServiceListener}.
 */
public class DeviceManagerChannelImpl extends Handler implements DeviceManagerChannel {

    /**
     * Both listener sets are HashSets. Registering the same listener twice keeps a single entry,
     * and callbacks run in no defined order.
     */
    private Set<DeviceManagerServiceListener> mDeviceManagerServiceListeners;
    private Set<DeviceManagerChannelListener> mDeviceManagerChannelListeners;
    private TransportService mClient;

    /**
     * {@inheritDoc}
     */
    @Override
    public void register(DeviceManagerServiceListener listener) {
        mDeviceManagerServiceListeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregister(DeviceManagerServiceListener listener) {
        mDeviceManagerServiceListeners.remove(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void register(DeviceManagerChannelListener callback) {
        mDeviceManagerChannelListeners.add(callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregister(DeviceManagerChannelListener callback) {
        mDeviceManagerChannelListeners.remove(callback);
    }

    /**
     * Constructor.
     *
     * @param looper to run the message processing in.
     *
     * @param client The transport service whose messages are handled by this channel.
     */
    public DeviceManagerChannelImpl(Looper looper, TransportService client) {
        // Binding to the given looper makes handleMessage, and so every listener callback, run on
        // that looper's thread.
        super(looper);
        mDeviceManagerServiceListeners = new HashSet<DeviceManagerServiceListener>();
        mDeviceManagerChannelListeners = new HashSet<DeviceManagerChannelListener>();
        mClient = client;
        // Registration happens here, before any listener can be added. A message handled before
        // listeners register reaches no one.
        mClient.register(this);
    }

    /**
     * Handles connection status messages from the transport handler.
     *
     * @param msg
     *            The message with information about the connection status of the socket.
     */
    private void handleMessageStateChange(Message msg) {
        // arg1 is the state the transport set: 0 disconnected, 2 connecting, 3 connected. Only 3
        // reaches channel listeners. Any other value, including 1, is logged and dropped.
        switch (msg.arg1) {
        case 0: // disconnected
        case 2: // connecting
            break;
        case 3: // connected
            for (DeviceManagerChannelListener callback : mDeviceManagerChannelListeners) {
                callback.onReadyToStart();
            }
            break;
        default:
            Logger.debug("Invalid TransportService");
            break;
        }

    }

    /**
     * Calls a device manager service handler for the given connectivity message.
     *
     * @param message
     *            the connectivity message received from the accessory socket.
     */
    private void handleValidConnectivityMessage(ConnectivityMessage message) {
        // check the type of the message and call the appropriate callback.
        if (message instanceof HeadUnitHelloMessage) {
            for (DeviceManagerServiceListener callback : mDeviceManagerServiceListeners) {
                callback.onHeadUnitHello((HeadUnitHelloMessage) message);
            }
        } else if (message instanceof WifiPairingRequestMessage) {
            for (DeviceManagerServiceListener callback : mDeviceManagerServiceListeners) {
                callback.onWifiPairingRequest((WifiPairingRequestMessage) message);
            }
        } else if (message instanceof ErrorMessageHUCE) {
            for (DeviceManagerServiceListener callback : mDeviceManagerServiceListeners) {
                callback.onErrorMessage((ErrorMessageHUCE) message);
            }
        } else if (message instanceof BtPairingRequestMessage) {
            for (DeviceManagerServiceListener callback : mDeviceManagerServiceListeners) {
                callback.onBtPairingRequest((BtPairingRequestMessage) message);
            }
        } else if(message instanceof UserConsentResponseMessage) {
            for (DeviceManagerServiceListener callback : mDeviceManagerServiceListeners) {
                callback.onUserConsentResponse((UserConsentResponseMessage) message);
            }
        } else if (message instanceof WifiCredentialsExchangeResponseMessage) {
            for (DeviceManagerServiceListener callback : mDeviceManagerServiceListeners) {
                callback.onWifiCredentialExchangeResponse((WifiCredentialsExchangeResponseMessage) message);
            }
        } else if (message instanceof HeadUnitInfoResponseMessage) {
            for (DeviceManagerServiceListener callback : mDeviceManagerServiceListeners) {
                callback.onHeadUnitInfoResponse((HeadUnitInfoResponseMessage) message);
            }
        } else {
            // If we reach here, we should have parsed the message properly into a connectivity message
            // and yet we found the type we actually received is not one of the above.
            Logger.warn("Connectivity message does not match any type: %s", message);
        }
    }

    /**
     * Used to read HU messages from the input buffer of the accessory socket.
     *
     * @param readBuf
     *            the incoming data from the accessory socket.
     */
    private void readMessage(byte[] readBuf) {
        // One buffer may hold several messages. extractMessages splits them, and each is parsed
        // and dispatched in the order found.
        ConnectivityMessageFactory mConMsgFactory = new ConnectivityMessageFactory();

        for (byte[] message : ConnectivityMessageFactory.extractMessages(readBuf)) {

            Logger.debug("readMessage() called with: readBuf = ["
                    + Arrays.toString(message)
                    + "]");

            // try to create a connectivity message.
            ConnectivityMessage con = null;
            try {
                con = mConMsgFactory.createMessage(message);
            } catch (InvalidBinaryMessageFormatException ibmfex) {
                Logger.debug(ibmfex.getMessage());
                // Simply send a callback with the received message bytes.
                for (DeviceManagerServiceListener callback : mDeviceManagerServiceListeners) {
                    callback.onCorruptedMessage(message);
                }
                continue;
            }

            // A null result from the factory is reported like a parse failure. Listeners get the
            // raw bytes of this one extracted message, not the whole buffer.
            if (con != null) {
                handleValidConnectivityMessage(con);
            } else {
                Logger.error("Invalid message: parsed message == null");
                // Simply send a callback with the received message bytes.
                for (DeviceManagerServiceListener callback : mDeviceManagerServiceListeners) {
                    callback.onCorruptedMessage(message);
                }
            }

            Logger.debug("HU Message read: %s", con);
        }
    }

    /**
     * Stop any active connection/threads to the HU.
     */
    @Override
    public void close() {
        // With AbstractTransportService, stop cancels its threads and sets the state back to 0,
        // which a later connect() requires.
        mClient.stop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connect() {
        mClient.connect();
    }

    @Override
    public TransportServiceType getTransportServiceType() {
        return mClient.getTransportServiceType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(Message msg) {
        // These codes match what the transport posts: 1 state change (arg1 = state), 2 data read
        // (obj = byte[]), 3 data written, 5 connection lost, 6 connection failed. Code 4 is never
        // sent and falls to default.
        switch (msg.what) {
        case 1: // state change
            handleMessageStateChange(msg);
            break;
        case 2: // data read
            // arg1 carries the byte count from the read callback but is not used; the whole array
            // goes to the parser.
            byte[] byteBuffer = (byte[]) msg.obj;
            readMessage(byteBuffer);
            break;
        case 3: // data written
            // empty because everything is done in TransportService
            break;
        case 5: // connection lost
            for (DeviceManagerChannelListener callback : mDeviceManagerChannelListeners) {
                callback.onConnectionLost();
            }
            Logger.debug("Metadata TCP Transport Connection Lost");
            // The transport fills "message_data" only for codes 5 and 6.
            Logger.debug(msg.getData().getString("message_data"));
            break;
        case 6: // connection failed
            for (DeviceManagerChannelListener callback : mDeviceManagerChannelListeners) {
                callback.onConnectFailed();
            }
            Logger.debug("Metadata TCP Transport Connection Failed");
            Logger.debug(msg.getData().getString("message_data"));
            break;
        default:
            Logger.debug("Invalid TransportService");
            break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void send(ConnectivityMessage msg) {
        // synchronized, so concurrent callers hand over whole messages one after another. Encoding
        // and I/O errors are only logged, so the caller gets no sign that the message was not
        // sent.
        try {
            mClient.write(msg.getRawMessage());
        } catch (InvalidBinaryMessageFormatException ibmfex) {
            Logger.errorWithException(ibmfex, "Error - trying to send invalid message");
        } catch (IOException ioex) {
            Logger.errorWithException(ioex, "Error while sending message");
        }
    }
}
