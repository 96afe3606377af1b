/*
 * Opens and holds one RFCOMM link to a given Bluetooth device and exposes it as an AccessorySocket
 * for byte reads and writes. connectAccessory must succeed before any read, write or flush,
 * because those methods delegate to the streams it opens and otherwise throw IOException. Connect
 * and close are serialized on one lock. A successful connect, or a close of a connected socket, is
 * reported through a coex event notifier with the SdkClient as an extra.
 */
package com.sysalio.connected.core.services.accessory;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.sysalio.connected.coex.client.SdkClient;
import com.sysalio.connected.coex.event.BluetoothCoexEvent;
import com.sysalio.connected.coex.event.BluetoothCoexEventNotifier;
import com.sysalio.connected.coex.event.BluetoothCoexEventNotifierImpl;
import com.sysalio.connected.car.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * This (accessory) socket implementation provides data connectivity, using
 * RFCOMM/SPP/Bluetooth technology.
 *
 */
public class BtAccessorySocket implements AccessorySocket {

    private static final Logger sLogger = Logger.getLoggerWithContext("connected.core.accessory.bt", "bt");

    /**
     * Service record UUID handed to createRfcommSocketToServiceRecord on every connect attempt,
     * and each attempt creates a fresh socket from it.
     */
    private static final UUID sSppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice mBluetoothDevice;
    private final BluetoothCoexEventNotifier mEventNotifier;

    private final SdkClient mClient;

    /**
     * Null until the first connect attempt. It is reset to null after a failed attempt or after a
     * close whose socket close succeeds, and isConnected reads it.
     */
    private BluetoothSocket mBtSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;

    /**
     * Set to 5 at the start of a connect and pre-decremented in the loop condition, so it also
     * serves as the remaining-attempt count shown in the failure log.
     */
    private int mMaxRetries = 0;
    /**
     * Guards connect and close against each other; the read, write and flush methods do not take
     * it.
     */
    private final Object mConnectionLock = new Object();

    @Override
    public int read() throws IOException {
        // The streams are assigned only after a successful connect, so calls made before
        // connectAccessory fail here with an IOException rather than a NullPointerException.
        if (mInputStream == null) {
            throw new IOException("InputStream not initialized in BtAccessorySocket");
        }
        return mInputStream.read();
    }

    @Override
    public void write(byte[] oneByte) throws IOException {
        if (mOutputStream == null) {
            throw new IOException("OutPutStream not initialized in BtAccessorySocket");
        }
        mOutputStream.write(oneByte);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (mInputStream == null) {
            throw new IOException("InputStream not initialized in BtAccessorySocket");
        }
        return mInputStream.read(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        if (mOutputStream == null) {
            throw new IOException("OutPutStream not initialized in BtAccessorySocket");
        }
        mOutputStream.write(buffer, offset, length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (mInputStream == null) {
            throw new IOException("InputStream not initialized in BtAccessorySocket");
        }
        return mInputStream.read(buffer, offset, length);
    }

    /**
     * Nothing is opened here; construction only stores the device and client and builds the
     * notifier from the context.
     */
    public BtAccessorySocket(BluetoothDevice btDevice, Context context, SdkClient client) throws IOException {
        mBluetoothDevice = btDevice;
        mEventNotifier = new BluetoothCoexEventNotifierImpl(context);
        mClient = client;
    }

    private void publishSppDisconnected() {
        sLogger.v("publishSppDisconnected()");
        Map<String, Object> extras = new HashMap<String, Object>();
        // The client goes under the same extra key that connectAccessory uses for SPP_CONNECTED.
        extras.put("CLIENT_COEX_EXTRA", mClient);
        mEventNotifier.sendNotification(BluetoothCoexEvent.SPP_DISCONNECTED, extras);
    }

    @Override
    public void closeAccessory() {
        synchronized (mConnectionLock) {
            // A null or disconnected socket makes the whole close a no-op, including the
            // SPP_DISCONNECTED event, so a second call after a completed close publishes nothing.
            if (isConnected()) {
                mMaxRetries = 0;
                sLogger.v("closeAccessory() -- begin");

                if (mOutputStream != null) {
                    try {
                        sLogger.v("closeAccessory() -- closing accessory output stream");
                        mOutputStream.close();
                    } catch (final IOException e) {
                        sLogger.e(e, "cannot close accessory output stream");
                    }
                }

                if (mInputStream != null) {
                    try {
                        sLogger.v("closeAccessory() -- closing unbuffered accessory input stream");
                        mInputStream.close();
                    } catch (final IOException e) {
                        sLogger.e(e, "cannot close accessory unbuffered input stream");
                    }
                }

                // Only a successful close clears the field; if close throws, the socket reference
                // stays set.
                if (mBtSocket != null) {
                    try {
                        mBtSocket.close();
                        mBtSocket = null;
                    } catch (IOException e) {
                        // yes, we show no interest in any exception
                        // thrown. The connection is lost, so what?
                    }
                }
                publishSppDisconnected();
                sLogger.v("closeAccessory() -- end");
            }
        }
    }

    @Override
    public boolean connectAccessory() {
        boolean connected = false;
        synchronized (mConnectionLock) {
            sLogger.d("connectAccessory()");
            mMaxRetries = 5;

            // A live socket skips the retries but still counts as connected, so SPP_CONNECTED is
            // published again for a repeated call.
            if (mBtSocket != null && mBtSocket.isConnected()) {
                // Already connected. Can happen if this method
                // gets called more than once.
                sLogger.i("connectAccessory() -- Socket already connected");
                connected = true;
            } else {
                // SPP connect using retry mechanism
                while (--mMaxRetries > 0) {
                    // With mMaxRetries set to 5, the pre-decrement lets attempts run while the
                    // counter is 4, 3, 2 and 1, so at most four connects are tried, each on a new
                    // socket.
                    try {
                        mBtSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(
                                sSppUuid);
                        try {
                            // connect blocks while mConnectionLock is held, so closeAccessory
                            // waits until every attempt has ended.
                            mBtSocket.connect();
                            mInputStream = mBtSocket.getInputStream();
                            mOutputStream = mBtSocket.getOutputStream();
                        } catch (NullPointerException ex) {
                            // a NullPointerException from the Bluetooth stack is treated as a failed connect
                            IOException e = new IOException(ex);
                            throw e;
                        }

                        // connected takes the socket's own state rather than true, and the loop
                        // stops after the first attempt that does not throw.
                        connected = mBtSocket.isConnected();
                        sLogger.v("connection established and SPP data link opened");
                        break;
                    } catch (Exception ex) {
                        // Any exception, including the wrapped NullPointerException, lands here
                        // and counts as one failed attempt.
                        sLogger.d(ex, "connect accessory socket failed. Remaining retries: %d. \n %s",
                                mMaxRetries, ex);

                        // close all connection stuff, if necessary:
                        try {
                            // Streams from an earlier attempt may still be set, so they are closed
                            // as well; all three closes share one try, so one failing close skips
                            // the ones after it.
                            if (mInputStream != null) {
                                mInputStream.close();
                            }
                            if (mOutputStream != null) {
                                mOutputStream.close();
                            }
                            if (mBtSocket != null) {
                                mBtSocket.close();
                                mBtSocket = null;
                            }
                        } catch (IOException ex2) {
                            // we do not take care if we cannot close the stuff sensefully
                        }

                        try {
                            // The one-second pause also follows the last failed attempt, so four
                            // failures take about four seconds plus connect time before false is
                            // returned.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // no interest!
                        }
                    }
                }
            }
        }

        // The event is sent after the lock is released, and only for a true result.
        if (connected) {
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("CLIENT_COEX_EXTRA", mClient);
            mEventNotifier.sendNotification(BluetoothCoexEvent.SPP_CONNECTED, extras);
        }

        sLogger.d("connectAccessory() -> %b", connected);
        return connected;
    }

    @Override
    public void flush() throws IOException {
        if (mOutputStream == null) {
            throw new IOException("OutPutStream not initialized in BtAccessorySocket");
        }
        mOutputStream.flush();
    }

    /**
     * False before any connect and after a close that cleared the socket.
     */
    public boolean isConnected() {
        return mBtSocket != null ? mBtSocket.isConnected() : false;
    }

}
