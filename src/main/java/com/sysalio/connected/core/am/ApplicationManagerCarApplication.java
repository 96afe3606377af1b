/*
 * Launches the feature car applications kept in the app store and tracks each launched one in a
 * map from application id to lifecycle state, while caching selected car data values as strings.
 * onCreate sets everything up in a fixed order: broadcast receivers for the started and stopped
 * broadcasts, the car data listeners, and the application manager's Bluetooth address and event
 * listener. It then starts every eligible app between the loading and success hints.
 * startApplication records STARTING and sends a start intent; the started broadcast switches the
 * entry to RUNNING, and the stopped broadcast or a failed send removes it. onTerminate undoes the
 * setup and relies on onCreate having run first.
 */
package com.sysalio.connected.core.am;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.CarApplicationStore;
import com.sysalio.connected.capabilities.CapabilityManager;
import com.sysalio.connected.car.CarData;
import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.CarDataManager;
import com.sysalio.connected.car.data.DrivingDisplayedElectricVehicleRange;
import com.sysalio.connected.car.data.DrivingOdometer;
import com.sysalio.connected.car.data.SensorFuel;
import com.sysalio.connected.car.data.SensorSOCBatteryHybrid;
import com.sysalio.connected.car.data.VehicleLanguage;
import com.sysalio.connected.car.data.VehicleType;
import com.sysalio.connected.car.data.VehicleUnits;
import com.sysalio.connected.core.am.compatibility.CompatibilityHelper;
import com.sysalio.connected.core.car.CdsMonitor;
import com.sysalio.connected.core.speech.CdsSpeechEngineObserver;
import com.sysalio.connected.core.util.CacheHelper;
import com.sysalio.connected.internal.am.ApplicationManager;
import com.sysalio.connected.internal.am.ApplicationManagerEventListener;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.util.localization.LocalizationManager;
import com.sysalio.connected.util.util.BluetoothHelper;
import com.sysalio.connected.util.util.IntentHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import de.torvatec.idrive.BMWRemoting;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Core car application that launches the feature car applications and
 * tracks their lifecycle states.
 */
public class ApplicationManagerCarApplication extends CarApplication {

    /**
     * One logger instance with a fixed tag, shared by the static context and every instance.
     */
    private static final Logger sLogger = Logger.getLogger("connected.core.appmanager");

    /**
     * startAllApps never launches this id; the comparison ignores case, so an id of "AudioManager"
     * is skipped too.
     */
    public static final String sAudioManagerId = "audiomanager";

    /**
     * Registered in onCreate for the started action and unregistered in onTerminate; it turns the
     * application id extra into a RUNNING entry.
     */
    private final BroadcastReceiver mApplicationStartedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the broadcast to the auto-tracking helper before the id is read.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String appId = intent.getStringExtra("EXTRA_APPLICATION_ID");
            // A missing extra gives a null id, which the HashMap stores as a key like any other.
            onApplicationStarted(appId);
        }
    };

    /**
     * Counterpart of the started receiver, registered and unregistered at the same points, for the
     * stopped action.
     */
    private final BroadcastReceiver mApplicationStoppedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String appId = intent.getStringExtra("EXTRA_APPLICATION_ID");
            // Removing the entry is what allows startApplication to launch this id again later.
            onApplicationStopped(appId);
        }
    };

    /** Map of application-id's and AppState */
    private final Map<String, LifecycleStates> mLifecycleStates = new HashMap<String, LifecycleStates>();

    /** Lifecycle states of started car applications */
    public enum LifecycleStates {
        /**
         * Set by startApplication before the start intent is sent.
         */
        STARTING,
        /**
         * Set when the started broadcast for the id arrives.
         */
        RUNNING
    }

    /**
     * Added to the application manager in onCreate, so its start events reach this class only
     * after that point.
     */
    private final ApplicationManagerEventListener mApplicationManagerEventListener = new ApplicationManagerEventListener() {

        /**
         * Starts the car application with the given id.
         * 
         * @param appId
         *            the app-id
         */
        @Override
        public void onAppStarted(String appId) {
            ApplicationManagerCarApplication.sLogger.d("onAppEvent(AM_APP_START) : %s", appId);
            // Version, package and RHMI version are looked up per id in the app store, while the
            // proxy address, port, USB port id and security action are the ones given to the
            // constructor. Unlike startAllApps, this path does not check availability, activation
            // status or the USB audio rule; only the duplicate-start guard in startApplication
            // applies.
            startApplication(appId, mAppStore.getAppVersion(appId), mAppStore.getPkgName(appId),
                    mSecurityServiceAction, mProxyAddress, mProxyPort, mUsbPortId,
                    mAppStore.getRhmiVersion(appId));
        }
    };

    /**
     * Its empty body means events for the properties it is registered for have no effect in this
     * class.
     */
    private final CarDataEventListener mCdsDummyListener = new CarDataEventListener() {
        @Override
        public void onCarDataChanged(CarDataEvent event) {

        }
    };

    /**
     * Receives the vehicle and sensor properties registered in registerCDSListeners and stores
     * each non-null value in the cache, in the localization settings, or in both.
     */
    private final CarDataEventListener mVehicleUnitsListener = new CarDataEventListener() {
        @Override
        public void onCarDataChanged(CarDataEvent event) {
            ApplicationManagerCarApplication.sLogger.v("mVehicleUnitsListener: onCarDataChanged %d",
                    event.type);
            // A type with no matching case does nothing inside the switch but still reaches the
            // timestamp update below.
            switch (event.type) {
            case CarData.Vehicle.TYPE:
                if (event.value != null) {
                    ApplicationManagerCarApplication.sLogger.v(
                            "Updating LocationManager with vehicle type: %s", event.value);

                    // The cast depends on the value for this type being a VehicleType; any other
                    // class throws ClassCastException.
                    VehicleType vehicleType = (VehicleType)event.value;
                    // The type is both cached as its String.valueOf text and passed on to the
                    // localization settings.
                    CacheHelper.setCDSValue(mAndroidContext, CacheHelper.CDS_KEY_VEHICLE_TYPE,
                            String.valueOf(vehicleType));
                    LocalizationManager.setVehicleType(getAndroidContext(), vehicleType);
                }
                break;
            // Units are only passed to the localization settings and are not cached.
            case CarData.Vehicle.UNITS:
                if (event.value != null) {
                    sLogger.v("Updating LocationManager with vehicle units: %s", event.value);
                    LocalizationManager
                            .setVehicleUnits(getAndroidContext(), (VehicleUnits)event.value);
                }
                break;
            // Language is handled like units: no cache entry, only the localization setting.
            case CarData.Vehicle.LANGUAGE:
                if (event.value != null) {
                    sLogger.v("Updating LocationManager with vehicle language: %s", event.value);
                    LocalizationManager.setVehicleLanguage(getAndroidContext(),
                            (VehicleLanguage)event.value);
                }
                break;
            // One fuel event fills two cache keys, the level and the remaining range, each
            // converted to text.
            case CarData.Sensors.FUEL:
                if (event.value != null) {
                    sLogger.v("Updating LocationManager with vehicle units: %s", event.value);

                    SensorFuel sensorFuel = (SensorFuel)event.value;
                    CacheHelper.setCDSValue(mAndroidContext, CacheHelper.CDS_KEY_FUEL_LEVEL,
                            String.valueOf(sensorFuel.level));
                    CacheHelper.setCDSValue(mAndroidContext, CacheHelper.CDS_KEY_FUEL_RANGE,
                            String.valueOf(sensorFuel.remainingRange));
                }
                break;
            // The odometer reading is cached as the text of its value field.
            case CarData.Driving.ODOMETER:
                if (event.value != null) {
                    sLogger.v("Updating LocationManager with vehicle units: %s", event.value);
                    DrivingOdometer odometer = (DrivingOdometer)event.value;
                    CacheHelper.setCDSValue(mAndroidContext, CacheHelper.CDS_KEY_ODOMETER,
                            String.valueOf(odometer.value));
                }
                break;
            // The hybrid battery state of charge is cached from its socBattery field.
            case CarData.Sensors.SOC_BATTERY_HYBRID:
                if (event.value != null) {
                    sLogger.v("Updating LocationManager with vehicle units: %s", event.value);
                    SensorSOCBatteryHybrid sensorSOC = (SensorSOCBatteryHybrid)event.value;
                    CacheHelper.setCDSValue(mAndroidContext, CacheHelper.CDS_KEY_SOC_BATTERY_HYBRID,
                            String.valueOf(sensorSOC.socBattery));
                }
                break;
            // The displayed electric range is cached from its range field.
            case CarData.Driving.DISPLAY_RANGE_ELECTRIC_VEHICLE:
                if (event.value != null) {
                    sLogger.v("Updating LocationManager with vehicle units: %s", event.value);
                    DrivingDisplayedElectricVehicleRange electricRange = (DrivingDisplayedElectricVehicleRange)event.value;
                    CacheHelper.setCDSValue(mAndroidContext, CacheHelper.CDS_KEY_ELECTRIC_VEHICLE_RANGE,
                            String.valueOf(electricRange.range));
                }
                break;
            }

            // Update the date-time of the last CDS update
            Date currentTime = new Date();
            // This runs for every event, including null values and unmatched types, so the stored
            // date is the time of the last event received, not of the last value cached.
            CacheHelper.setCDSUpdateDate(mAndroidContext, currentTime);
        }
    };

    /**
     * Constructor's instanceId; sent to each launched app as "instance_id" and used in the USB
     * audio check.
     */
    private final int mUsbPortId;

    /**
     * Sent to each launched app as the "address" extra.
     */
    private final String mProxyAddress;

    /**
     * Sent to each launched app as the "port" extra.
     */
    private final int mProxyPort;

    /**
     * Used for the cache, the shared preferences, the package name extra and startService.
     */
    private final Context mAndroidContext;

    /**
     * Sent to each launched app as the "security_service" extra.
     */
    private final String mSecurityServiceAction;

    /**
     * Created in the constructor, initialized in onCreate and uninitialized in onTerminate.
     */
    private CdsMonitor mCdsMonitor;

    /**
     * Read from the store once in onCreate; startAllApps iterates this list, so ids added to the
     * store afterwards are not seen by it.
     */
    private List<String> mAppIds;

    /**
     * Source of the ids, versions, package names, launch actions and activation status of the
     * feature apps.
     */
    private CarApplicationStore mAppStore;

    /**
     * Null until onCreate fetches it, so both register and unregister methods depend on onCreate
     * having run.
     */
    private CarDataManager mCarDataManager;

    /**
     * Read once at construction and handed to the application manager in onCreate.
     */
    private final String mBluetoothAddress;

    /**
     * Created in onCreate and released in onTerminate.
     */
    private CdsSpeechEngineObserver mCdsSpeechEngineObserver;

    /**
     * Creates an instance of ApplicationManagerCarApplication.
     */
    public ApplicationManagerCarApplication(String appId, String appVersion, String pkg,
            String securityServiceAction, Context androidContext, String address, int port,
            int instanceId, BMWRemoting.RHMIVersion rhmiVersion) {
        // The base constructor receives the same id, version, package, security action, context
        // and RHMI version.
        super(appId, appVersion, pkg, securityServiceAction, androidContext, rhmiVersion);
        sLogger.d("ApplicationManagerCarApplication()");
        mProxyAddress = address;
        mProxyPort = port;
        mUsbPortId = instanceId;
        mAndroidContext = androidContext;
        mSecurityServiceAction = securityServiceAction;
        // The Bluetooth address is taken at construction, not when onCreate runs.
        mBluetoothAddress = BluetoothHelper.getBluetoothAddress();
        mAppStore = CarApplicationStore.getInstance(androidContext);

        // Only constructed here; it is not initialized until onCreate.
        mCdsMonitor = new CdsMonitor(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sLogger.d("ApplicationManagerCarApplication: onCreate()");
        // Both receivers are registered before any app is launched, so started and stopped
        // broadcasts from apps launched further down are already handled.
        registerReceiver(mApplicationStartedReceiver, new IntentFilter(
                "com.sysalio.connected.app.ACTION_CAR_APPLICATION_STARTED"));
        registerReceiver(mApplicationStoppedReceiver, new IntentFilter(
                "com.sysalio.connected.app.ACTION_CAR_APPLICATION_STOPPED"));

        mCdsMonitor.initialize();
        // Must be assigned before registerCDSListeners runs below, which calls it directly.
        mCarDataManager =
                (CarDataManager)getService("CAR_DATA_SERVICE");

        CapabilityManager capabilityManager =
                (CapabilityManager)getService("CAR_CAPABILITIES_SERVICE");

        // The capability, bordnet and product line values are only logged and not kept.
        Object vehicleType = capabilityManager.getCapability("vehicle.type");
        sLogger.d("VehicleType = %s", vehicleType);

        String bordnet = capabilityManager.getBordnet();
        sLogger.d("Bordnet = %s", bordnet);

        String productline = capabilityManager.getProductline();
        sLogger.d("Productline = %s", productline);

        mCdsSpeechEngineObserver = new CdsSpeechEngineObserver(this);

        sLogger.d("Registering VehicleUnitsListener...");
        // Depends on mCarDataManager having been fetched above.
        registerCDSListeners();

        ApplicationManager appManager =
                (ApplicationManager)getService("CAR_AM_SERVICE");

        sLogger.d("setting BluetoothAddress: %s ...", mBluetoothAddress);

        // The address is set before the listener is added and before any app is started.
        appManager.setBluetoothAddress(mBluetoothAddress);
        sLogger.d("...OK");

        sLogger.d("Adding RHMI AM listener...");
        // From here on, application manager start events go through startApplication.
        appManager.addListener(mApplicationManagerEventListener);
        sLogger.d("...OK");

        sLogger.d("RHMI manager showLoadingHint...");
        // The loading hint is shown before the apps are started and the success hint after
        // startAllApps returns; the success hint appears even when no app starts, because
        // startAllApps reports nothing back.
        appManager.showLoadingHint();
        sLogger.d("...OK");

        // Must be filled before startAllApps, which iterates it.
        mAppIds = mAppStore.getAppIds();

        sLogger.d("starting apps");

        startAllApps();

        appManager.showLoadedSuccessHint();
    }

    /**
     * Checks whether an app using audio is about to be started while the
     * device is connected via USB.
     * 
     * @param appId
     *            The id of the app to be launched
     * @param usbPortId
     *            The ID of the USB port
     * @return {@code true} if an application using audio should not be
     *         launched, otherwise {@code false}
     */
    private boolean isEntertainmentAppConnectingToUsb(String appId, int usbPortId) {
        // Because of &&, the USB connection is checked only when the app uses audio.
        return (CompatibilityHelper.isAppUsingAudio(appId, getAndroidContext()) && CompatibilityHelper
                .isDeviceConnectedViaUsb(usbPortId));
    }

    /**
     * Every property is registered with the same value 1000. FUEL is registered with both
     * listeners, so fuel events reach the caching listener and the empty one.
     */
    private void registerCDSListeners() {
        sLogger.v("registerCDSListener()");
        mCarDataManager.addListener(CarData.Vehicle.TYPE, 1000, mVehicleUnitsListener);
        mCarDataManager.addListener(CarData.Vehicle.UNITS, 1000, mVehicleUnitsListener);
        mCarDataManager.addListener(CarData.Driving.ODOMETER, 1000, mVehicleUnitsListener);
        mCarDataManager.addListener(CarData.Sensors.FUEL, 1000, mVehicleUnitsListener);
        mCarDataManager.addListener(CarData.Vehicle.LANGUAGE, 1000, mVehicleUnitsListener);
        mCarDataManager.addListener(CarData.Sensors.SOC_BATTERY_HYBRID, 1000, mVehicleUnitsListener);
        mCarDataManager.addListener(CarData.Driving.DISPLAY_RANGE_ELECTRIC_VEHICLE, 1000, mVehicleUnitsListener);

        // remaining properties are subscribed with a listener that ignores the values
        mCarDataManager.addListener(CarData.Entertainment.MULTIMEDIA, 1000, mCdsDummyListener);
        mCarDataManager.addListener(CarData.Navigation.COUNT_DOWN_TO_NEXT_DESTINATION, 1000, mCdsDummyListener);
        mCarDataManager.addListener(CarData.Navigation.CURRENT_POSITION_DESCRIPTION, 1000, mCdsDummyListener);
        mCarDataManager.addListener(CarData.Navigation.FINAL_DESTINATION_DESCRIPTION, 1000, mCdsDummyListener);
        mCarDataManager.addListener(CarData.Communication.LAST_CALL_INFO, 1000, mCdsDummyListener);
        mCarDataManager.addListener(CarData.Sensors.OUTSIDE_TEMPERATURE, 1000, mCdsDummyListener);
        mCarDataManager.addListener(CarData.Sensors.FUEL, 1000, mCdsDummyListener);
        mCarDataManager.addListener(CarData.Driving.DRIVING_STYLE, 1000, mCdsDummyListener);
        mCarDataManager.addListener(CarData.Engine.INFO, 1000, mCdsDummyListener);
        mCarDataManager.addListener(CarData.Vehicle.COUNTRY, 1000, mCdsDummyListener);
        mCarDataManager.addListener(CarData.Driving.VEHICLE_MODE, 1000, mCdsDummyListener);
    }

    /**
     * Store the audio LUM application in the shared preferences.
     * 
     * @param appId
     *            - the lum application
     * @param event
     *            - the event from the application
     */
    private void saveAudioLumApplication(String appId, String event) {
        // Opens the private "PREFS_FILE" preferences that hold the single audio LUM app id.
        SharedPreferences.Editor editor =
                getAndroidContext().getSharedPreferences("PREFS_FILE",
                        Context.MODE_PRIVATE).edit();

        // Matching ignores case; an event matching neither string leaves the value unchanged, and
        // a null event throws NullPointerException.
        if (event.equalsIgnoreCase("EXTRA_AUDIO_FOCUS_GAIN")) {
            editor.putString("PREFS_AUDIO_LUM_APPID", appId);
        }
        else if (event.equalsIgnoreCase("EXTRA_AUDIO_FOCUS_LOSS")) {
            editor.remove("PREFS_AUDIO_LUM_APPID");
        }
        // commit writes synchronously, so the stored id is updated before this method returns.
        editor.commit();
    }

    /**
     * Each id must pass three checks in order: it is not the audio manager and is available in the
     * current localization, it is not an audio app on a USB connection, and its status is
     * ACTIVATED.
     */
    private void startAllApps() {
        for (String appId : mAppIds) {
            // Example: an id whose store status is "activated" starts, because case is ignored; a
            // null status fails because equalsIgnoreCase on the literal returns false for null.
            if (!sAudioManagerId.equalsIgnoreCase(appId)
                    && LocalizationManager.checkAvailability(appId, getAndroidContext())) {
                if (isEntertainmentAppConnectingToUsb(appId, mUsbPortId)) {
                    sLogger.i("Feature app %s will NOT be started as it is using audio and we are connected via USB", appId);
                    continue;
                }
                if ("ACTIVATED".equalsIgnoreCase(mAppStore.getAppStatus(appId))) {
                    startApplication(appId, mAppStore.getAppVersion(appId),
                            mAppStore.getPkgName(appId), mSecurityServiceAction, mProxyAddress,
                            mProxyPort, mUsbPortId, mAppStore.getRhmiVersion(appId));
                    sLogger.i("Feature app was started: %s", appId);
                }
                else {
                    sLogger.i("Feature app was NOT started as it is deactivated: %s", appId);
                }
            }
            else {
                sLogger.i("Feature app was NOT started as it is disabled: %s", appId);
            }
        }
    }

    /**
     * Only records the app id in the preferences, keyed by the audio focus event.
     */
    @Override
    public void onApplicationAudioLum(String appId, String event) {
        sLogger.d("ApplicationManagerCarApplication: onApplicationAudioLum %s %s", appId, event);
        saveAudioLumApplication(appId, event);
    }

    /**
     * Used both by startAllApps and by the application manager listener; the second argument is
     * sent as the EXTRA_APPLICATION_VERSION extra.
     */
    private void startApplication(String appId, String launchable, String pkg,
            String securityServiceAction, String address, int port, int instanceId,
            String rhmiVersion) {
        // An entry for the id, whether STARTING or RUNNING, blocks a second launch. The stop
        // broadcast or a failed launch removes it, so an app can be launched again only after it
        // reports that it stopped or its launch failed.
        if (mLifecycleStates.containsKey(appId)) {
            sLogger.w(
                    "startApplication(): CarApplication with id %s already started or running, ignoring start",
                    appId);
            return;
        }

        // With no launch action, nothing is recorded, so the same id can be tried again later.
        final String launchAction = mAppStore.getAppLaunchAction(appId);

        if (launchAction == null) {
            sLogger.w(
                    "startApplication(): CarApplication with id %s cannot be started, missing launch action",
                    appId);
            return;
        }

        // Mark app as starting
        mLifecycleStates.put(appId, LifecycleStates.STARTING);

        // The launch action from the store becomes the intent action, and every value the feature
        // app needs to connect is carried as extras.
        final Intent intent = new Intent(launchAction);
        intent.putExtra("EXTRA_COMMAND", "start");
        intent.putExtra("EXTRA_APPLICATION_ID", appId);
        intent.putExtra("EXTRA_APPLICATION_VERSION", launchable);
        // A null RHMI version becomes an empty string, so the extra is always present as a String.
        intent.putExtra("EXTRA_RHMI_VERSION", rhmiVersion != null ? rhmiVersion : "");
        // This extra carries this context's own package name, not the pkg argument.
        intent.putExtra("EXTRA_APPLICATION_PKG_NAME", mAndroidContext.getPackageName());
        intent.putExtra("address", address);
        intent.putExtra("port", port);
        intent.putExtra("instance_id", instanceId);
        intent.putExtra("security_service", securityServiceAction);

        // Target the launcher in the app's package if known
        if (pkg != null) {
            // When a package is known, the intent targets the CarApplicationLauncher class inside
            // that package.
            final ComponentName component = new ComponentName(pkg,
                    "com.sysalio.connected.app.CarApplicationLauncher");
            intent.setComponent(component);
        }

        try {
            mAndroidContext.startService(IntentHelper.createExplicitFromImplicitIntent(
                    mAndroidContext, intent));
            sLogger.d("CarApplication with id %s started.", appId);
        } catch (Exception e) {
            sLogger.e(e, "Error starting CarApplication with id %s", appId);
            // The STARTING entry was put before the send, so it must be removed here; otherwise
            // the id would stay blocked with no running app.
            mLifecycleStates.remove(appId);
        }
    }

    @Override
    public synchronized void onApplicationStarted(String appId) {
        sLogger.d("ApplicationManagerCarApplication: onApplicationStarted %s", appId);
        mLifecycleStates.put(appId, LifecycleStates.RUNNING);
    }

    @Override
    public synchronized void onApplicationStopped(String appId) {
        sLogger.d("ApplicationManagerCarApplication: onApplicationStopped %s", appId);
        // Removing an id that has no entry would change nothing, so the containsKey check only
        // skips a no-op remove.
        if (mLifecycleStates.containsKey(appId)) {
            mLifecycleStates.remove(appId);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        sLogger.d("ApplicationManagerCarApplication: onTerminate()");

        // onTerminate reverses onCreate: the monitor, the car data listeners, the receivers, then
        // the speech observer, and the cache is flushed last.
        mCdsMonitor.uninitialize();

        sLogger.d("Unregistering VehicleUnitsListener...");
        unregisterCDSListeners();

        unregisterReceiver(mApplicationStartedReceiver);
        unregisterReceiver(mApplicationStoppedReceiver);

        mCdsSpeechEngineObserver.releaseObserver();
        // Flushed after the listeners are removed, so this class makes no further cache writes
        // after the flush.
        CacheHelper.flushCache(mAndroidContext);
    }

    /**
     * Removes the same property and listener pairs that registerCDSListeners added, including FUEL
     * for both listeners.
     */
    private void unregisterCDSListeners() {
        sLogger.v("unregisterCDSListener()");
        mCarDataManager.removeListener(CarData.Vehicle.TYPE, mVehicleUnitsListener);
        mCarDataManager.removeListener(CarData.Vehicle.UNITS, mVehicleUnitsListener);
        mCarDataManager.removeListener(CarData.Driving.ODOMETER, mVehicleUnitsListener);
        mCarDataManager.removeListener(CarData.Sensors.FUEL, mVehicleUnitsListener);
        mCarDataManager.removeListener(CarData.Vehicle.LANGUAGE, mVehicleUnitsListener);
        mCarDataManager.removeListener(CarData.Sensors.SOC_BATTERY_HYBRID, mVehicleUnitsListener);
        mCarDataManager.removeListener(CarData.Driving.DISPLAY_RANGE_ELECTRIC_VEHICLE, mVehicleUnitsListener);

        mCarDataManager.removeListener(CarData.Entertainment.MULTIMEDIA, mCdsDummyListener);
        mCarDataManager.removeListener(CarData.Navigation.COUNT_DOWN_TO_NEXT_DESTINATION, mCdsDummyListener);
        mCarDataManager.removeListener(CarData.Navigation.CURRENT_POSITION_DESCRIPTION, mCdsDummyListener);
        mCarDataManager.removeListener(CarData.Navigation.FINAL_DESTINATION_DESCRIPTION, mCdsDummyListener);
        mCarDataManager.removeListener(CarData.Communication.LAST_CALL_INFO, mCdsDummyListener);
        mCarDataManager.removeListener(CarData.Sensors.OUTSIDE_TEMPERATURE, mCdsDummyListener);
        mCarDataManager.removeListener(CarData.Sensors.FUEL, mCdsDummyListener);
        mCarDataManager.removeListener(CarData.Driving.DRIVING_STYLE, mCdsDummyListener);
        mCarDataManager.removeListener(CarData.Engine.INFO, mCdsDummyListener);
        mCarDataManager.removeListener(CarData.Vehicle.COUNTRY, mCdsDummyListener);
        mCarDataManager.removeListener(CarData.Driving.VEHICLE_MODE, mCdsDummyListener);
    }
}
