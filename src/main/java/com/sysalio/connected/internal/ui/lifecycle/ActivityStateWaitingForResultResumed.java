package com.sysalio.connected.internal.ui.lifecycle;

/**
 * This state indicates that the CarActivity, while resumed, started waiting for the result of
 * another CarActivity.
 */
public class ActivityStateWaitingForResultResumed extends ActivityState {

    /**
     * Constructor.
     *
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateWaitingForResultResumed(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);
    }

    /**
     * Occurs when the CarActivity gets destroyed; we pause it first.
     */
    public void onDestroy() {
        // super is not called, because the base version would skip the pause and stop steps.
        mLogger.d(mActivityName + "." + getClass().getSimpleName() + ".onDestroy()");
        // Destroy cascades through the waiting Paused and Stopped states to Destroyed, so onPause
        // and onStop run first.
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultPaused(
                mCarActivityStatemachine));
        mCarActivityStatemachine.onDestroy();
    }

    /**
     * If we lost Focus we switch to the WaitingForResultPaused-State.
     */
    public void onFocusLost() {
        // This state has no entry callback, so onResume is not called when waiting begins.
        super.onFocusLost();
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultPaused(
                mCarActivityStatemachine));
    }

    /**
     * If we lose view, we go to the WaitingForResultPaused-State, because we are also not
     * Focused.
     */
    public void onHide() {
        super.onHide();
        // Hiding moves only to the waiting Paused state. Unlike Resumed, the hide is not forwarded
        // on to the stopped state.
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultPaused(
                mCarActivityStatemachine));
    }

}
