/*
 * Runs one Bluetooth accessory session on its own thread, from start to teardown. When the adapter
 * exists and the socket is already connected, run() registers the query receiver and announces the
 * BT transport. It then starts a BclWorker tied to a BclWatchdog and broadcasts the attach. Next
 * it blocks in the watchdog until the link ends, then broadcasts the detach and tears everything
 * down. The connection state moves from INITIAL to ATTACHED to DETACHED in that order, on this
 * thread.
 */
package com.sysalio.connected.core.services.accessory;

import android.bluetooth.BluetoothAdapter;

import com.sysalio.connected.core.services.accessory.bcl.BclConnection;
import com.sysalio.connected.core.services.accessory.bcl.BclWatchdog;
import com.sysalio.connected.core.services.accessory.bcl.BclWorker;
import com.sysalio.connected.car.util.Logger;

import java.io.IOException;

public class BtServiceWorkerThread extends Thread {
    private static final String PROXY_HOST_NAME = "127.0.0.1";
    /**
     * Passed unchanged to the BclWatchdog built at the start of run().
     */
    private static final long MAX_RTT = 30000L;
    private static final Logger sLogger = Logger.getLoggerWithContext(
            "connected.core.accessory.bt", "bt");
    private final BclConnection mConnection;
    private BclWatchdog mWatchdog = null;
    private BclWorker mWorker = null;
    private final BtAccessorySocket mAccessorySocket;
    private final BluetoothAdapter mBtAdapter;
    private final BtServiceBroadcastHandler mBtServiceBroadcastHandler;

    public BtServiceWorkerThread(BluetoothAdapter btAdapter,
            BtAccessorySocket accessorySocket, BclConnection connection,
            BtServiceBroadcastHandler btServiceBroadcastHandler) {
        mBtAdapter = btAdapter;
        mAccessorySocket = accessorySocket;
        mConnection = connection;
        mBtServiceBroadcastHandler = btServiceBroadcastHandler;
    }

    /**
     * Teardown shared by the detach path and the not-connected path. It needs mWatchdog to be set,
     * which run() does before anything else, so calling it before run() would fail.
     */
    private void closeConnection() {
        sLogger.d("closeConnection()");
        sLogger.v("run() -- resetting connection");
        mWatchdog.stop();
        // the worker is only created once the accessory socket is connected
        if (mWorker != null) {
            mWorker.stop();
        }
        mAccessorySocket.closeAccessory();
        sLogger.d("closeConnection() -- sendLegacyDisconnected");
        // Undoes the registration made in run(), so both exit paths leave no query receiver
        // behind.
        mBtServiceBroadcastHandler.unregisterAccessoryQueryReceiver();
    }

    private void onAttached() {
        sLogger.v("BtService onAttached()");
        mConnection.setState("ATTACHED");
        sLogger.v(String.format("Sending broadcast intent %s.",
                "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_ATTACHED"));
        // Clients are pointed at the loopback address and the first proxy port, the same port the
        // worker was given as its first port array.
        mBtServiceBroadcastHandler.sendOnAttached(PROXY_HOST_NAME,
                BtService.PROXY_PORTS[0], mConnection.getInstanceId());
    }

    private void onDetached() {
        sLogger.v("BtService onDetached()");
        mConnection.setState("DETACHED");
        sLogger.v(String.format("Sending broadcast intent %s.",
                "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_DETACHED"));
        mBtServiceBroadcastHandler.sendOnDetached();
        closeConnection();
    }

    @Override
    public void run() {
        // Created before the adapter and socket checks so that closeConnection() can stop it even
        // when the socket turns out not to be connected.
        mWatchdog = new BclWatchdog(mConnection, MAX_RTT);
        sLogger.v("run()");
        if (mBtAdapter != null) {
            if (mAccessorySocket.isConnected()) {
                sLogger.v("run() --  opened accessory");
                sLogger.v("run() --  loop -- begin");
                mBtServiceBroadcastHandler.registerAccessoryQueryReceiver();
                mConnection.setState("INITIAL");
                mBtServiceBroadcastHandler.sendTransportSwitchBroadcast("BT");
                sLogger.v("run() --  accessory initialized");
                // The flag is set before the worker, which is handed this watchdog, is started.
                mWatchdog.mIsRunning = true;
                // Each port array holds a single entry: PROXY_PORTS[0] goes in the first and
                // PROXY_PORTS[1] in the second.
                mWorker = new BclWorker(mConnection, mWatchdog,
                        new int[] { BtService.PROXY_PORTS[0] },
                        new int[] { BtService.PROXY_PORTS[1] });
                mWorker.start();
                sLogger.v("run() -- accessory started");
                onAttached();
                sLogger.v("run() -- accessory attached");
                try {
                    // Blocks for the life of the session. A normal return and an IOException both
                    // fall through to onDetached(), so teardown runs once either way.
                    mWatchdog.watch();
                    sLogger.v("run() -- accessory detached");
                } catch (IOException e) {
                    sLogger.e(e,
                            "run() -- accessory connection broken (during watch())");
                }
                onDetached();
            } else {
                sLogger.e("run() -- BtAccessorySocket not connected.");
                // No worker has been created on this path, which is why closeConnection() checks
                // mWorker for null.
                closeConnection();
            }
        } else {
            sLogger.w("BluetoothAdapter is null");
        }
    }

    /**
     * mConnection is final and set in the constructor, so the unknown state is published only if a
     * null connection was passed in.
     */
    public void reportAccessorryState() {
        if (null != mConnection) {
            mConnection.report();
        } else {
            mBtServiceBroadcastHandler.publishStateUnknown();
        }
    }
}
