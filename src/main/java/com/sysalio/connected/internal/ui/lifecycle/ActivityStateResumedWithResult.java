package com.sysalio.connected.internal.ui.lifecycle;

/**
 * This state reports the ResultData awaited by this CarActivity. The previous state is one
 * of the waiting-for-result states. When we leave this state we go to the
 * ActivityStateResumed-state.
 */
public class ActivityStateResumedWithResult extends ActivityState {

    /**
     * Constructor.
     *
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateResumedWithResult(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);

    }

    @Override
    public void onEntry() {
        super.onEntry();
        // The result is reported before the switch, so onCarActivityResult runs before onResume.
        reportResult();
        // This state is transient and always ends in Resumed within its own entry.
        mCarActivityStatemachine.setState(new ActivityStateResumed(mCarActivityStatemachine));
    }

}
