package com.sysalio.connected.core.services.accessory;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sysalio.connected.coex.client.BluetoothCoexClient;
import com.sysalio.connected.coex.client.BluetoothCoexClientProvider;
import com.sysalio.connected.coex.client.SdkClient;
import com.sysalio.connected.car.util.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.IOException;

/**
 * Service that activates the Bluetooth coex client for the legacy Bluetooth handler and reacts to
 * accessory transport switch broadcasts.
 */
public class BtService extends Service {

    private static final Logger sLogger = Logger.getLoggerWithContext("connected.core.accessory.bt", "bt");

    /**
     * The transport mode switch string (will be delivered by broadcast intent).
     */
    static final String BT_SERVICE_TRANSPORT = "BT";

    // Proxy ports, listening on TCP sockets.
    static final int[] PROXY_PORTS = new int[]{4007, 4004};

    static final SdkClient CLIENT = SdkClient.LEGACY;

    private LegacyBtHandler mLegacyBtHandler;

    private BluetoothCoexClient mClient;

    private final BtServiceBroadcastHandler mBtServiceBroadcastHandler =
            new BtServiceBroadcastHandler(this, new BtServiceBroadcastHandler.BtServiceBroadcastCallback() {

                @Override
                public void onTransportSwitch(String transport) {
                    if (transport != null && !transport.equalsIgnoreCase(BT_SERVICE_TRANSPORT)) {
                        mClient.deactivate();
                    }
                }

                @Override
                public void onAccessorryQuery() {
                    mLegacyBtHandler.reportAccessorryState();
                }
            });

    /**
     * Creates the legacy Bluetooth handler.
     */
    public BtService() {
        super();
        sLogger.i("ctor()");

        try {
            mLegacyBtHandler = new LegacyBtHandler(this, mBtServiceBroadcastHandler, CLIENT);
        } catch (IOException e) {
            sLogger.e("could not create LegacyBtHandler", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // we don't allow binding
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mLegacyBtHandler != null) {
            if (mClient == null) {
                mClient = BluetoothCoexClientProvider.getClient(
                        getApplicationContext(),
                        mLegacyBtHandler,
                        CLIENT);
            }
            mClient.activate();

            sLogger.i("onCreate()");

            // register as receiver interpretor:
            mBtServiceBroadcastHandler.registerAccessoryTransportSwitchReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sLogger.i("onDestroy()");

        // do some cleanup.
        mBtServiceBroadcastHandler.unregisterAccessoryTransportSwitchReceiver();
        mBtServiceBroadcastHandler.unregisterAccessoryQueryReceiver();

        if (mClient != null) {
            mClient.deactivate();
        }

        if (mLegacyBtHandler != null) {
            mLegacyBtHandler.closeConnections();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        sLogger.v("onStartCommand() -- begin");
        // We want this service to continue running
        // until it is explicitly stopped, so the return value is START_STICKY.

        super.onStartCommand(intent, flags, startId);

        return START_STICKY;
    }

}
