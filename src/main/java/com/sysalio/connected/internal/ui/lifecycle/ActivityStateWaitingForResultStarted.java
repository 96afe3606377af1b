package com.sysalio.connected.internal.ui.lifecycle;

/**
 * This state indicates that a CarActivity waiting for a result has been started again.
 */
public class ActivityStateWaitingForResultStarted extends ActivityState {

    /**
     * Constructor.
     *
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateWaitingForResultStarted(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);
    }

    /**
     * Occurs when the CarActivity gets destroyed; we stop it first.
     */
    public void onDestroy() {
        mLogger.d(mActivityName + "." + getClass().getSimpleName() + ".onDestroy()");
        // The state switches to the waiting Stopped state before the machine's onDestroy runs, so
        // onStop precedes onDestroy.
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultStopped(
                mCarActivityStatemachine));
        mCarActivityStatemachine.onDestroy();
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // onStart gets null, unlike Started, which pops transfer data. The awaited result is
        // reported later by ResumedWithResult.
        mCarActivityStatemachine.getCarActivity().onStart(null);
    }

    /**
     * We got the FocusEvent, so we go to the ActivityStateResumedWithResult.
     */
    public void onFocus() {
        super.onFocus();
        // Focus and show both lead to ResumedWithResult, so the result is reported before
        // onResume.
        mCarActivityStatemachine.setState(new ActivityStateResumedWithResult(
                mCarActivityStatemachine));
    }

    /**
     * An OnFocusLost in this state leads us to the Stopped-State.
     */
    public void onFocusLost() {
        super.onFocusLost();
        // Losing focus or being hidden goes back to the stopped waiting state, and its entry calls
        // onStop again.
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultStopped(
                mCarActivityStatemachine));
    }

    /**
     * An OnHide in this state leads us to the Stopped-State.
     */
    public void onHide() {
        super.onHide();
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultStopped(
                mCarActivityStatemachine));
    }

    /**
     * If we got an onShow-event we go to the ResumedWithResult-State.
     */
    public void onShow() {
        super.onShow();
        mCarActivityStatemachine.setState(new ActivityStateResumedWithResult(
                mCarActivityStatemachine));
    }
}
