package com.sysalio.connected.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.internal.ui.ActivityManager;
import com.sysalio.connected.internal.ui.InternalApplication;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiEventDispatcher;
import com.sysalio.connected.internal.ui.RhmiPropertyType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.lifecycle.ActivityStatemachine;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.widget.CarWidget;

/**
 * Base class of all activities used on the Car platform.
 * <p>
 * The lifecycle callbacks ({@code onInitialize}, {@code onCreate}, {@code onStart}, {@code onPreview},
 * {@code onResume}, {@code onPause}, {@code onStop}, {@code onDestroy}) log their invocation and can be overridden.
 * <p>
 * <h3>Returning results</h3>
 * <p>
 * For successful use cases: {@code setCarActivityResult(CarActivity.RESULT_OK, data)}.
 * <p>
 * For unsuccessful use cases: {@code setCarActivityResult(CarActivity.RESULT_CANCELED, data)}
 * <p>
 * A CarActivity expecting a result is started with
 * {@code startCarActivityForResult(TargetCarActivity.class, REQUEST_CODE, data)}; the result is passed to
 * {@link CarActivity#onCarActivityResult(int, int, Bundle)}.
 */
public abstract class CarActivity {

    /**
     * Modalness definitions, see {@link CarActivity#setModal(Modalness)}.
     */
    public enum Modalness {
        /**
         * setModal sends value as the MODAL property. The values act as bit flags, for example 1 |
         * 2 = 3, which combines both restrictions.
         */
        NO_RESTRICTIONS(0), DISABLE_LEFT_SHIFT(1), DISABLE_STATE_REQUEST(2), DISABLE_LEFT_SHIFT_AND_STATE_REQUEST(3);

        public final int value;

        private Modalness(int value) {
            this.value = value;
        }
    }

    /** Result code used for a cancelled result by setting {@link #setCarActivityResult(int)}. */
    public static final int RESULT_CANCELED = 0;

    /** Result code used for a successful result by setting {@link #setCarActivityResult(int)}. */
    public static final int RESULT_OK = -1;

    /** Default request code. */
    public static final int REQUEST_DEFAULT = -1;

    /**
     * The log tag uses the simple name of the concrete subclass, not CarActivity.
     */
    private final Logger mLogger = Logger.getLogger("connected.library.ui", getClass().getSimpleName());

    private CarApplication mCarApplication;

    private final ActivityStatemachine mStatemachine;

    private final String mName;

    /**
     * Constructs a CarActivity object.
     */
    public CarActivity() {
        // getClass() returns the runtime subclass, so mName is that subclass's fully qualified
        // name. The statemachine is built before the subclass's field initializers run, so
        // overridden methods it calls here would see those fields unset.
        mName = getClass().getName();
        mStatemachine = new ActivityStatemachine(this);
    }

    /**
     * Call this method to set a result when your CarActivity is finished.
     * 
     * @param pResultCode
     *            Value, which will be returned to the caller of
     *            {@link #startCarActivityForResult(Class, int, Bundle)}. Either
     *            {@link #RESULT_OK} or {@link #RESULT_CANCELED}
     * 
     * @see #setCarActivityResult(int, Bundle)
     * @see #startCarActivityForResult(Class, int, Bundle)
     */
    public void setCarActivityResult(int pResultCode) {
        // A null class routes the result the same way as the two-argument overload, which also
        // passes null.
        setCarActivityResult(null, pResultCode, null);
    }

    /**
     * Call this method to set a result when this CarActivity is finished.
     * 
     * <p>
     * Use this method in your CarActivity which was started for result.
     * 
     * @param pResultCode
     *            Value, which will be returned to the caller of
     *            {@link #startCarActivityForResult(Class, int, Bundle)}. Either
     *            {@link #RESULT_OK} or {@link #RESULT_CANCELED}
     * @param pData
     *            Value, which will be returned to the caller of
     *            {@link #startCarActivityForResult(Class, int, Bundle)}.
     */
    public void setCarActivityResult(int pResultCode, Bundle pData) {
        // Services are looked up by application name. setCarApplication must have been called
        // first, otherwise getCarApplication returns null and this throws NullPointerException.
        final ActivityManager activityManager = Services.getInstance(getCarApplication().getApplicationName(),
                "ActivityManager");
        activityManager.handleResult(null, pResultCode, pData);
    }

    /**
     * Call this method to set a result when a different CarActivity is finished.
     * 
     * <p>
     * Use this method in your CarActivity which was started for result.
     * 
     * @param pClass
     *            CarActivity class for which the result is provided.
     * @param pResultCode
     *            Value, which will be returned to the caller of
     *            {@link #startCarActivityForResult(Class, int, Bundle)}. Either
     *            {@link #RESULT_OK} or {@link #RESULT_CANCELED}
     * @param pData
     *            Value, which will be returned to the caller of
     *            {@link #startCarActivityForResult(Class, int, Bundle)}.
     * 
     * @see #setCarActivityResult(int)
     * @see #setCarActivityResult(int, Bundle)
     * @see #startCarActivityForResult(Class, int, Bundle)
     */
    public void setCarActivityResult(Class<? extends CarActivity> pClass, int pResultCode, Bundle pData) {
        final ActivityManager activityManager = Services.getInstance(getCarApplication().getApplicationName(),
                "ActivityManager");
        activityManager.handleResult(pClass, pResultCode, pData);
    }

    /**
     * Access the SDKs internal Component of the {@link InternalApplication}.
     * 
     * @return The InternalApplication associated to the CarActivity
     */
    private InternalApplication getInternal() {
        // The cast requires the application's internal component to be an InternalApplication,
        // otherwise it throws ClassCastException.
        return (InternalApplication)getCarApplication().getInternal();
    }

    /**
     * Sends a broadcast that notifies the SDK and the LUM when this CarActivity is resumed.
     */
    private void sendLumBroadcast() {
        // Sent through the Android Context, so it is a system-wide broadcast, not one through
        // LocalBroadcastManager.
        Intent intent = new Intent("com.sysalio.connected.app.ACTION_CAR_APPLICATION_LUM");
        intent.putExtra("EXTRA_APPLICATION_ID", getCarApplication().getApplicationName());
        getCarApplication().getAndroidContext().sendBroadcast(intent);
    }

    /**
     * Search and return a {@link CarWidget} by its id within the state of this CarActivity.
     * 
     * @param pWidgetId
     *            The unique id of the {@link CarWidget}
     * @return the {@link CarWidget} for the id.
     */
    public CarWidget findWidgetById(int pWidgetId) {

        // The search covers only widgets of this activity's state id.
        return getInternal().findWidgetById(pWidgetId, getStateId());
    }

    /**
     * Returns the CarApplication this CarActivity is part of.
     * 
     * @return {@link CarApplication}
     */
    public CarApplication getCarApplication() {
        return mCarApplication;
    }

    /**
     * Returns the name of this CarActivity.
     * 
     * @return the name
     */
    public String getName() {
        return mName;
    }

    /**
     * Returns the target state id from this CarActivity object.
     * 
     * @return the id
     */
    public abstract int getStateId();

    /**
     * Returns the StateMachine associated to this CarActivity.
     * 
     * @return the {@link ActivityStatemachine}
     */
    public ActivityStatemachine getStatemachine() {
        return mStatemachine;
    }

    /**
     * Callback for the result of a CarActivity started with {@link #startCarActivityForResult(Class, int, Bundle)}.
     * 
     * @param pResultCode
     *            See {@link #RESULT_OK} or {@link #RESULT_CANCELED}
     * @param pRequestCode
     *            the request code
     * @param pData
     *            the data passed with the result.
     */
    public void onCarActivityResult(int pResultCode, int pRequestCode, Bundle pData) {
        mLogger.d("onCarActivityResult(%d, %d)", pResultCode, pRequestCode);
    }

    /**
     * Callback that is executed when the CarActivity is created.
     */
    public void onCreate() {
        mLogger.d("onCreate()");

    }

    /**
     * Callback that is executed when the CarActivity is destroyed.
     */
    public void onDestroy() {
        mLogger.d("onDestroy()");
    }

    /**
     * Callback that is executed when the CarActivity is initialized.
     */
    public void onInitialize() {
        mLogger.d("onInitialize()");

    }

    /**
     * Callback that is executed when the CarActivity is paused.
     */
    public void onPause() {
        mLogger.d("onPause()");

    }

    /**
     * Callback that is executed when the CarActivity is started for preview purposes.
     * 
     * @param pData
     *            The incoming data for this CarActivity.
     */
    public void onPreview(Bundle pData) {
        // A null Bundle is logged as "null" rather than throwing.
        String logMessage = "null";
        if (pData != null) {
            logMessage = pData.toString();
        }
        mLogger.d("onPreview(data = %s)", logMessage);

    }

    /**
     * Callback that is executed when the CarActivity is resumed.
     */
    public void onResume() {
        // A subclass that overrides onResume without calling super skips the broadcast below.
        mLogger.d("onResume()");

        // send a broadcast that notifies the SDK and the LUM when the app is resumed.
        sendLumBroadcast();
    }

    /**
     * Callback that is executed when the CarActivity is started.
     * 
     * @param pData
     *            The incoming data.
     */
    public void onStart(Bundle pData) {
        String dataString = pData == null ? "null" : pData.toString();
        mLogger.d("onStart(data = %s)", dataString);

    }

    /**
     * Callback that is executed when the CarActivity is stopped.
     */
    public void onStop() {
        mLogger.d("onStop()");

    }

    /**
     * Implement this method to register listeners for HMI callbacks. The default implementation does nothing.
     */
    public void registerGuiListeners() {

    }

    /**
     * Selects a {@link CarWidget} of this activity by its id.
     * 
     * @param pWidgetId
     *            The widget to select
     */
    public void selectWidget(int pWidgetId) throws CarUiException {
        getInternal().selectWidget(pWidgetId, getStateId());
    }

    /**
     * This method is called by the SDK to set the carApplication.
     * 
     * @param pCarApplication
     *            the {@link CarApplication} for this activity
     */
    public void setCarApplication(CarApplication pCarApplication) {
        mCarApplication = pCarApplication;
    }

    /**
     * Changes the modalness mode of the state of this CarActivity on the head-unit.
     * 
     * See {@link Modalness} for available states
     * 
     * @param modalness
     *            the mode that should be set
     * @throws CarUiException
     *             if the property could not be set
     */
    public void setModal(Modalness modalness) throws CarUiException {

        RhmiAdapterWrapper rhmiAdapterWrapper = Services.getInstance(mCarApplication.getApplicationName(),
                "RhmiAdapterWrapper");
        // Applies to this activity's state id only, and sends the enum's int value.
        rhmiAdapterWrapper.setProperty(getStateId(), RhmiPropertyType.MODAL, modalness.value);

    }

    /**
     * Start a CarActivity belonging to this CarApp.
     * 
     * @param pCls
     *            The CarActivity that should be started
     * @param pData
     *            The data needed by the next CarActivity
     * @throws CarUiException
     *             Thrown when the method encountered problems during execution.
     * @throws NullPointerException
     *             Thrown in case that activity with class <code>pCls</code> is not defined.
     */
    public void startCarActivity(Class<? extends CarActivity> pCls, Bundle pData) throws CarUiException,
            NullPointerException {
        getCarApplication().startCarActivity(pCls, pData);
    }

    /**
     * Start a CarActivity belonging to this CarApp. The caller expects a result.
     * 
     * @param pClass
     *            Class of the CarActivity to be started. Use NULL if a detail node is switched.
     * @param pRequestCode
     *            Request code which is returned in {@link #onCarActivityResult(int, int, Bundle)}.
     * @param pData
     *            Data to be transferred to the next CarActivity.
     * @throws CarUiException
     *             Thrown when the method encountered problems during execution.
     * @throws NullPointerException
     *             Thrown in case that activity with class <code>pClass</code> is not defined.
     */
    public void startCarActivityForResult(Class<? extends CarActivity> pClass, int pRequestCode, Bundle pData)
            throws CarUiException, NullPointerException {
        // The statemachine moves to waiting before the request is recorded and before any target
        // state changes.
        mStatemachine.onWaitForResult();

        // Records this activity's state id, the request code and the data before the target state
        // is switched.
        getInternal().mActivityManager.initStartForResult(getStateId(), pRequestCode, pData);

        // With a null class no target state is set here. The javadoc says null is for switching a
        // detail node.
        if (pClass != null) {
            getInternal().updateTargetState(pClass);

            // LocationInputCarActivity additionally needs this event dispatched after its target
            // state is set.
            if (pClass.equals(LocationInputCarActivity.class)) {
                // work around for entering the location input
                RhmiEventDispatcher dispatcher = Services.getInstance(getCarApplication().getApplicationName(),
                        "RhmiEventDispatcher");
                dispatcher.dispatchEvent("LOCATION_INPUT_ENTER_WORKAROUND", 0, 0, null);
            }
        }
    }

}
