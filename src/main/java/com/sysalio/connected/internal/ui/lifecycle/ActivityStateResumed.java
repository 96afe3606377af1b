package com.sysalio.connected.internal.ui.lifecycle;

/**
 * State for a CarActivity which has the Focus and is visible. We can do following then:
 * onDestroy or just onPause. This class equals the onResume() method in the
 * standard-Android-Lifecycle.
 */
class ActivityStateResumed extends ActivityState {

    /**
     * Constructor.
     *
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateResumed(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);
    }

    /**
     * Occurs when the CarActivity gets destroyed; we pause it first.
     */
    public void onDestroy() {
        // super is not called, because the base version would skip the pause and stop steps.
        mLogger.d(mActivityName + "." + getClass().getSimpleName() + ".onDestroy()");

        // Destroy cascades Resumed, then Paused, then Stopped, then Destroyed, so onPause, onStop
        // and onDestroy run in that order.
        mCarActivityStatemachine.setState(new ActivityStatePaused(mCarActivityStatemachine));
        mCarActivityStatemachine.onDestroy();
    }

    @Override
    public void onEntry() {
        super.onEntry();
        mCarActivityStatemachine.getCarActivity().onResume();
    }

    /**
     * If we lost Focus we switch to the PauseState.
     */
    public void onFocusLost() {
        super.onFocusLost();
        mCarActivityStatemachine.setState(new ActivityStatePaused(mCarActivityStatemachine));
    }

    /**
     * If we lose view, we go to the PausedState, because we are also not Focused.
     */
    public void onHide() {
        super.onHide();
        mCarActivityStatemachine.setState(new ActivityStatePaused(mCarActivityStatemachine));
        // The hide is forwarded to Paused after the switch, so a single onHide drives Resumed
        // through Paused to Stopped.
        mCarActivityStatemachine.onHide();
    }

    /**
     * We start to wait for a Result from another CarActivity.
     */
    public void onWaitForResult() {
        super.onWaitForResult();
        // Resumed and Paused react to onWaitForResult; every other state just logs it.
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultResumed(
                mCarActivityStatemachine));
    }
}
