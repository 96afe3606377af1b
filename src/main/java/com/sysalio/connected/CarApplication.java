package com.sysalio.connected;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sysalio.connected.car.CarDataManager;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.am.ApplicationManager;
import com.sysalio.connected.internal.capabilities.InternalCapabilityManager;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.ui.InternalApplication;
import com.sysalio.connected.internal.ui.InternalHmiManager;
import com.sysalio.connected.internal.ui.resource.CarAssetManagerAndroid;
import com.sysalio.connected.internal.ui.resource.ICarAssetManager;
import com.sysalio.connected.internal.util.BroadcastRegistrationHelper;
import com.sysalio.connected.media.CarAudioManager;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.HmiManager;
import com.sysalio.connected.ui.widget.CarEntryButton;

import de.torvatec.idrive.BMWRemoting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.etch.util.TimeoutException;

/**
 * An A4A car app. The CarApplicationLauncher creates it on a thread of its own (by reflection,
 * with one of the constructors below), connects it to the head unit's address, calls
 * {@link #create()} and, when it stops, {@link #onTerminating()}, {@link #disconnect(long)} and
 * {@link #unleakReceivers()}. Code running in the app reaches the car through its services.
 */
public abstract class CarApplication implements CarContext {

    private static final Logger sLogger = Logger.getLogger("connected.library.app");

    /** Name of the car data service, a {@link CarDataManager}. */
    public static final String CAR_DATA_SERVICE = "CAR_DATA_SERVICE";

    /** Name of the capability service, a CapabilityManager. */
    public static final String CAR_CAPABILITIES_SERVICE = "CAR_CAPABILITIES_SERVICE";

    /** Name of the head unit's application manager service, an ApplicationManager. */
    public static final String CAR_AM_SERVICE = "CAR_AM_SERVICE";

    /** Name of the audio service, a {@link CarAudioManager}. */
    public static final String CAR_AUDIO_SERVICE = "CAR_AUDIO_SERVICE";

    private final String mApplicationName;
    private final String mAppVersion;
    private final String mSecurityServicePkgName;
    private final String mSecurityServiceAction;
    private final Context mAndroidContext;
    private final BMWRemoting.RHMIVersion mRhmiVersion;
    private final List<BroadcastReceiver> mReceivers = new ArrayList<>();
    private final Map<String, Object> mServices = new HashMap<>();
    private Handler mCarThreadHandler;
    private CarConnection mCarConnection;
    private InternalApplication mInternal;
    private CarAssetManagerAndroid mCarAssetManager;
    private HmiManager mHmiManager;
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
     * Ties the app to the head unit's BMWRemoting service at host:port. The app's calls run on the
     * calling thread's looper from here on. Returns the failure cause, or null when connected.
     */
    public String connect(final String host, final int port, final int usbPortId, final long timeout) {
        mHost = host;
        mPort = port;
        final Looper looper = Looper.myLooper();
        mCarThreadHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        final CarConnection connection = CarConnection.createCarConnection(this, host, port, (int) timeout);
        try {
            connection.connect(0);
        } catch (ConnectionException e) {
            sLogger.w(e, "%s cannot connect to %s:%d", mApplicationName, host, port);
            return e.getCause() instanceof TimeoutException ? "CAUSE_TIMEOUT" : "CAUSE_PHYSICAL_DISCONNECT";
        }
        synchronized (this) {
            mCarConnection = connection;
        }
        return null;
    }

    /** Releases the car services and the head unit. */
    public void disconnect(final long timeout) {
        final CarConnection connection;
        synchronized (this) {
            final Object carData = mServices.get(CAR_DATA_SERVICE);
            if (carData != null) {
                ((CarDataManager) carData).destroy();
            }
            final Object am = mServices.get(CAR_AM_SERVICE);
            if (am != null) {
                ((ApplicationManager) am).destroy();
            }
            final Object audio = mServices.get(CAR_AUDIO_SERVICE);
            if (audio != null) {
                ((CarAudioManager) audio).destroy();
            }
            mServices.clear();
            connection = mCarConnection;
            mCarConnection = null;
        }
        if (connection != null) {
            connection.disconnect(0);
        }
        mHost = null;
    }

    /**
     * Runs the app: called once on its thread after it connected. Creates it, so that its car
     * activities find what it sets up, loads its RHMI when it has a UI description, then tells the
     * other apps it started.
     */
    public void create() {
        mInternal = new InternalApplication(this);
        final CarAssetManagerAndroid assetManager = (CarAssetManagerAndroid) getCarAssetManager();
        assetManager.setHmiInfo(getCarConnection().getHmiInfo());
        onCreate();
        if (assetManager.uiDescriptionExists()) {
            mInternal.initializeRhmi();
        }
        mInternal.sendOnCreateBroadcast();
    }

    /** The app is being stopped. */
    public void onTerminating() {
        onTerminate();
        if (mInternal != null) {
            mInternal.sendOnTerminateBroadcast();
            mInternal.terminate();
        }
    }

    protected void onCreate() {
    }

    protected void onTerminate() {
    }

    /** Whether the head unit's LUM request may open a state of this app. */
    public boolean allowApplicationLum() {
        return true;
    }

    /** The user clicked one of the app's entry buttons. */
    public void onEntryButtonClicked(final CarEntryButton button) {
    }

    /** The user selected one of the app's entry buttons. */
    public void onEntryButtonSelected(final CarEntryButton button) {
    }

    /** Another car app started. */
    public void onApplicationStarted(final String appId) {
    }

    /** Another car app stopped. */
    public void onApplicationStopped(final String appId) {
    }

    /** An app gained or lost the audio focus on the head unit's last-used-mode request. */
    public void onApplicationAudioLum(final String appId, final String event) {
    }

    /** Opens the given car activity, handing it the preview data. */
    public void startCarActivity(final Class<? extends CarActivity> activityClazz, final Bundle preview) {
        mInternal.startCarActivity(activityClazz, preview);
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

    public BMWRemoting.RHMIVersion getRHMIVersion() {
        return mRhmiVersion;
    }

    @Override
    public Context getAndroidContext() {
        return mAndroidContext;
    }

    @Override
    public synchronized CarConnection getCarConnection() {
        return mCarConnection;
    }

    /** The library's side of the app's RHMI. */
    public InternalApplication getInternal() {
        return mInternal;
    }

    /** The app's assets (its manifest, RHMI resources and UI description). */
    public synchronized ICarAssetManager getCarAssetManager() {
        if (mCarAssetManager == null) {
            mCarAssetManager = new CarAssetManagerAndroid(mAndroidContext, mApplicationName);
        }
        return mCarAssetManager;
    }

    public synchronized HmiManager getHmiManager() {
        if (mHmiManager == null) {
            mHmiManager = new InternalHmiManager(mInternal, mAndroidContext);
        }
        return mHmiManager;
    }

    @Override
    public synchronized Object getService(final String name) {
        Object service = mServices.get(name);
        if (service == null) {
            switch (name) {
            case CAR_DATA_SERVICE:
                service = new CarDataManager(this);
                break;
            case CAR_CAPABILITIES_SERVICE:
                service = new InternalCapabilityManager(this);
                break;
            case CAR_AM_SERVICE:
                service = new ApplicationManager(this);
                break;
            case CAR_AUDIO_SERVICE:
                service = new CarAudioManager(this);
                break;
            default:
                return null;
            }
            mServices.put(name, service);
        }
        return service;
    }

    @Override
    public Intent registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter) {
        synchronized (mReceivers) {
            mReceivers.add(receiver);
        }
        return BroadcastRegistrationHelper.registerReceiverExported(mAndroidContext, receiver, filter);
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
