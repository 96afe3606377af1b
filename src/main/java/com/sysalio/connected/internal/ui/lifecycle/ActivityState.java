package com.sysalio.connected.internal.ui.lifecycle;

import com.sysalio.connected.internal.ui.ActivityManager;
import com.sysalio.connected.internal.ui.ResultData;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.car.util.Logger;

/**
 * Base class for creating Car Activity states.
 */
abstract class ActivityState {

    /**
     * Every transition builds a new state bound to this same machine, so the reference never
     * changes for the life of a state.
     */
    final ActivityStatemachine mCarActivityStatemachine;
    protected final Logger mLogger = Logger.getLogger("connected.library.ui.lifecycle", getClass()
            .getSimpleName());
    protected final String mActivityName;

    /**
     * Constructor: needs access to public methods of the CarActivityStatemachine
     * 
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityState(ActivityStatemachine carActivityStatemachine) {
        mCarActivityStatemachine = carActivityStatemachine;
        // The machine must already hold its CarActivity when any state is built; the name is read
        // once here and prefixes every log line.
        mActivityName = mCarActivityStatemachine.getCarActivity().getClass().getSimpleName();
    }

    /**
     * This method copies the ResultData for the state id of this CarActivity in the
     * ActivityManager.
     */
    public void copyResult() {
        // The result is looked up by the activity's state id in the ActivityManager registered
        // under the application's name.
        int stateId = mCarActivityStatemachine.getCarActivity().getStateId();
        ((ActivityManager)Services.getInstance(mCarActivityStatemachine.getCarActivity()
                .getCarApplication().getApplicationName(),
                "ActivityManager")).copyResultDataForStateId(stateId);
    }

    /**
     * Occurs when the CarActivity gets destroyed. Switches to the ActivityStateDestroyed.
     */
    public void onDestroy() {
        // Base handling goes straight to Destroyed. States that override this step down through
        // intermediate states first, so their exit callbacks still run.
        mCarActivityStatemachine.setState(new ActivityStateDestroyed(mCarActivityStatemachine));
        mLogger.v(mActivityName + "." + getClass().getSimpleName() + ".onDestroy()");
    }

    /**
     * Is called every time we come in one of the states.
     */
    public void onEntry() {
        // The base event hooks only log. Overrides call super first, so the log line comes before
        // any transition.
        mLogger.v(mActivityName + "." + getClass().getSimpleName() + ".onEntry()");
    }

    /**
     * Is called every time we exit one of the states.
     */
    public void onExit() {
        mLogger.v(mActivityName + "." + getClass().getSimpleName() + ".onExit()");
    }

    /**
     * Unveils the Focus-Event from the SDK.
     */
    public void onFocus() {
        mLogger.v(mActivityName + "." + getClass().getSimpleName() + ".onFocus()");
    }

    /**
     * Unveils the FocusLost-Event from the SDK.
     */
    public void onFocusLost() {
        mLogger.v(mActivityName + "." + getClass().getSimpleName() + ".onFocusLost()");
    }

    /**
     * Unveils the Hide-Event from the SDK.
     */
    public void onHide() {
        mLogger.v(mActivityName + "." + getClass().getSimpleName() + ".onHide()");
    }

    /**
     * Unveils the Event of setting a result for a waiting CarActivity.
     */
    public void onSettingResult() {
        mLogger.v(mActivityName + "." + getClass().getSimpleName() + ".onSettingResult()");
    }

    /**
     * Unveils the Show-Event from the SDK.
     */
    public void onShow() {
        mLogger.v(mActivityName + "." + getClass().getSimpleName() + ".onShow()");
    }

    /**
     * Occurs right after the Application has been started.
     */
    public void onStarted() {
        mLogger.v(mActivityName + "." + getClass().getSimpleName() + ".onStarted()");
    }

    /**
     * Occurs when the CarActivity starts waiting for the result of another CarActivity.
     */
    public void onWaitForResult() {
        mLogger.v(mActivityName + "." + getClass().getSimpleName() + ".onWaitForResult()");
    }

    /**
     * This method gets the ResultData for this CarActivity and, if it is ready, passes it to
     * CarActivity.onCarActivityResult.
     */
    public void reportResult() {
        ResultData rData = ((ActivityManager)Services.getInstance(mCarActivityStatemachine
                .getCarActivity().getCarApplication().getApplicationName(),
                "ActivityManager"))
                .popResultDataFromStack(
                        mCarActivityStatemachine.getCarActivity().getStateId());
        // No callback is made when there is no result for this state id or when the result is not
        // ready yet.
        if (rData != null) {
            if (rData.isReady()) {
                mCarActivityStatemachine.getCarActivity().onCarActivityResult(
                        rData.getRequestCode(),
                        rData.getResultCode(), rData.getData());
            }
        }
    }
}
