package com.sysalio.connected.internal.ui.lifecycle;

/**
 * State for a Car Activity which gets created. It goes on directly to the Preview.
 */
class ActivityStateCreated extends ActivityState {

    /**
     * Constructor.
     * 
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateCreated(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);
    }

    /**
     * After entering this state the CarActivity is created and we go directly to the Preview,
     * because it's not decided if we go from here to the WaitingForResultPaused or the
     * Paused-State.
     */
    @Override
    public void onEntry() {
        super.onEntry();

        // The activity is created before the switch to Preview, so onCreate always runs before
        // onPreview.
        mCarActivityStatemachine.getCarActivity().onCreate();

        // Created is transient: it leaves during its own entry, and no event is ever handled here.
        mCarActivityStatemachine.setState(new ActivityStatePreview(mCarActivityStatemachine));
    }

}
