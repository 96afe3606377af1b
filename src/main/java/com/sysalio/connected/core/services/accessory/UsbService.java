package com.sysalio.connected.core.services.accessory;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.sysalio.connected.Connected;
import com.sysalio.connected.core.services.accessory.bcl.BclConnection;
import com.sysalio.connected.core.services.accessory.bcl.BclWatchdog;
import com.sysalio.connected.core.services.accessory.bcl.BclWorker;
import com.sysalio.connected.core.services.accessory.bcl.BufferedBclConnection;
import com.sysalio.connected.internal.util.BroadcastRegistrationHelper;
import com.sysalio.connected.car.util.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Implements the USB services.
 * <p>The service is implemented as follows:</p>
 * <ul>
 * <li>onStartCommand(): start a worker thread (if there is none yet)</li>
 * <li>worker thread: acquire and open accessory</li>
 * <li>worker thread: loop</li>
 * <li>worker thread: initialize connection</li>
 * <li>worker thread: start worker</li>
 * <li>worker thread: onAttached =&gt; broadcast ACTION_CAR_ACCESSORY_ATTACHED</li>
 * <li>watchdog: monitor connection</li>
 * <li>worker thread: onDetached =&gt; broadcast ACTION_CAR_ACCESSORY_DETACHED</li>
 * <li>worker thread: reset connection and continue loop</li>
 * </ul>
 * <p>Also implemented are the following components:</p>
 * <ul>
 * <li>BroadcastReceiver mAccessoryQueryReceiver</li>
 * <li>BroadcastReceiver mAccessoryDetachedReceiver</li>
 * <li>BroadcastReceiver mAccessoryTransportSwitchReceiver</li>
 * </ul>
 */
@SuppressWarnings("resource")
public class UsbService extends Service {
    private static final Logger sLogger = Logger.getLoggerWithContext(
            "connected.core.accessory.usb", "usb");

    private static final int DISCLAIMER_POLL_TIMEOUT = 1500;

    /**
     * Buffer size of the accessory connection.
     */
    private static final int MAX_ANDROID_BUF_SIZE = 16384;

    /**
     * The host name of the AppService Proxy.
     */
    private static final String PROXY_HOST_NAME = "127.0.0.1";

    /**
     * Socket port: read/write.
     */
    private static final int[] PROXY_PORTS = new int[] {
            4004, 4004
    };

    /**
     * Transport that is managed by this service.
     */
    private static final String USB_SERVICE_TRANSPORT = "USB";

    /**
     * Mode.
     * <ul>
     * <li>Operational (null) or</li>
     * <li>Self-diagnosis.</li>
     * </ul>
     */
    public static final String MODE_SELF_DIAGNOSE = "MODE_SELF_DIAGNOSE";

    /**
     * Retry time interval if the connection could not be opened.
     */
    private static final int RETRY_INIT_TIMEOUT = 4000;

    /**
     * Accessory connection.
     */
    private BclConnection mConnection;

    /**
     * Socket to access the USB accessory.
     */
    private AccessorySocket mAccessorySocket;

    /**
     * Worker to transport data between accessory and socket.
     */
    private BclWorker mWorker;

    /**
     * Watchdog to monitor the accessory.
     */
    private BclWatchdog mWatchdog;

    /**
     * USB manager/provider.
     */
    private UsbManager mUsbManager;

    /**
     * Handler for audio volume. Needed to set the volume to max and
     * to reset the volume to the former setting after using the accessory.
     */
    private UsbAudioVolumeHandler mAudioVolumeHandler;

    /**
     * Accessory.
     */
    private UsbAccessory mAccessory = null;

    /** Accessory I/O file descriptor. */
    public FileDescriptor mFd;

    /** Accessory parcel file descriptor. */
    public ParcelFileDescriptor mPfd;

    /** Worker thread for the accessory. */
    private Thread mWorkerThread;

    /** Set once the service has been destroyed. */
    private volatile boolean mDestroyed = false;

    /** Mode the service is running in. */
    private String mMode = null;
    
    /**
     * Set once a UsbService instance has been created.
     */
    public static boolean sIsUsbServiceContext = false;

    public UsbService() {
        sLogger.i("ctor()");
        sIsUsbServiceContext = true;
    }

    /**
     * Open USB.
     * 
     * @return <code>true</code> on success, <code>false</code> otherwise
     */
    private boolean acquireUsb() {
        sLogger.d("acquiring UsbManager");
        mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        if (mUsbManager == null) {
            sLogger.d("no UsbManager found");
            return false;
        }

        sLogger.d("acquiring accessory");
        UsbAccessory[] uas = mUsbManager.getAccessoryList();
        if (uas == null) {
            sLogger.d("no accessories found");
            return false;
        }
        mAccessory = chooseUsbAccessory(uas);
        if (mAccessory == null) {
            sLogger.d("no accessory found");
            return false;
        }
        sLogger.d("accessory acquired");
        return true;
    }

    /**
     * Selects a USB accessory to use.
     * <p>It should be the accessory from the expected manufacturer.</p>
     * 
     * @param accessories - list of USB accessories.
     * @return accessory or null if no proper USB device found.
     */
    private UsbAccessory chooseUsbAccessory(UsbAccessory[] accessories) {
        StringBuilder accessoriesToString = new StringBuilder();
        for (UsbAccessory accessory : accessories) {
            accessoriesToString.append("[");
            accessoriesToString.append(accessory.toString());
            accessoriesToString.append("]");
        }
        sLogger.v("chooseUsbAccessory(%s)", accessoriesToString.toString());

        UsbAccessory accessary = null;
        for (UsbAccessory ua : accessories) {
            // use the first device from the expected manufacturer
            sLogger.d("chooseUsbAccessory() checking accessory %s", ua);
            if (ua != null && ua.getManufacturer().contains("BMW")) {
                sLogger.d("chooseUsbAccessory() Accessory %s chosen", ua);
                accessary = ua;
                break;
            } else {
                sLogger.v("chooseUsbAccessory() %s is not from Manufacturer BMW or null -> skip",
                        ua);
            }
        }

        if (accessary == null) {
            sLogger.d("chooseUsbAccessory(): could not find any valid accessory");
        }
        return accessary;
    }

    /**
     * Close the accessory. Releases all used resources.
     */
    private void closeAccessory() {
        sLogger.d("closeAccessory() -- begin");
        if (mAccessorySocket != null) {
            mAccessorySocket.closeAccessory();
        }
        mFd = null;
        if (mPfd != null) {
            try {
                sLogger.d("closeAccessory() -- closing accessory parcel fd");
                mPfd.close();
            } catch (IOException e) {
                sLogger.e(e, "cannot close accessory parcel fd");
            } finally {
                mPfd = null;
            }
        }
        if (mAccessory != null) {
            mAccessory = null;
        }
        if (mUsbManager != null) {
            mUsbManager = null;
        }
        sLogger.d("closeAccessory() -- end");
    }

    /** Handle accessory attached event. */
    private void onAttached() {
        sLogger.d("UsbService onAttached()");
        mAudioVolumeHandler.updateOldUsersVolume();
        mAudioVolumeHandler.registerHeadPhonePlugEventReceiver();
        mConnection.setState("ATTACHED");

        String action 
            = "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_ATTACHED";
        sLogger.d(String.format("Sending broadcast intent %s.", action));
        Intent intent = new Intent(action);
        intent.putExtra("EXTRA_BRAND",
                Connected.sBrand.toString());
        intent.putExtra("EXTRA_ACCESSORY_BRAND",
                mAccessory.getModel().toLowerCase());
        intent.putExtra("EXTRA_HOST",
                PROXY_HOST_NAME);
        intent.putExtra("EXTRA_PORT",
                PROXY_PORTS[0]);
        intent.putExtra("EXTRA_INSTANCE_ID",
                mConnection.getInstanceId());
        intent.putExtra("EXTRA_SERVICE_MODE",
                mMode);
        sendBroadcast(intent);

        mAudioVolumeHandler.setVolumeToMax();

        Intent transportSwitchIntent = new Intent(
                "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_TRANSPORT_SWITCH");
        transportSwitchIntent.putExtra("EXTRA_TRANSPORT",
                USB_SERVICE_TRANSPORT);
        // inform all other accessories that the USB host service up and running
        sendBroadcast(transportSwitchIntent);
    }

    /** Handle accessory detached event. */
    private void onDetached() {
        sLogger.d("UsbService onDetached()");
        mConnection.setState("DETACHED");

        String action = "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_DETACHED";
        sLogger.d(String.format("Sending broadcast intent %s.", action));
        Intent intent = new Intent(action);
        intent.putExtra("EXTRA_BRAND",
                Connected.sBrand.toString());
        sendBroadcast(intent);

        mAudioVolumeHandler.resetToUsersVolume();
        mAudioVolumeHandler.unregisterHeadPhonePlugEventReceiver();
    }

    /**
     * Open the accessory for communication.
     * 
     * @return <code>true</code> on success, <code>false</code> otherwise
     */
    private boolean openAccessory() {
        sLogger.d("opening the accessory");
        try {
            mPfd = mUsbManager.openAccessory(mAccessory);
        } catch (Exception ex) {
            sLogger.e(ex, "cannot open the accessory, permission denied");
            return false;
        }
        mAccessorySocket = new UsbAccessorySocket(mPfd);
        if (!mAccessorySocket.connectAccessory()) {
            return false;
        }
        mConnection = new BufferedBclConnection(this, mAccessorySocket, mMode, mAccessory.getModel(),
                MAX_ANDROID_BUF_SIZE);
        mWatchdog = new BclWatchdog(mConnection,
                8000L);
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sLogger.i("onCreate()");
        mAudioVolumeHandler = new UsbAudioVolumeHandler(this);
        registerAccessoryTransportSwitchReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sLogger.i("onDestroy()");
        mDestroyed = true;
        if (mWatchdog != null) {
            mWatchdog.stop();
        }
        if (mWorkerThread != null) {
            mWorkerThread.interrupt();
        }
        closeAccessory();
        mAudioVolumeHandler.unregisterHeadPhonePlugEventReceiver();
        unregisterAccessoryTransportSwitchReceiver();
        unregisterAccessoryDetachedReceiver();
        unregisterAccessoryQueryReceiver();
    }

    /** Start the service and its main thread. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        super.onStartCommand(intent, flags, startId);

        if (intent != null && intent.hasExtra("EXTRA_SERVICE_MODE")) {
            // update mode with current startup mode
            mMode =  intent.getExtras().getString(
                    "EXTRA_SERVICE_MODE");
            sLogger.d("onStartCommand() -- updating mMode=%s", mMode);
        }

        sLogger.d("onStartCommand() -- begin - mMode=%s", mMode);

        if (mWorkerThread == null) {
            sLogger.d("onStartCommand() -- now initializing new worker thread");

            mWorkerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        sLogger.d("onStartCommand() -- trying to open accessory");
                        if (acquireUsb()) {
                            // open accessory
                            boolean success = openAccessory();
                            if (!success) {
                                closeAccessory();
                            }
                        }
                    } catch (Exception ex) {
                        sLogger.e(ex, "onStartCommand() -- cannot open accessory");
                        closeAccessory();
                    }
                    while (mAccessory != null && !mDestroyed) {
                        sLogger.d("onStartCommand() --  opened accessory");

                        startService(new Intent(UsbService.this, NotificationService.class));

                        boolean isBroken = false;
                        sLogger.d("onStartCommand() --  loop -- begin");
                        registerAccessoryQueryReceiver();
                        mConnection.setState("INITIAL");
                        // now the accessory should be opened, prepare the
                        // connection
                        try {
                            if (!mConnection.init()) {
                                final String msg = "initialising the connection failed, continue";
                                sLogger.d("onStartCommand() -- " + msg);
                                unregisterAccessoryQueryReceiver();
                                mConnection.reset(false, mMode);
                                // now retry
                                continue;
                            }
                        } catch (IOException ex) {
                            sLogger.e(ex, "onStartCommand() -- cannot init accessory connection: broken");
                            isBroken = true;
                        }
                        if (!isBroken) {
                            sLogger.d("onStartCommand() --  accessory initialized");

                            if (intent != null) {
                                sLogger.i("USB: checkServerAvailability(%s, %s)",
                                        Short.valueOf((short) PROXY_PORTS[0]),
                                        Short.valueOf((short) PROXY_PORTS[1]));
                                mConnection.checkServerAvailability((short) PROXY_PORTS[0],
                                        (short) PROXY_PORTS[1], intent);
                            }

                            // mark the watchdog as running
                            mWatchdog.mIsRunning = true;

                            // socket, reader, and writer
                            mWorker = new BclWorker(mConnection, mWatchdog,
                                    new int[] {
                                        PROXY_PORTS[0]
                                    }, new int[] {
                                        PROXY_PORTS[1]
                                    });
                            mWorker.start();
                            sLogger.d("onStartCommand() -- accessory started");

                            onAttached();
                            sLogger.d("onStartCommand() -- accessory attached");

                            try {
                                mWatchdog.watch();
                                sLogger.d("onStartCommand() -- accessory detached");
                            } catch (IOException ex) {
                                isBroken = true;
                                sLogger.e(ex,
                                        "onStartCommand() -- accessory connection broken (during watch())");
                            }

                            // stop all
                            mWorker.stop();
                            sLogger.d("onStartCommand() -- accessory stopped");

                            onDetached();
                            sLogger.d("onStartCommand() -- accessory end of lifecycle");
                        }

                        if (isBroken) {
                            sLogger.d("onStartCommand() -- closing accessory");
                            closeAccessory();
                        }
                        unregisterAccessoryQueryReceiver();

                        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                                .cancel(65521);

                        if (mConnection != null) {
                            sLogger.d("onStartCommand() -- resetting connection");
                            mConnection.reset(isBroken, mMode);
                        } else {
                            reportAccessoryStatus();
                        }
                    }

                    if (mAccessory != null) {
                        sLogger.d("onStartCommand() -- waiting for retry");
                        try {
                            Thread.sleep(RETRY_INIT_TIMEOUT);
                        } catch (InterruptedException ex) {
                            // ignore interruption
                        }
                    }
                    sLogger.d("onStartCommand() -- loop -- end");
                    mWorkerThread = null;
                }
            });
            mWorkerThread.start();
        }

        return Service.START_STICKY;
    }

    /**
     * Get the state of this service's Connection object.
     * 
     * @return The state of the service's Connection state. Returns "UNKNOWN"
     *         if there is no connection.
     */
    public String getState() {
        if (mConnection != null) {
            return mConnection.getState();
        }
        return "UNKNOWN";
    }

    /** Stop the watchdog if the connection is working. */
    public void stop() {
        sLogger.d("stop()");
        if (mConnection != null) {
            if (getState().equalsIgnoreCase("WORKING")) {
                mWatchdog.stop();
            }
        }
    }

    /**
     * Register receiver for ACTION_CAR_ACCESSORY_TRANSPORT_SWITCH broadcast.
     */
    private void registerAccessoryTransportSwitchReceiver() {
        if (!mAccessoryTransportSwitchReceiverRegistered) {
            mAccessoryTransportSwitchReceiverRegistered = true;
            BroadcastRegistrationHelper.registerReceiverExported(this, mAccessoryTransportSwitchReceiver,
                    new IntentFilter(
                            "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_TRANSPORT_SWITCH"),
                    BroadcastRegistrationHelper.A4A_PERMISSION);
        }
    }

    /** Unregister receiver for ACTION_CAR_ACCESSORY_TRANSPORT_SWITCH broadcast. */
    private void unregisterAccessoryTransportSwitchReceiver() {
        if (mAccessoryTransportSwitchReceiverRegistered) {
            mAccessoryTransportSwitchReceiverRegistered = false;
            unregisterReceiver(mAccessoryTransportSwitchReceiver);
        }
    }

    /**
     * Register receiver for ACTION_CAR_ACCESSORY_QUERY broadcast.
     */
    private void registerAccessoryQueryReceiver() {
        if (!mDestroyed && !mAccessoryQueryReceiverRegistered) {
            mAccessoryQueryReceiverRegistered = true;
            BroadcastRegistrationHelper.registerReceiverExported(this, mAccessoryQueryReceiver,
                    new IntentFilter(
                            "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_QUERY"));
        }
    }

    /**
     * Unregister receiver for ACTION_CAR_ACCESSORY_QUERY broadcast.
     */
    private void unregisterAccessoryQueryReceiver() {
        if (mAccessoryQueryReceiverRegistered) {
            mAccessoryQueryReceiverRegistered = false;
            unregisterReceiver(mAccessoryQueryReceiver);
        }
    }

    /**
     * Register receiver for ACTION_CAR_ACCESSORY_DETACHED broadcast.
     */
    private void registerAccessoryDetachedReceiver() {
        if (!mAccessoryDetachedReceiverRegistered) {
            mAccessoryDetachedReceiverRegistered = true;
            BroadcastRegistrationHelper.registerReceiverExported(this, mAccessoryDetachedReceiver,
                    new IntentFilter(
                            "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_DETACHED"));
        }
    }

    /** Unregister receiver for ACTION_CAR_ACCESSORY_DETACHED broadcast. */
    private void unregisterAccessoryDetachedReceiver() {
        if (mAccessoryDetachedReceiverRegistered) {
            mAccessoryDetachedReceiverRegistered = false;
            unregisterReceiver(mAccessoryDetachedReceiver);
        }
    }

    /** Unregisters itself once the accessory detached broadcast is received. */
    private final BroadcastReceiver mAccessoryDetachedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            unregisterAccessoryDetachedReceiver();
        }
    };
    /**
     * {@code true} if mAccessoryDetachedReceiver is registered as listener for
     * ACCESSORY_DETACHED.
     */
    private boolean mAccessoryDetachedReceiverRegistered = false;

    /**
     * Method to report the state of the connection.
     */
    private void reportAccessoryStatus() {
        if (mConnection != null) {
            mConnection.report();
        } else {
            // send message for single instance service state
            Intent intent = new Intent(
                    "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_INFO");
            intent.putExtra("EXTRA_STATE",
                    "UNKNOWN");
            intent.putExtra("EXTRA_SERVICE_MODE",
                    mMode);
            sendBroadcast(intent);
        }
    }

    /** Register boolean for Query Receiver. */
    private boolean mAccessoryQueryReceiverRegistered = false;
    /**
     * Handles requests issued by other accessory services to report the current
     * status of the USB connection.
     */
    private final BroadcastReceiver mAccessoryQueryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            reportAccessoryStatus();
        }
    };

    /** Register boolean for Transport Switch Receiver. */
    private boolean mAccessoryTransportSwitchReceiverRegistered = false;
    /**
     * Receiver for accessory transport switch. If another transport takes over, the detached
     * receiver is registered and the watchdog is stopped.
     */
    private final BroadcastReceiver mAccessoryTransportSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            final String transport = intent.getStringExtra("EXTRA_TRANSPORT");
            sLogger.i("mAccessoryTransportSwitchReceiver onReceive %s", transport);

            if (transport != null && !transport.equalsIgnoreCase(USB_SERVICE_TRANSPORT)) {
                registerAccessoryDetachedReceiver();
                stop();
            }
        }
    };

}
