/*
 * Runs each car application on its own looper thread inside an Android service, tracking the
 * threads in a map keyed by application id. onStartCommand reads the intent extras and dispatches
 * start, stop or restart to startCarApplication and stopCarApplication. A CarApplicationThread
 * builds the application by reflection, connects it, creates its Handler and then runs the message
 * loop. cancel posts a stopping broadcast and a cancellation runnable onto that Handler; the
 * runnable disconnects the application and quits the looper. Two monitors coordinate the threads:
 * mStartingSyncObject lets cancel wait for the Handler to exist, and mCancelationSyncObject lets a
 * new start wait for an earlier instance to finish cancelling.
 */
package com.sysalio.connected.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.Connected;
import com.sysalio.connected.car.CarDataException;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.internal.ui.resource.CarAssetManagerAndroid;
import com.sysalio.connected.internal.ui.resource.ICarAssetManager;
import com.sysalio.connected.internal.util.BroadcastRegistrationHelper;
import com.sysalio.connected.internal.util.DateLogFileWriter;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.ThreadPoolNotifier;
import com.sysalio.connected.media.CarAudioException;
import com.sysalio.connected.ui.CarUiException;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import de.torvatec.idrive.BMWRemoting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * A launcher for Car applications.
 */
public final class CarApplicationLauncher extends Service {

    /** Start application */
    public static final String COMMAND_START = "start";

    /** Stop application. */
    public static final String COMMAND_STOP = "stop";

    /** Restart application. */
    public static final String COMMAND_RESTART = "restart";

    /**
     * Order matters here: index 0 is the entry stopApplications stops last, and run reads indexes
     * 0 and 1 directly to leave both ids without a watchdog. isInternalApp compares against every
     * entry, ignoring case.
     */
    public static final String[] sInternalAppIds = { "applicationmanager",
            "audiomanager" };

    /**
     * In milliseconds, so 30 seconds; used for both connect in run and disconnect in the
     * cancellation runnable.
     */
    private static final int CAR_CONNECTION_TIMEOUT = 30 * 1000;

    private static final Logger sLogger = Logger
            .getLogger("connected.library.appmanager");

    /** A syncronization object for canceling of applications. */
    private final Object mCancelationSyncObject = new Object();

    /** A syncronization object for starting of applications. */
    private final Object mStartingSyncObject = new Object();

    /** Application states. */
    public static enum CarApplicationState {
        /**
         * A thread starts in STARTING and becomes RUNNING after a successful connect, unless
         * cancel has already set CANCELING. It turns UNDEFINED when the cancellation runnable
         * finishes. getApplicationState also reports UNDEFINED for ids missing from the map, which
         * is the only state in which startCarApplication creates a new thread.
         */
        UNDEFINED, STARTING, RUNNING, CANCELING
    }

    /**
     * Class encapsulating the thread for a single CarApplication.
     */
    public class CarApplicationThread extends Thread {

        /** The message handler to interact with the CarApplication object. */
        private Handler mHandler;

        /** The Looper of this thread. */
        private Looper mLooper;

        /** The car applications current state. */
        private volatile CarApplicationState mState = CarApplicationState.STARTING;

        /** The car application. */
        CarApplication mCarApplication;

        /**
         * Holds the id, version, host, port, USB port id and RHMIVersion used to build and connect
         * the application; the broadcasts and runnables read the id from here.
         */
        protected CarApplicationThreadData mCredentials;

        /**
         * Created only in run, after the Handler exists, for non-internal ids with no pending
         * cancel; otherwise it stays null, which is why cancel checks it.
         */
        private CarApplicationThreadWatchdog mWatchdog;

        /** The stop cause of a cancel that came before the handler existed. */
        private volatile String mPendingCancelCause;

        /**
         * A car application stopped runnable.
         */
        private class CarApplicationStoppedRunnable implements Runnable {

            /**
             * Sent as the EXTRA_APPLICATION_CAUSE value of the stopping broadcast.
             */
            private final String mCause;

            /**
             * Creates the runnable for the given stop cause.
             */
            public CarApplicationStoppedRunnable(String cause) {
                mCause = cause;
            }

            @Override
            public void run() {
                // Runs on the application's looper thread. cancel posts it before the cancellation
                // runnable, so the stopping broadcast goes out before the disconnect.
                notifyApplicationStopping(mCredentials.mAppId, mCause);
            }
        }

        /**
         * A car application cancellation runnable.
         */
        private class CarApplicationCancellationRunnable implements Runnable {

            @SuppressWarnings("synthetic-access")
            @Override
            public void run() {
                // Runs on the looper thread. Removing the id from the map first makes
                // getApplicationState report UNDEFINED for it, so a waiting startCarApplication
                // can launch a new thread once notified below.
                sLogger.d("CarApplicationThread: cancellation %s -- start",
                        mCredentials.mAppId);
                // With no application instance, none of the map removal, disconnect, state change
                // or notify happens; only the looper quit below is attempted.
                if (mCarApplication != null) {
                    // first we remove the app from the list of available apps
                    if (getLauncher().mApplications.containsKey(mCredentials.mAppId)) {
                        synchronized (mApplications) {
                            mApplications.remove(mCredentials.mAppId);
                        }
                    }

                    // disconnect
                    try {
                        // Failures are only logged, so the state still reaches UNDEFINED and
                        // waiters are still woken.
                        mCarApplication.disconnect(CAR_CONNECTION_TIMEOUT);
                    }
                    catch (Exception ex) {
                        sLogger.e(ex, "Cannot properly disconnect car application");
                    }
                    // leak prevention
                    try {
                        mCarApplication.unleakReceivers();
                    }
                    catch (Exception ex) {
                        sLogger.e(ex, "Cannot unleak receivers");
                    }
                    // free resources
                    mState = CarApplicationState.UNDEFINED;

                    // notify possible waiters on the CarApp
                    synchronized (mCancelationSyncObject) {
                        // Wakes startCarApplication, which waits up to 15 seconds on this monitor
                        // when a restart finds the id still CANCELING.
                        mCancelationSyncObject.notifyAll();
                    }
                }

                // free the message loop in order to unlock
                // the message loop in the thread
                if (mLooper != null && mHandler != null) {
                    // The quit is posted as a new message, so messages already queued ahead of it
                    // still run. Once loop returns, the UNDEFINED state set above also ends the
                    // while loop in run.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // mLooper is checked again when the message runs, because run clears
                            // it after the loop exits.
                            if (mLooper != null) {
                                mLooper.quit();
                            }
                        }
                    });
                }
            }
        }

        /**
         * Creates a new CarApplicationThread with the specified credentials.
         * 
         * @param credentials
         *            the credentials required for connecting to the car server.
         */
        public CarApplicationThread(CarApplicationThreadData credentials) {
            // Only stores the credentials; nothing is built or connected until the thread is
            // started.
            this.mCredentials = credentials;
        }

        /**
         * Instantiate the car application class.
         * 
         * @throws ApplicationNotFoundException
         *             if car application cannot be instantiated.
         */
        private CarApplication instantiateCarApplication(String appId, String appVersion,
                String securityServicePkgName, String securityServiceAction)
                throws ApplicationNotFoundException {
            // Tries three public constructor shapes in turn. The first takes id, version, package,
            // action, Context and RHMIVersion. The second takes id, action and Context. The third
            // adds host, port and USB port id before the RHMIVersion. Any exception in one
            // attempt, including a ClassCastException from the cast, moves on to the next attempt.
            sLogger.d("instantiateCarApp %s (%s) - version %s", appId, securityServiceAction,
                    appVersion);
            Class<?> applicationClass = null;
            CarApplication app = null;

            /* check if CarApplication has the correct constructor */
            ICarAssetManager assetManager = new CarAssetManagerAndroid(
                    CarApplicationLauncher.this,
                    appId);

            try {
                // If this lookup throws, the second attempt looks the class up again. If that also
                // throws, applicationClass stays null, so getConstructor in the third attempt
                // throws a NullPointerException. That exception is caught as e2 and becomes
                // ApplicationNotFoundException.
                applicationClass = assetManager.getApplicationClass();

                Class<?>[] parameterTypes = {
                        String.class,
                        String.class,
                        String.class,
                        String.class,
                        Context.class,
                        BMWRemoting.RHMIVersion.class
                };
                Constructor<?> constructor = applicationClass
                        .getConstructor(parameterTypes);
                app = (CarApplication) constructor.newInstance(appId, appVersion,
                        securityServicePkgName,
                        securityServiceAction, CarApplicationLauncher.this, mCredentials.mRHMIVersion);
            }
            catch (Exception e) {
                try {
                    Class<?>[] parameterTypes2 = {
                            String.class, String.class, Context.class
                    };
                    applicationClass = assetManager.getApplicationClass();
                    Constructor<?> constructor = applicationClass
                            .getConstructor(parameterTypes2);
                    app = (CarApplication) constructor.newInstance(appId, securityServiceAction,
                            CarApplicationLauncher.this);
                }
                catch (Exception e1) {
                    Class<?>[] parameterTypes3 = {
                            String.class, String.class, String.class, String.class, Context.class,
                            String.class, int.class, int.class, BMWRemoting.RHMIVersion.class
                    };
                    try {
                        Constructor constructor = applicationClass.getConstructor(parameterTypes3);
                        app = (CarApplication) constructor.newInstance(appId, appVersion,
                                securityServicePkgName,
                                securityServiceAction, CarApplicationLauncher.this,
                                mCredentials.mHost, mCredentials.mPort,
                                mCredentials.mUsbPortId, mCredentials.mRHMIVersion);
                    }
                    catch (Exception e2) {
                        sLogger.e(e2, "Error instantiating CarApplication for %s (%s)",
                                applicationClass,
                                appId);
                        // This is the only way the method fails; run catches it and broadcasts
                        // CAUSE_APP_CRASH.
                        throw new ApplicationNotFoundException(
                                "Error instantating CarApplication for "
                                        + applicationClass,
                                appId);
                    }

                }
            }

            // Non-null here, because reaching this line means one of the newInstance calls
            // returned.
            return app;
        }

        /**
         * Broadcasts that the CarApplication cannot start.
         * 
         * @param appId
         *            the application id.
         */
        @SuppressWarnings("synthetic-access")
        private void notifyApplicationCannotStart(String appId, String cause) {
            // Sent from run when instantiation fails, with cause CAUSE_APP_CRASH, or when connect
            // fails, with the cause string connect returned.
            sLogger.d("notifyApplicationCannotStart(%s, %s)", appId, cause);
            Intent intent = new Intent("com.sysalio.connected.app.ACTION_CAR_APPLICATION_CANNOT_START");
            intent.putExtra("EXTRA_APPLICATION_ID", mCredentials.mAppId);
            intent.putExtra("EXTRA_APPLICATION_CAUSE", cause);
            CarApplicationLauncher.this.sendBroadcast(intent);
        }

        /**
         * Broadcasts that the CarApplication is stopping.
         * 
         * @param appId
         *            the application id.
         */
        private void notifyApplicationStopping(String appId, String cause) {
            // Carries the same two extras as the cannot-start broadcast. It reaches receivers only
            // through CarApplicationStoppedRunnable, so it runs on the looper thread.
            sLogger.d("notifyApplicationStop(%s, %s)", appId, cause);
            Intent intent = new Intent("com.sysalio.connected.app.ACTION_CAR_APPLICATION_STOPPING");
            intent.putExtra("EXTRA_APPLICATION_ID", mCredentials.mAppId);
            intent.putExtra("EXTRA_APPLICATION_CAUSE", cause);
            CarApplicationLauncher.this.sendBroadcast(intent);
        }

        /**
         * Stops this car application.
         */
        public void cancel(final String cause) {
            // Called from the service thread by stopCarApplication and from the looper thread by
            // run's exception handlers.
            sLogger.d("CarApplicationThread: cancel(%s) %s state = %s", cause,
                    mCredentials.mAppId, mState);
            
            // The early return makes repeated calls cheap: only the first call after a state
            // change posts anything.
            if (mState == CarApplicationState.CANCELING) {
                return;
            }
            
            mState = CarApplicationState.CANCELING;

            if (mWatchdog != null) {
                mWatchdog.stopWatchdog();
            }

            // mHandler exists only after connect succeeds, so a stop during a 30-second connect
            // waits here for at most 2 seconds. For example, a stop that arrives 1 second into
            // connect times out after 2 seconds and stores its cause. run then reads that cause
            // after creating the Handler and posts the same two runnables itself.
            if (mHandler == null) {
                synchronized (mStartingSyncObject) {
                    try {
                        mStartingSyncObject.wait(2000);
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    if (mHandler == null) {
                        mPendingCancelCause = cause;
                    }
                }
            }

            if (mHandler != null) {
                sLogger.d("CarApplicationThread: posting app stopped runnable");
                mHandler.post(new CarApplicationStoppedRunnable(cause));
                // onTerminating runs directly on the caller's thread, between the two posts, and
                // not on the looper thread.
                if (mCarApplication != null) {
                    mCarApplication.onTerminating();
                }
                sLogger.d("CarApplicationThread: posting cancellation runnable");
                mHandler.post(new CarApplicationCancellationRunnable());
            }
            else {
                sLogger.w("CarApplicationThread: cancel(): mHandler == null");
            }
        }

        /**
         * @return the current car application state
         */
        public CarApplicationState getApplicationState() {
            // mState is volatile, so other threads read the latest value without locking.
            return mState;
        }

        /**
         * @return the credentials for this car application thread.
         */
        public CarApplicationThreadData getCredentials() {
            return mCredentials;
        }

        /**
         * Records the exception with the id, the version and the current time, then hands the
         * record to every crash listener of the health monitor through its notifier.
         */
        public void notifyCrashListener(Exception ex) {
            final CarApplicationCrash crash = new CarApplicationCrash(
                    ex, mCredentials.mAppId, mCredentials.mAppVersion, new Date());
            //send notifications
            CarApplicationHealthMonitor.INSTANCE.getCrashNotifier().notifyListeners(
                    new ThreadPoolNotifier.ListenerAction<CarApplicationCrashListener>() {
                        @Override
                        public void run(CarApplicationCrashListener listener) {
                            listener.onApplicationCrashed(crash);
                        }
                    });
        }

        /**
         * Runs the message loop of this thread.
         */
        @SuppressWarnings("synthetic-access")
        @Override
        public void run() {
            // The looper must be prepared before any Handler is created on this thread. The
            // Handler is created only after instantiation and connect succeed.
            Looper.prepare();
            mLooper = Looper.myLooper();

            try {
                mCarApplication = instantiateCarApplication(
                        mCredentials.mAppId,
                        mCredentials.mAppVersion,
                        mCredentials.mSecurityServicePkgName,
                        mCredentials.mSecurityServiceAction);
            }
            catch (ApplicationNotFoundException ex) {
                // The id is removed from the map so a later start sees UNDEFINED. The looper was
                // prepared but is never looped, so returning here ends the thread.
                sLogger.e(ex, "Error while instantiating car application " + mCredentials.mAppId);
                if (mApplications.containsKey(mCredentials.mAppId)) {
                    synchronized (mApplications) {
                        mApplications.remove(mCredentials.mAppId);
                    }
                }
                // free the message loop
                mLooper = null;
                notifyApplicationCannotStart(mCredentials.mAppId,
                        "CAUSE_APP_CRASH");
                return;
            }

            // A null result means success; any other value is the failure cause passed on in the
            // cannot-start broadcast.
            String failureCause = mCarApplication
                    .connect(mCredentials.mHost,
                            mCredentials.mPort,
                            mCredentials.mUsbPortId,
                            CAR_CONNECTION_TIMEOUT);
            if (failureCause != null) {
                sLogger.e("Error connecting CarApplication with id %s.",
                        mCredentials.mAppId);
                if (mApplications.containsKey(mCredentials.mAppId)) {
                    synchronized (mApplications) {
                        mApplications.remove(mCredentials.mAppId);
                    }
                }
                // free the message loop
                mLooper = null;
                notifyApplicationCannotStart(mCredentials.mAppId, failureCause);
                return;
            }
            // notify possible waiters on the CarApp
            synchronized (mStartingSyncObject) {
                // This Handler binds to the looper prepared above. It is created under the same
                // lock cancel waits on, so a waiting cancel sees it as soon as notifyAll fires.
                mHandler = new Handler();

                // Keeps CANCELING if cancel arrived during connect, so that call is not lost.
                if (mState != CarApplicationState.CANCELING) {
                    mState = CarApplicationState.RUNNING;
                }
                mStartingSyncObject.notifyAll();
            }
            // Read once, after the Handler is published. cancel sets this field only under the
            // same lock and only while mHandler is null, so no new pending cause can appear after
            // the block above.
            final String pendingCancelCause = mPendingCancelCause;

            sLogger.d("Entering the message loop for CarApplication %s.", mCredentials.mAppId);

            // Watchdogs are skipped for both internal ids and for an application that is already
            // cancelled.
            if (pendingCancelCause == null
                    && !sInternalAppIds[0].equalsIgnoreCase(mCredentials.mAppId)
                    && !sInternalAppIds[1].equalsIgnoreCase(mCredentials.mAppId)) {
                mWatchdog = new CarApplicationThreadWatchdog(mCredentials.mAppId,
                        mHandler,
                        CarApplicationHealthMonitor.INSTANCE.getAnrNotifier());

                mWatchdog.startWatchdog();
            }
            try {
                // create runs before the loop starts. Any cancel made from its failure handlers
                // only posts messages, and those run once Looper.loop begins. Security and
                // permission failures map to CAUSE_CANNOT_AUTH, both timeout types map to
                // CAUSE_TIMEOUT, IOException maps to CAUSE_PHYSICAL_DISCONNECT, and anything else
                // maps to CAUSE_CANNOT_CREATE. Only the auth failures and the catch-all also
                // notify crash listeners.
                mCarApplication.create();
            }
            catch (Exception ex) {
                if (ex instanceof SecurityException) {
                    notifyCrashListener(ex);
                    cancel("CAUSE_CANNOT_AUTH");
                }
                else if (ex instanceof org.apache.etch.util.TimeoutException
                        || ex instanceof TimeoutException) {
                    cancel("CAUSE_TIMEOUT");
                }
                else if (ex instanceof IOException) {
                    cancel("CAUSE_PHYSICAL_DISCONNECT");
                }
                else if (ex instanceof PermissionDeniedException) {
                    notifyCrashListener(ex);
                    cancel("CAUSE_CANNOT_AUTH");
                }
                else {
                    notifyCrashListener(ex);
                    cancel("CAUSE_CANNOT_CREATE");
                }
            }

            // Carries out the cancel that arrived before the Handler existed, using the same
            // sequence cancel posts: the stopped runnable, then onTerminating, then cancellation.
            if (pendingCancelCause != null) {
                mHandler.post(new CarApplicationStoppedRunnable(pendingCancelCause));
                mCarApplication.onTerminating();
                mHandler.post(new CarApplicationCancellationRunnable());
            }

            // main message loop
            while (mState != CarApplicationState.UNDEFINED) {
                // Looper.loop returns after the posted quit. It also exits when a message throws,
                // and the loop is then re-entered while the state is not UNDEFINED. After a
                // non-tolerated exception, cancel posts the cleanup runnables, and re-entering the
                // loop lets them run.
                try {
                    Looper.loop();
                }
                catch (Exception ex) {
                    // tolerated exceptions
                    if (ex instanceof CarUiException || ex instanceof CarDataException
                            || ex instanceof CarAudioException) {
                        sLogger.i(ex,
                                "Tolerated exception in the message loop for CarApplication %s.",
                                mCredentials.mAppId);
                    }
                    else {
                        // The crash report file is written only in debug builds; the error is
                        // always logged on the next line.
                        if (Connected.isDebug()) {
                            // write a crash report file
                            DateLogFileWriter.writeLogFile(getApplicationContext(),
                                    "crash_report_" + mCredentials.mAppId, ex);
                        }

                        sLogger.e(ex, "Error during message loop for CarApplication %s.",
                                mCredentials.mAppId);
                        // Uses the same mapping as the create failures, except that the catch-all
                        // cause here is CAUSE_APP_CRASH. Any cancel after the first returns early
                        // because the state is already CANCELING.
                        if (ex instanceof SecurityException) {
                            notifyCrashListener(ex);
                            cancel("CAUSE_CANNOT_AUTH");
                        }
                        else if (ex instanceof org.apache.etch.util.TimeoutException
                                || ex instanceof TimeoutException) {
                            cancel("CAUSE_TIMEOUT");
                        }
                        else if (ex instanceof IOException) {
                            cancel("CAUSE_PHYSICAL_DISCONNECT");
                        }
                        else if (ex instanceof PermissionDeniedException) {
                            notifyCrashListener(ex);
                            cancel("CAUSE_CANNOT_AUTH");
                        }
                        else {
                            notifyCrashListener(ex);
                            cancel("CAUSE_APP_CRASH");
                        }
                    }
                }
            }

            sLogger.d("Leaving the message loop for CarApplication %s.",
                    mCredentials.mAppId);
            // Clearing these references after the loop lets the finished thread object release the
            // application and its looper.
            mCarApplication = null;
            // free CarApplicationThread object.
            mLooper = null;
        }

        /**
         * Writes the exception's stack trace to connected_app/log under the app's external files
         * directory. It writes only when external storage is mounted and the directory is
         * writable. The file name is the yyyy_MM_dd_HH_mm_ timestamp, then fileEnding, then .log,
         * so an ending of "x" yields "<timestamp>x.log". IOExceptions are logged, not thrown.
         */
        public void writeLogFile(String fileEnding, Exception ex) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                try {
                    File sdCard = getApplicationContext().getExternalFilesDir(null);
                    if (sdCard.canWrite()) {
                        String startDate = new SimpleDateFormat("yyyy_MM_dd_HH_mm_").format(new Date());

                        File folder = new File(sdCard, "connected_app/log");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        File file = new File(folder, startDate + fileEnding + ".log");
                        FileWriter fw = new FileWriter(file);
                        BufferedWriter bw = new BufferedWriter(fw);

                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        ex.printStackTrace(pw);
                        bw.write(sw.toString());
                        bw.close();
                    }
                }
                catch (IOException ioEx) {
                    sLogger.e(ioEx, "Could not write dump file");
                }
            }
        }

        /**
         * @return the parent service.
         */
        final CarApplicationLauncher getLauncher() {
            // Gives inner runnables access to the enclosing service; used by the cancellation
            // runnable to reach the map.
            return CarApplicationLauncher.this;
        }
    }

    /**
     * Application Lum receiver.
     */
    private final BroadcastReceiver mApplicationLumReceiver = new BroadcastReceiver() {
        @Override
        @SuppressWarnings("synthetic-access")
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // The id comes from EXTRA_APPLICATION_ID; the handler it is passed to only logs it.
            String appId = intent.getStringExtra("EXTRA_APPLICATION_ID");
            onApplicationLum(appId);
        }
    };

    /**
     * Application Audio Lum receiver.
     */
    private final BroadcastReceiver mApplicationAudioLumReceiver = new BroadcastReceiver() {
        @Override
        @SuppressWarnings("synthetic-access")
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String appId = intent.getStringExtra("EXTRA_APPLICATION_ID");
            // The focus state is passed along, but onApplicationAudioLum logs only the id.
            String audioState = intent
                    .getStringExtra("EXTRA_AUDIO_FOCUS_STATE");
            onApplicationAudioLum(appId, audioState);
        }
    };

    /**
     * Currently executed applications.
     */
    private final Map<String, CarApplicationThread> mApplications =
            new HashMap<String, CarApplicationThread>();

    /**
     * Returns whether the passed ApplicationID is internal.
     * 
     * @param appId
     *            the application id.
     */
    public static boolean isInternalApp(String appId) {
        // Case-insensitive match; a null appId matches nothing, because equalsIgnoreCase(null)
        // returns false.
        boolean ret = false;

        for (String appIndex : sInternalAppIds) {
            if (appIndex.equalsIgnoreCase(appId)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Called when an application LUM broadcast is received.
     * 
     * @param appId
     *            the id of the application.
     */
    public void onApplicationLum(String appId) {
        sLogger.d("onApplicationLum(%s)", appId);
    }

    /**
     * Called when an application audio LUM broadcast is received.
     * 
     * @param appId
     *            the id of the application.
     * @param newAudioFocusState
     *            the kind of new audio focus.
     */
    public void onApplicationAudioLum(String appId, String newAudioFocusState) {
        sLogger.d("onApplicationAudioLum(%s)", appId);
    }

    /**
     * Returns the current state of an application.
     * 
     * @param appId
     *            the application id.
     */
    @SuppressWarnings("synthetic-access")
    private CarApplicationState getApplicationState(String appId) {
        // Ids that are absent map to UNDEFINED; this is how both a finished cancel, which removes
        // the entry, and a failed start become startable again.
        CarApplicationState ret = CarApplicationState.UNDEFINED;

        if (mApplications.containsKey(appId)) {
            ret = mApplications.get(appId).getApplicationState();
        }

        return ret;
    }

    /**
     * Returns the extras of the received intent.
     * 
     * @param intent
     *            the intent
     * @return the extras or null if the intent is null.
     */
    private Bundle getExtras(Intent intent) {
        // Lets onStartCommand treat a null intent the same as one without extras.
        Bundle extras = null;

        if (intent != null) {
            extras = intent.getExtras();
        }

        return extras;
    }

    /**
     * The service is used only through startService commands; it does not support binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // no binding
        return null;
    }

    @Override
    public void onCreate() {
        // Registers three receivers, and onDestroy unregisters the same three. A receiver added
        // here must also be removed there.
        super.onCreate();
        sLogger.d("onCreate()");

        // broadcast receivers
        BroadcastRegistrationHelper.registerReceiverExported(this,
                mApplicationLumReceiver,
                new IntentFilter("com.sysalio.connected.app.ACTION_CAR_APPLICATION_LUM"));

        BroadcastRegistrationHelper.registerReceiverExported(this,
                mApplicationAudioLumReceiver,
                new IntentFilter(
                        "com.sysalio.connected.app.ACTION_CAR_APPLICATION_AUDIO_LUM"));

        //Register additional receivers
        BroadcastRegistrationHelper.registerReceiverExported(this,
                mAccessoryDetachedReceiver,
                new IntentFilter(
                        "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_DETACHED"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sLogger.d("onDestroy()");

        // Each receiver registered in onCreate is removed here, matching the registrations one for
        // one.
        unregisterReceiver(mApplicationLumReceiver);
        unregisterReceiver(mApplicationAudioLumReceiver);
        unregisterReceiver(mAccessoryDetachedReceiver);
    }

    /**
     * Executes the start command for launching Car Application.
     * 
     * @param extras
     *            the extras of intent.
     * @param builder
     *            the CarApplicationThreadData.Builder.
     */
    private void executeStartCarApplication(Bundle extras,
            CarApplicationThreadData.Builder builder) {
        // The package name, security_service and address extras are required; if any is missing,
        // this logs and returns without starting or broadcasting. Missing instance_id defaults to
        // -1, and a missing port defaults to 4004. An RHMI version string that is absent or
        // matches no constant name becomes null.
        BMWRemoting.RHMIVersion version;
        String rhmiVersion = extras.getString("EXTRA_RHMI_VERSION");
        String secServicePkgName = extras
                .getString("EXTRA_APPLICATION_PKG_NAME");
        String secServiceAction = extras
                .getString("security_service");
        String address = extras.getString("address");
        int usbPortId = extras.getInt("instance_id", -1);
        int port = extras.getInt("port", 4004);

        if (secServicePkgName == null || secServiceAction == null || address == null) {
            sLogger.e("We couldn't get a required extra: "
                    + "secServicePkgName = %s, secServiceAction = %s, address = %s",
                    secServicePkgName,
                    secServiceAction,
                    address);
            return;
        }

        if (rhmiVersion != null) {
            try {
                version = BMWRemoting.RHMIVersion.valueOf(rhmiVersion);
            }
            catch (IllegalArgumentException exception) {
                sLogger.w("No RHMIVersion found for string %s", rhmiVersion);
                version = null;
            }
        }
        else {
            version = null;
        }

        // The builder already carries the id and version set in onStartCommand, so both builds
        // share those values.
        builder.securityServicePkgName(secServicePkgName)
                .securityServiceAction(secServiceAction)
                .usbPortId(usbPortId)
                .address(address)
                .port(port)
                .rhmiVersion(version);

        CarApplicationThreadData startCredentials = builder.build();

        String extra = extras.getString("EXTRA_ACCESSORY_BRAND");
        if (extra != null) {
            // Stores the brand in a static field shared process-wide, and only when the extra is
            // present.
            Connected.sAccessoryBrand = extra;
            sLogger.d("Brand = %s", Connected.sAccessoryBrand);
        }
        sLogger.d("onStartCommand(%s) %s start - version %s - rhmiVersion %s",
                startCredentials.mAppId,
                startCredentials.mSecurityServiceAction,
                startCredentials.mAppVersion, startCredentials.mRHMIVersion);

        // start the car application
        startCarApplication(startCredentials);
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public int onStartCommand(Intent intent, int flags, int startId) {

        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        super.onStartCommand(intent, flags, startId);
        // START_REDELIVER_INTENT asks Android to restart the service with the last intent if the
        // process is killed, even when nothing was started.
        int ret = START_REDELIVER_INTENT;

        Bundle extras = getExtras(intent);

        if (extras != null) {
            String command = extras.getString("EXTRA_COMMAND");
            String appId = extras.getString("EXTRA_APPLICATION_ID");
            String appVersion = extras.getString("EXTRA_APPLICATION_VERSION");

            // Command, id and version are all required; if any is missing, nothing happens and the
            // intent is ignored.
            if (command != null && appId != null && appVersion != null) {

                CarApplicationThreadData.Builder builder = new CarApplicationThreadData.Builder();
                // This build is used only for its id by stop and restart; the start path passes
                // the builder on so more fields can be added before it is built again.
                CarApplicationThreadData startCredentials = builder.appId(appId)
                        .appVersion(appVersion)
                        .build();

                if (COMMAND_START.equalsIgnoreCase(command)) {

                    executeStartCarApplication(extras, builder);

                }
                else if (COMMAND_STOP.equalsIgnoreCase(command)) {

                    sLogger.d("onStartCommand(%s) stop",
                            startCredentials.mAppId);

                    // stop the car application
                    stopCarApplication(startCredentials.mAppId);

                }
                else if (COMMAND_RESTART.equalsIgnoreCase(command)) {

                    sLogger.d("onStartCommand(%s) restart",
                            startCredentials.mAppId);

                    // Restart works only for ids already in the map and reuses the old thread's
                    // credentials, not this intent's extras. The stop sets CANCELING, so
                    // startCarApplication then waits up to 15 seconds for the cancellation notify.
                    // Both steps run on the service's calling thread and block it.
                    if (mApplications.containsKey(startCredentials.mAppId)) {
                        CarApplicationThread oldApp = mApplications
                                .get(startCredentials.mAppId);
                        if (oldApp != null) {
                            CarApplicationThreadData startCreds = oldApp
                                    .getCredentials();

                            stopCarApplication(startCreds.mAppId);

                            startCarApplication(startCreds);

                        }
                        else {
                            sLogger.w(
                                    "Couldn't find old application with appId = %s",
                                    startCredentials.mAppId);
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Starts a car application with the specified credentials.
     * 
     * @param credentials
     *            the credentials for the car application.
     */
    @SuppressWarnings("synthetic-access")
    public void startCarApplication(CarApplicationThreadData credentials) {
        // Only UNDEFINED leads to a new thread. CANCELING first waits on mCancelationSyncObject
        // and re-reads the state. STARTING and RUNNING are only logged.
        CarApplicationState appState = getApplicationState(credentials.mAppId);

        sLogger.d("startCarApplication(%s) securityServiceAction=%s appState=%s", credentials.mAppId,
                credentials.mSecurityServiceAction, appState);

        if (appState == CarApplicationState.CANCELING) {
            synchronized (mCancelationSyncObject) {
                try {
                    // waiting 15s for app to stop
                    mCancelationSyncObject.wait(15 * 1000);
                    appState = getApplicationState(credentials.mAppId);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (appState == CarApplicationState.UNDEFINED) {

            sLogger.d("Starting CarApplication with id %s (%s).",
                    credentials.mAppId, credentials.mSecurityServiceAction);

            // Replaces any map entry for this id. Until run finishes connecting, the new entry
            // reports STARTING, so a second start for the same id is only logged.
            CarApplicationThread carModeThread = new CarApplicationThread(
                    credentials);
            mApplications.put(credentials.mAppId, carModeThread);
            carModeThread.start();
        }
        else if (appState == CarApplicationState.CANCELING) {
            sLogger.i("CarApplication with id %s hangs in the cancel() " +
                    " method.", credentials.mAppId);

        }
        else if (appState == CarApplicationState.STARTING) {
            sLogger.i("CarApplication with id %s is just starting.",
                    credentials.mAppId);
        }
        else {
            sLogger.i("CarApplication with id %s is already running.",
                    credentials.mAppId);
        }
    }

    /**
     * Stops all car applications.
     */
    public void stopApplications() {
        // Every tracked id except internal index 0 is cancelled at once. Index 0 is cancelled one
        // second later, and then the service stops itself.
        sLogger.d("stopApplications()");

        for (String appId : getRunningApps()) {
            if (!appId.equalsIgnoreCase(sInternalAppIds[0])) {
                stopCarApplication(appId);
            }
        }

        // the applicationManager app must be stopped after the car apps
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the looper of the thread that called stopApplications, because the
                // Handler was created there.
                stopCarApplication(sInternalAppIds[0]);
                stopSelf();
            }
        }, 1000);
    }

    /**
     * Stops a car application with the specified id.
     * 
     * @param appId
     *            the id of application to stop.
     */
    @SuppressWarnings("synthetic-access")
    public void stopCarApplication(String appId) {
        // Ids that are CANCELING or UNDEFINED are left alone; any other state is cancelled with
        // CAUSE_REGULAR_STOP. cancel can wait up to 2 seconds while this holds the map lock.
        sLogger.v("stopCarApplication(%s)", appId);

        if (mApplications.containsKey(appId)) {
            synchronized (mApplications) {
                CarApplicationThread carModeThread = mApplications.get(appId);

                if (carModeThread != null) {
                    CarApplicationState appState = carModeThread.getApplicationState();

                    sLogger.d("Stopping CarApplication with id %s and state=%s.", appId, appState);

                    if (appState == CarApplicationState.CANCELING
                            || appState == CarApplicationState.UNDEFINED) {
                        sLogger.i("CarApplication with id %s is just canceling.",
                                appId);
                    }
                    else {
                        carModeThread.cancel("CAUSE_REGULAR_STOP");
                    }
                }
            }
        }
        else {
            sLogger.i("CarApplication with id %s is not running.", appId);
        }
    }

    /**
     * Returns a collection of ids for running applications.
     * 
     * @return the collection with application ids.
     */
    @SuppressWarnings("synthetic-access")
    private Collection<String> getRunningApps() {
        // A snapshot, so callers iterate a copy while the cancellation runnables remove entries
        // from the live map.
        return new ArrayList<String>(mApplications.keySet());
    }
    
    public final BroadcastReceiver mAccessoryDetachedReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context ctx, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, ctx, intent);
            // A detached accessory stops every application and, after the delayed internal stop,
            // the service itself.
            stopApplications();
        }
    };

}
