package com.sysalio.connected.internal.ui.lifecycle;

/**
 * Class provides the default behavior for a Car Activity - which has just been started. The
 * next state would be onShow.
 */
public class ActivityStateUndef extends ActivityState {

    /**
     * Constructor.
     * 
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateUndef(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);

    }

    /**
     * Default behavior of a CarActivity, which has just been started. When onShow() is invoked
     * the CarActivity lifecycle can continue.
     */
    public void onShow() {
        // Only onShow leaves this state normally, moving to Created. onDestroy uses the base
        // version and moves to Destroyed.
        super.onShow();
        mCarActivityStatemachine.setState(new ActivityStateCreated(mCarActivityStatemachine));
    }

}
