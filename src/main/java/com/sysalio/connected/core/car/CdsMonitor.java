/*
 * Keeps a cache of car data service property values and answers other components through Android
 * broadcasts. Receivers registered in initialize accept get-value requests, listener
 * registrations, multimedia updates and property updates. Every change goes through
 * handleOnPropertyChanged, which updates the ObservationList and rebroadcasts it as
 * ACTION_QUERY_CDS_VALUE_UPDATE. In debug builds a CdsReplayer can stand in for the live
 * InternalCarDataManager, and a CdsRecorder can log the rebroadcast updates. initialize must run
 * before any broadcast is handled, and uninitialize undoes it.
 */
package com.sysalio.connected.core.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.Connected;
import com.sysalio.connected.car.CarData;
import com.sysalio.connected.car.CarDataException;
import com.sysalio.connected.internal.car.InternalCarDataManager;
import com.sysalio.connected.internal.remoting.CdsAdapterCallback;
import com.sysalio.connected.car.util.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class CdsMonitor {
    private static final Logger sLogger = Logger.getLogger("connected.core.car");
    /**
     * Unlike the other receivers, this one does not move work to the car thread; it writes
     * straight into the data manager. A value type of -1 means the extra was absent, so a numeric
     * type wins and the property name with setRawValue is only the fallback. mCarDataManager is
     * set only in initialize.
     */
    private final BroadcastReceiver mCdsUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            int valueType = intent.getIntExtra("EXTRA_QUERY_CDS_VALUE_TYPE", -1);
            String propertyName = intent.getStringExtra("EXTRA_QUERY_CDS_PROPERTY_NAME");
            String value = intent.getStringExtra("EXTRA_QUERY_CDS_VALUE_RESULT");

            if (valueType != -1) {
                mCarDataManager.setValue(valueType, value);
            } else {
                mCarDataManager.setRawValue(propertyName, value);
            }
        }
    };

    private final CarContext mCarContext;
    private ObservationList mObservationList;
    /**
     * Stays null until initialize, and stays null in debug builds once replaying has started,
     * which is why handleGetValueRequest checks it before querying.
     */
    private InternalCarDataManager mCarDataManager;
    private final CdsRecorder mCdsRecorder;
    private final CdsReplayer mCdsReplayer;

    /**
     * Handed both to the live data manager and to the replayer, so real and replayed property
     * changes reach handleOnPropertyChanged the same way.
     */
    private final CdsAdapterCallback mCdsAdapterCallback = new CdsAdapterCallback() {

        @Override
        public void onPropertyChanged(final int requestId, String ident, final String name,
                final String value) {
            handleOnPropertyChanged(name, value);
        }

        @Override
        public void onPropertyChangedBinary(int requestId, String ident, String name, String value,
                byte[] data) {

        }
    };
    /**
     * Requests are moved to the car thread, so reads of the observation list for queries happen
     * there and not on the broadcast thread.
     */
    private final BroadcastReceiver mCdsQueryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            mCarContext.runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    if (intent.getAction().equals("ACTION_QUERY_CDS_VALUE_REQUEST")) {
                        handleGetValueRequest(intent);
                    }
                }

            });
        }
    };

    /**
     * An explicit property name wins; without one the numeric type is turned into a name, and a
     * missing type passes -1 to CarData.toName. The observation is stored under the resolved name,
     * with a 1000 default when no interval extra is sent.
     */
    private void handleRegisterListenerRequest(Intent intent) {
        String name = intent.getStringExtra("EXTRA_QUERY_CDS_PROPERTY_NAME");
        if (name == null) {
            int valueType = intent.getIntExtra("EXTRA_QUERY_CDS_VALUE_TYPE", -1);
            name = CarData.toName(valueType);
        }
        int interval = intent.getIntExtra("EXTRA_QUERY_CDS_UPDATE_INTERVAL",
                1000);

        mObservationList.put(name, new CdsProperty(name, interval));
    }

    /**
     * Multimedia values skip the data manager entirely: they only update the cache and are
     * rebroadcast as ordinary value updates.
     */
    private final BroadcastReceiver mMultimediaUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            mCarContext.runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    if (intent.getAction().equals(
                            "ACTION_QUERY_CDS_MULTIMEDIA_VALUE_UPDATE")) {
                        String propertyName = intent
                                .getStringExtra("EXTRA_QUERY_CDS_PROPERTY_NAME");
                        String value = intent.getStringExtra("EXTRA_QUERY_CDS_VALUE_RESULT");
                        handleOnPropertyChanged(propertyName, value);
                    }
                }
            });
        }
    };

    private final BroadcastReceiver mCdsRegisterListenerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            mCarContext.runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    if (intent.getAction().equals("ACTION_QUERY_CDS_REGISTER_LISTENER")) {
                        handleRegisterListenerRequest(intent);
                    }
                }
            });
        }
    };

    /**
     * Recorder and replayer exist only when Connected.isDebug() is true; otherwise both are null,
     * so every use elsewhere sits behind that same check.
     */
    public CdsMonitor(CarContext carContext) {
        sLogger.d("CdsMonitor()");

        mCarContext = carContext;

        if (Connected.isDebug()) {
            sLogger.d("Creating instances for CdsRecorder and CdsReplayer");
            mCdsRecorder = new CdsRecorder(carContext);
            mCdsReplayer = new CdsReplayer(carContext, mCdsAdapterCallback);
        } else {
            sLogger.d("Not creating instances for CdsRecorder and CdsReplayer");
            mCdsRecorder = null;
            mCdsReplayer = null;
        }
    }

    /**
     * Answers from the cache when possible, and otherwise registers an observation and asks the
     * data manager once. A response is broadcast in every case, so the requester always hears
     * back.
     */
    private void handleGetValueRequest(Intent intent) {

        String propertyName = intent.getStringExtra("EXTRA_QUERY_CDS_PROPERTY_NAME");

        if (propertyName == null) {
            int valueType = intent.getIntExtra("EXTRA_QUERY_CDS_VALUE_TYPE", -1);
            propertyName = CarData.toName(valueType);
        }

        String ident = intent.getStringExtra("EXTRA_QUERY_CDS_VALUE_IDENT");

        sLogger.v("handleGetValueRequest(%s)", propertyName);

        String value = mObservationList.getLastKnownValue(propertyName);

        // Result codes: 0 for a cached or fetched value, and also when no data manager exists (the
        // value is then null); 1 for CarDataException; 2 for IllegalArgumentException. In both
        // error cases the value sent is null.
        int resultCode = 0;
        if (value == null) {
            // We do not know the value so far so start an observation request to get the
            // value later and also request the currently known value. This request may then
            // fail.
            handleRegisterListenerRequest(intent);
            if (mCarDataManager != null) {
                try {
                    value = mCarDataManager.getRawValue(propertyName, ident);
                    // The fetched value is cached, so the next request for the same name is
                    // answered without asking the car.
                    mObservationList.updateValue(propertyName, value);
                } catch (CarDataException e) {
                    sLogger.w("InternalCarDataManager.getValue(%s, %s) generates an exception, %s",
                            propertyName, ident, e.getMessage());
                    resultCode = 1;
                } catch (IllegalArgumentException e) {
                    sLogger.w("InternalCarDataManager.getValue(%s, %s) generates an exception, %s",
                            propertyName, ident, e.getMessage());
                    resultCode = 2;
                }
            }
        }

        sendGetValueResponse(resultCode, ident, value);
    }

    /**
     * The cache is updated before the broadcast, so a get request that follows the broadcast sees
     * the new value. CdsRecorder listens for this broadcast.
     */
    private void handleOnPropertyChanged(final String propertyName, final String value) {

        sLogger.v("onPropertyChanged(%s, %s)", propertyName, value);

        mObservationList.updateValue(propertyName, value);
        sendUpdateValueResponse(propertyName, value);
    }

    private boolean isCdsRecordingEnabled() {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mCarContext.getAndroidContext());
        // Off unless the default shared preferences hold true for debug.cds.recording.
        return settings.getBoolean("debug.cds.recording", false);
    }

    private void sendGetValueResponse(int resultCode, String ident, String value) {
        // The ident is appended to the action, so only a receiver that registered for that exact
        // action gets the answer; ident "42" gives "ACTION_QUERY_CDS_VALUE_RESPONSE42".
        Intent intent = new Intent("ACTION_QUERY_CDS_VALUE_RESPONSE" + ident);
        intent.putExtra("EXTRA_QUERY_CDS_VALUE_RESULT_CODE", resultCode);
        intent.putExtra("EXTRA_QUERY_CDS_VALUE_IDENT", ident);
        intent.putExtra("EXTRA_QUERY_CDS_VALUE_RESULT", value);
        mCarContext.getAndroidContext().sendBroadcast(intent);
    }

    private void sendUpdateValueResponse(String propertyName, String value) {
        try {
            Intent intent = new Intent("ACTION_QUERY_CDS_VALUE_UPDATE");
            intent.putExtra("EXTRA_QUERY_CDS_PROPERTY_NAME", propertyName);
            intent.putExtra("EXTRA_QUERY_CDS_VALUE_RESULT", value);
            sLogger.v("sendUpdateValueResponse(%s, %s)", propertyName, value);
            mCarContext.getAndroidContext().sendBroadcast(intent);
        } catch (NumberFormatException e) {
            // cannot convert string into value
        }
    }

    /**
     * All four receivers are registered before the observation list and data manager exist.
     */
    public void initialize() {
        sLogger.d("initialize()");
        mCarContext.registerReceiver(mCdsUpdateReceiver,
                new IntentFilter("ACTION_QUERY_CDS_PROPERTY_UPDATE"));
        mCarContext.registerReceiver(mCdsQueryReceiver,
                new IntentFilter("ACTION_QUERY_CDS_VALUE_REQUEST"));
        mCarContext.registerReceiver(mMultimediaUpdateReceiver,
                new IntentFilter("ACTION_QUERY_CDS_MULTIMEDIA_VALUE_UPDATE"));
        mCarContext.registerReceiver(mCdsRegisterListenerReceiver,
                new IntentFilter("ACTION_QUERY_CDS_REGISTER_LISTENER"));
        mObservationList = new ObservationList(null);
        // The short-circuit keeps release builds from touching the null replayer. In debug builds
        // a successful replay start skips both the live data manager and recording.
        if (!Connected.isDebug() || !mCdsReplayer.startReplaying()) {
            mCarDataManager = new InternalCarDataManager(mCarContext, mCdsAdapterCallback);
            mObservationList.setDataManager(mCarDataManager);
            // Recording needs debug mode and the preference flag, and it is only reached when
            // replay did not start.
            if (Connected.isDebug() && isCdsRecordingEnabled()) {
                mCdsRecorder.startRecording();
            }
        }

        if (mCdsRecorder != null ) {
            sLogger.i("CdsRecorder active: %s for appId: %s",
                    mCdsRecorder.isRunning(), mCarContext.getApplicationName());
        } else {
            sLogger.i("CdsRecorder not initialized for appId: %s ", mCarContext.getApplicationName());
        }
        if (mCdsReplayer != null) {
            sLogger.i("CdsReplayer active: %s for appId: %s ",
                    mCdsReplayer.isRunning(), mCarContext.getApplicationName());
        } else {
            sLogger.i("CdsReplayer not initialized for appId: %s ", mCarContext.getApplicationName());
        }
    }

    /**
     * Expects initialize to have run, since it clears mObservationList without a null check.
     * Recorder and replayer are stopped only if running, and only in debug builds, where they
     * exist.
     */
    public void uninitialize() {
        if (Connected.isDebug()) {
            if (mCdsRecorder.isRunning()) {
                mCdsRecorder.stopRecording();
            }
            if (mCdsReplayer.isRunning()) {
                mCdsReplayer.stopReplaying();
            }
        }
        mObservationList.clear();
        mCarContext.unregisterReceiver(mCdsQueryReceiver);
        mCarContext.unregisterReceiver(mMultimediaUpdateReceiver);
        mCarContext.unregisterReceiver(mCdsRegisterListenerReceiver);
        mCarContext.unregisterReceiver(mCdsUpdateReceiver);
    }

}
