package com.sysalio.connected.internal.ui.lifecycle;

/**
 * State for a CarActivity which has been started, but lost its Focus. On onFocus() it comes
 * back to the ResumedState. We can also catch the onDestroy-Event here first. This class
 * equals to the original onPause()-method in the Lifecycle of an Android Activity.
 */
class ActivityStatePaused extends ActivityState {

    /**
     * Constructor.
     *
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStatePaused(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);

    }

    /**
     * super is not called, because the base version would jump straight to Destroyed.
     */
    public void onDestroy() {
        mLogger.d(mActivityName + "." + getClass().getSimpleName() + ".onDestroy()");
        // The state switches to Stopped before the machine's onDestroy runs, so onStop happens
        // before onDestroy. Swapping these two lines skips the stop.
        mCarActivityStatemachine.setState(new ActivityStateStopped(mCarActivityStatemachine));
        mCarActivityStatemachine.onDestroy();
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // onPause runs on every entry, including re-entry from Resumed.
        mCarActivityStatemachine.getCarActivity().onPause();
    }

    /**
     * If we get the Focus we go to the ResumedState.
     */
    public void onFocus() {
        super.onFocus();
        mCarActivityStatemachine.setState(new ActivityStateResumed(mCarActivityStatemachine));
    }

    /**
     * If we get onHide when we were already not Focused (PausedState) we go to
     * StoppedState.
     */
    public void onHide() {
        super.onHide();
        mCarActivityStatemachine.setState(new ActivityStateStopped(mCarActivityStatemachine));
    }

    /**
     * We start to wait for a Result from another CarActivity. We are already paused, so we
     * go to the WaitingForResultPaused-State.
     */
    public void onWaitForResult() {
        super.onWaitForResult();
        // Paused moves into waiting on onWaitForResult, as Resumed does.
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultPaused(
                mCarActivityStatemachine));
    }

    /**
     * A Result was set for us while paused (ActivityManager.handleResult). We wait for it in the
     * WaitingForResultPaused-State, which reports it on focus.
     */
    public void onSettingResult() {
        super.onSettingResult();
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultPaused(
                mCarActivityStatemachine));
    }

    /**
     * If we got an onShow-event we go to the ResumedState.
     */
    public void onShow() {
        super.onShow();
        // onShow and onFocus both lead to Resumed, so either event triggers onResume.
        mCarActivityStatemachine.setState(new ActivityStateResumed(mCarActivityStatemachine));
    }

}
