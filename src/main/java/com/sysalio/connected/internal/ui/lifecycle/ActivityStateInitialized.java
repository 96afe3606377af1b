package com.sysalio.connected.internal.ui.lifecycle;

/**
 * State for a Car Activity after it has been initialized. The next state would be
 * onShow.
 */
public class ActivityStateInitialized extends ActivityState {

    /**
     * Constructor.
     * 
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateInitialized(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);
    }

    @Override
    public void onEntry() {
        super.onEntry();

        // onInitialize runs only on entry. Every event except onShow and onDestroy is only logged.
        mCarActivityStatemachine.getCarActivity().onInitialize();
    }

    /**
     * If we are in this state and get the onShow() we switch to the CreatedState.
     */
    public void onShow() {
        super.onShow();

        // Like Undef and Destroyed, leaving this state always passes through Created.
        mCarActivityStatemachine.setState(new ActivityStateCreated(mCarActivityStatemachine));
    }

}
