package com.sysalio.connected.internal.ui.lifecycle;

/**
 * State for a paused CarActivity which waits for a Result. We come here from the
 * ActivityStatePaused or the ActivityStateWaitingForResultResumed.
 */
public class ActivityStateWaitingForResultPaused extends ActivityState {

    /**
     * Constructor.
     *
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateWaitingForResultPaused(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);
    }

    public void onDestroy() {
        // super is not called, because the base version would skip the stop step.
        mLogger.d(mActivityName + "." + getClass().getSimpleName() + ".onDestroy()");
        // The state switches to the waiting Stopped state before the machine's onDestroy runs, so
        // onStop happens before that state's inherited onDestroy.
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultStopped(
                mCarActivityStatemachine));
        mCarActivityStatemachine.onDestroy();
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // onPause runs on entry, also when coming from the waiting Resumed state, where nothing
        // ran on entry.
        mCarActivityStatemachine.getCarActivity().onPause();
    }

    /**
     * If we got an onFocus we have obviously also received the waited result.
     */
    public void onFocus() {
        super.onFocus();
        // Focus and show both go to ResumedWithResult, which reports the result and then resumes.
        mCarActivityStatemachine.setState(new ActivityStateResumedWithResult(
                mCarActivityStatemachine));
    }

    /**
     * We have to cache the results here.
     */
    public void onStarted() {
        super.onStarted();
        // While paused, onStarted copies the result data and keeps waiting. The stopped waiting
        // state instead treats onStarted as breaking the wait.
        copyResult();
    }

    public void onFocusLost() {
        super.onFocusLost();
        // Losing focus while already paused moves on to the stopped waiting state.
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultStopped(
                mCarActivityStatemachine));
    }

    public void onHide() {
        super.onHide();
        mCarActivityStatemachine.setState(new ActivityStateWaitingForResultStopped(
                mCarActivityStatemachine));
    }

    /**
     * We got an onShow-event. So we go to the ResumedWithResultState.
     */
    public void onShow() {
        super.onShow();
        mCarActivityStatemachine
                .setState(new ActivityStateResumedWithResult(mCarActivityStatemachine));
    }

}
