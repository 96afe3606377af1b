package com.sysalio.connected;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.sysalio.connected.car.CarDataManager;

import de.torvatec.idrive.BMWRemoting;

import java.util.ArrayList;
import java.util.List;

/**
 * An A4A car app. The CarApplicationLauncher creates it on a thread of its own (by reflection,
 * with one of the constructors below), connects it to the head unit's address, calls
 * {@link #create()} and, when it stops, {@link #onTerminating()}, {@link #disconnect(long)} and
 * {@link #unleakReceivers()}. Code running in the app reaches the car through its services.
 */
public abstract class CarApplication implements CarContext {

    /** Name of the car data service, a {@link CarDataManager}. */
    public static final String CAR_DATA_SERVICE = "CAR_DATA_SERVICE";

    private final String mApplicationName;
    private final String mAppVersion;
    private final String mSecurityServicePkgName;
    private final String mSecurityServiceAction;
    private final Context mAndroidContext;
    private final BMWRemoting.RHMIVersion mRhmiVersion;
    private final List<BroadcastReceiver> mReceivers = new ArrayList<>();
    private Handler mCarThreadHandler;
    private CarDataManager mCarDataManager;
    private String mHost;
    private int mPort;

    public CarApplication(final String applicationName, final String appVersion, final String securityServicePkgName,
            final String securityServiceAction, final Context androidContext, final BMWRemoting.RHMIVersion rhmiVersion) {
        mApplicationName = applicationName;
        mAppVersion = appVersion;
        mSecurityServicePkgName = securityServicePkgName;
        mSecurityServiceAction = securityServiceAction;
        mAndroidContext = androidContext;
        mRhmiVersion = rhmiVersion;
    }

    public CarApplication(final String applicationName, final String securityServiceAction, final Context androidContext) {
        this(applicationName, null, null, securityServiceAction, androidContext, null);
    }

    /**
     * Ties the app to the head unit at host:port. The app's calls run on the calling thread's
     * looper from here on. Returns the failure cause, or null when connected.
     */
    public String connect(final String host, final int port, final int usbPortId, final long timeout) {
        mHost = host;
        mPort = port;
        final Looper looper = Looper.myLooper();
        mCarThreadHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        return null;
    }

    /** Releases the head unit and the car services. */
    public void disconnect(final long timeout) {
        synchronized (this) {
            if (mCarDataManager != null) {
                mCarDataManager.destroy();
                mCarDataManager = null;
            }
        }
        mHost = null;
    }

    /** Runs the app: called once on its thread after it connected. */
    public void create() {
        onCreate();
    }

    /** The app is being stopped. */
    public void onTerminating() {
        onTerminate();
    }

    protected void onCreate() {
    }

    protected void onTerminate() {
    }

    /** Unregisters the receivers the app left registered. */
    public void unleakReceivers() {
        final List<BroadcastReceiver> receivers;
        synchronized (mReceivers) {
            receivers = new ArrayList<>(mReceivers);
            mReceivers.clear();
        }
        for (final BroadcastReceiver receiver : receivers) {
            mAndroidContext.unregisterReceiver(receiver);
        }
    }

    @Override
    public String getApplicationName() {
        return mApplicationName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    @Override
    public Context getAndroidContext() {
        return mAndroidContext;
    }

    @Override
    public synchronized Object getService(final String name) {
        if (CAR_DATA_SERVICE.equals(name)) {
            if (mCarDataManager == null) {
                mCarDataManager = new CarDataManager(this);
            }
            return mCarDataManager;
        }
        return null;
    }

    @Override
    public Intent registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter) {
        synchronized (mReceivers) {
            mReceivers.add(receiver);
        }
        return mAndroidContext.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(final BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            mReceivers.remove(receiver);
        }
        mAndroidContext.unregisterReceiver(receiver);
    }

    /** Runs the runnable on the app's thread (the main thread until the app is connected). */
    @Override
    public void runOnCarThread(final Runnable runnable) {
        final Handler handler = mCarThreadHandler;
        if (handler != null) {
            handler.post(runnable);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
