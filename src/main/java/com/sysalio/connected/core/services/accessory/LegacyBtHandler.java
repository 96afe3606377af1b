/*
 * Implements the handshake hook for the legacy Bluetooth transport. doHandshake() resolves the
 * address to a device and accepts it only if its name starts with the brand and its class
 * advertises audio. It then opens a BtAccessorySocket, wraps it in a BclConnection, checks the
 * connection with init(), and on success hands both to a new BtServiceWorkerThread. The handshake
 * runs under the instance monitor. The worker thread reference is guarded by a separate lock used
 * by start, stop and closeConnections(). The last opened socket is kept so closeConnections() can
 * close it.
 */
package com.sysalio.connected.core.services.accessory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.sysalio.connected.Connected;
import com.sysalio.connected.coex.client.HandshakeInterface;
import com.sysalio.connected.coex.client.SdkClient;
import com.sysalio.connected.core.services.accessory.bcl.BclConnection;
import com.sysalio.connected.car.util.Logger;

import java.io.IOException;

public class LegacyBtHandler implements HandshakeInterface {
    private static final Logger sLogger = Logger.getLoggerWithContext(
            "connected.core.accessory.bt", "bt");
    private final BluetoothAdapter mBtAdapter;
    private final BtServiceBroadcastHandler mBtServiceBroadcastHandler;
    private final Context mContext;
    private BtAccessorySocket mAccessorySocket;
    private final SdkClient mClient;
    /**
     * Guards mWorkerThread separately from the instance monitor that doBclHandshake() holds for
     * the whole handshake.
     */
    private final Object mWorkerThreadLock = new Object();
    private BtServiceWorkerThread mWorkerThread;

    /**
     * Throws IOException instead of building a handler without a default adapter, so every other
     * method can use mBtAdapter without a null check.
     */
    public LegacyBtHandler(Context context,
            BtServiceBroadcastHandler btServiceBroadcastHandler, SdkClient client)
            throws IOException {
        mContext = context;
        mBtServiceBroadcastHandler = btServiceBroadcastHandler;
        mClient = client;
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == mBtAdapter) {
            throw new IOException("Could not retrieve BtAdapter");
        }
    }

    /**
     * Returns true only when every step passes and a worker thread has been started. Each failing
     * step logs and returns false. Only the init() failure closes the socket it opened. Because
     * the method is synchronized, two handshakes cannot overlap on one handler.
     */
    private synchronized boolean doBclHandshake(String bluetoothDeviceAddress) {
        boolean rc = false;
        sLogger.v("doBclHandshake()");
        sLogger.d("openAccessory in background...");
        BluetoothDevice bluetoothDevice = mBtAdapter
                .getRemoteDevice(bluetoothDeviceAddress);
        if (bluetoothDevice != null) {
            if (isUsable(bluetoothDevice)) {
                // The field is overwritten on every attempt, so closeConnections() only knows the
                // socket from the latest handshake.
                mAccessorySocket = openAccessorySocket(bluetoothDevice);
                if (mAccessorySocket != null) {
                    // The connection wraps the freshly opened socket and the current brand, with
                    // null and 32768 passed as they stand.
                    BclConnection connection = new BclConnection(mContext,
                            mAccessorySocket, null,
                            Connected.sBrand.getBrand(), 32768);
                    if (testConnection(connection)) {
                        sLogger.d("going to start worker thread");
                        startWorkerThread(mAccessorySocket, connection);
                        rc = true;
                    } else {
                        // A failed init() leaves no worker running, so the receiver is
                        // unregistered and the socket is closed here.
                        mBtServiceBroadcastHandler
                                .unregisterAccessoryQueryReceiver();
                        sLogger.d("testConnection returned false");
                        mAccessorySocket.closeAccessory();
                    }
                } else {
                    sLogger.d("BtAccessorySocket == null");
                }
            } else {
                sLogger.d("isUsable returned false for %s",
                        bluetoothDevice.getName());
            }
        } else {
            sLogger.d("No Connected Device");
        }
        return rc;
    }

    /**
     * Looks only at the AUDIO service bit of the device class; no profile connection state is
     * queried.
     */
    private boolean isConnectedViaA2DP(BluetoothDevice bluetoothDevice) {
        BluetoothClass deviceClass = bluetoothDevice.getBluetoothClass();
        boolean isA2dp = deviceClass
                .hasService(BluetoothClass.Service.AUDIO);
        sLogger.d("isConnectedViaA2DP() -> %b", isA2dp);
        return isA2dp;
    }

    private boolean isUsable(BluetoothDevice bluetoothDevice) {
        return isValidDevice(bluetoothDevice) && isConnectedViaA2DP(bluetoothDevice);
    }

    /**
     * Case-insensitive prefix match against the brand. For example, with brand "Abc", the name
     * "ABC 42" passes while "abc motorrad 7" is rejected. A device with a null name is never
     * valid.
     */
    public static boolean isValidDevice(BluetoothDevice bluetoothDevice) {
        String deviceName = bluetoothDevice.getName();
        sLogger.v("isValidDevice(%s) friendly name = %s", bluetoothDevice,
                deviceName);
        String brand = Connected.sBrand.getBrand();
        boolean vehicleIdentifiedByDeviceName = false;
        if (null != deviceName) {
            // Device names containing "motorrad" are not accepted.
            String deviceNameLower = deviceName.toLowerCase();

            vehicleIdentifiedByDeviceName = deviceNameLower
                    .startsWith(brand.toLowerCase()) && !deviceNameLower.contains("motorrad");
        }
        sLogger.v("isValidDevice() -> %s", vehicleIdentifiedByDeviceName);
        return vehicleIdentifiedByDeviceName;
    }

    private BtAccessorySocket openAccessorySocket(
            BluetoothDevice bluetoothDevice) {
        // Stays null both when connectAccessory() returns false and when the constructor or
        // connect throws, so the caller handles both as one failure.
        BtAccessorySocket brain = null;
        try {
            BtAccessorySocket socket = new BtAccessorySocket(bluetoothDevice, mContext, mClient);
            if (socket.connectAccessory()) {
                brain = socket;
            }
        } catch (IOException e) {
            sLogger.w(e,
                    "Exception during opening the SSP Accessory socket");
        }
        return brain;
    }

    private void startWorkerThread(BtAccessorySocket accessorySocket,
            BclConnection connection) {
        synchronized (mWorkerThreadLock) {
            sLogger.v("startWorkerThread() -- now initializing new worker thread");
            // Each call replaces the reference. A previously started thread is not interrupted
            // here and keeps running.
            mWorkerThread = new BtServiceWorkerThread(mBtAdapter,
                    accessorySocket, connection, mBtServiceBroadcastHandler);
            mWorkerThread.start();
        }
    }

    private void stopWorkerThread() {
        synchronized (mWorkerThreadLock) {
            sLogger.d("stopWorkerThread()");
            if (mWorkerThread != null) {
                // interrupt() only raises the flag and the thread is not joined; the reference is
                // dropped at once, so a later start does not wait for the old thread to finish.
                mWorkerThread.interrupt();
                mWorkerThread = null;
            } else {
                sLogger.d("workerThread == null");
            }
        }
    }

    /**
     * init() failing by exception is treated the same as init() returning false.
     */
    private synchronized boolean testConnection(BclConnection connection) {
        boolean initResult = false;
        try {
            sLogger.d("testConnection()");
            initResult = connection.init();
        } catch (IOException e) {
            e.printStackTrace();
            initResult = false;
        }
        sLogger.d("testConnection -> %b", Boolean.valueOf(initResult));
        return initResult;
    }

    @Override
    public void activate() {
        sLogger.v("activate()");
    }

    /**
     * The worker thread is stopped first, then the socket from the last handshake is closed.
     */
    public void closeConnections() {
        stopWorkerThread();
        if (mAccessorySocket != null) {
            mAccessorySocket.closeAccessory();
        }
    }

    @Override
    public void deactivate() {
        sLogger.v("deactivate()");
    }

    @Override
    public boolean doHandshake(String bluetoothDeviceAddress) {
        sLogger.d("doHandshake(%s)", bluetoothDeviceAddress);
        boolean rc = doBclHandshake(bluetoothDeviceAddress);
        sLogger.d("doHandshake() -> %b", rc);
        return rc;
    }

    public void reportAccessorryState() {
        // Uses the thread started by the most recent successful handshake.
        mWorkerThread.reportAccessorryState();
    }
}
