package com.sysalio.connected.internal.ui.lifecycle;

/**
 * State for a CarActivity which has been destroyed. On entry the CarActivity is destroyed.
 */
class ActivityStateDestroyed extends ActivityState {

    /**
     * Constructor.
     * 
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateDestroyed(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // The activity's onDestroy runs on entry. The state stays here until an onShow arrives.
        mCarActivityStatemachine.getCarActivity().onDestroy();
    }

    /**
     * On onShow() we create the CarActivity again.
     */
    public void onShow() {
        super.onShow();

        // Leaving Destroyed goes through Created, so a recreated activity receives onCreate again.
        mCarActivityStatemachine.setState(new ActivityStateCreated(mCarActivityStatemachine));
    }

}
