package com.sysalio.connected.internal.ui.lifecycle;

import com.sysalio.connected.car.util.Logger;

/**
 * State for a stopped CarActivity which waits for the result of another CarActivity.
 */
public class ActivityStateWaitingForResultStopped extends ActivityState {

    /**
     * This logger is shared by all instances and has no class-name suffix, unlike the inherited
     * mLogger.
     */
    private static final Logger sLogger = Logger.getLogger("connected.library.ui.lifecycle");

    /**
     * Constructor.
     *
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateWaitingForResultStopped(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);
    }

    /**
     * After entry this state we can leave it by getting an onShow(), an onFocus(), an onStarted()
     * or an onDestroy().
     */
    @Override
    public void onEntry() {
        super.onEntry();
        // onStop runs on entry. onDestroy is inherited, so destroying from here goes straight to
        // Destroyed.
        mCarActivityStatemachine.getCarActivity().onStop();
    }

    @Override
    public void onExit() {
        super.onExit();
        // Adds a debug line on exit next to the base verbose log.
        sLogger.d("Exit ActivityStateWaitingForResultStopped");
    }

    /**
     * If we get an onFocus we go to the ActivityStateWaitingForResultStarted-State.
     */
    public void onFocus() {
        super.onFocus();
        // Focus and show both go to the started waiting state, which calls onStart with null data.
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultStarted(
                mCarActivityStatemachine));
    }

    /**
     * onShow() shows us a visible CarActivity so we have to go to the
     * ActivityStateWaitingForResultStarted-State.
     */
    public void onShow() {
        super.onShow();
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultStarted(
                mCarActivityStatemachine));
    }

    /**
     * The Application got started while waiting for the result. This breaks the
     * waiting-for-result process.
     */
    public void onStarted() {
        super.onStarted();
        // Starting the application here abandons the wait. The broken state then goes to Started,
        // and the awaited result is never reported.
        mCarActivityStatemachine
                .setState(new ActivityStateWaitingForResultBroken(mCarActivityStatemachine));
    }

}
