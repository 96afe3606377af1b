package com.sysalio.connected.internal.ui.lifecycle;

/**
 * State for a CarActivity which is stopped and not visible. On onShow() we go to the
 * ActivityStatePreview-State.
 */
class ActivityStateStopped extends ActivityState {

    /**
     * Constructor.
     *
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateStopped(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);
    }

    /**
     * After entry this state we can only leave it by getting an onShow() or an onDestroy(). After
     * the onShow() we go to the ActivityStatePreview-State.
     */
    @Override
    public void onEntry() {
        super.onEntry();
        // onStop runs on entry. onDestroy is inherited, so destroying from here goes straight to
        // Destroyed.
        mCarActivityStatemachine.getCarActivity().onStop();
    }

    /**
     * onShow() shows us a visible CarActivity so we have to go to the
     * ActivityStatePreview-State.
     */
    public void onShow() {
        super.onShow();
        // Showing returns to Preview, not Resumed. Focus must arrive afterwards to go through
        // Started to Resumed.
        mCarActivityStatemachine.setState(new ActivityStatePreview(mCarActivityStatemachine));
    }
}
