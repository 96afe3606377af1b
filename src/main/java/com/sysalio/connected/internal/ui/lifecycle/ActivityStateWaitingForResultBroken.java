package com.sysalio.connected.internal.ui.lifecycle;

/**
 * State in which waiting for the Result got broken. On onFocus() or onShow() we go to the
 * ActivityStateStarted.
 */
public class ActivityStateWaitingForResultBroken extends ActivityState {

    /**
     * Constructor.
     *
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateWaitingForResultBroken(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);
    }

    /**
     * This state has no entry callback. Both focus and show go through Started, which passes
     * transfer data to onStart, and the awaited result is not reported.
     */
    public void onFocus() {
        super.onFocus();
        mCarActivityStatemachine.setState(new ActivityStateStarted(mCarActivityStatemachine));
    }

    public void onShow() {
        super.onShow();
        mCarActivityStatemachine.setState(new ActivityStateStarted(mCarActivityStatemachine));
    }

}
