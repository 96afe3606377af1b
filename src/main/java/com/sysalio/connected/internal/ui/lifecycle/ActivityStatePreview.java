package com.sysalio.connected.internal.ui.lifecycle;

/**
 * State for a Car Activity which only displays a Preview. Preview means, it's on
 * screen and visible, but does not have the Focus.
 */
public class ActivityStatePreview extends ActivityState {

    /**
     * Constructor.
     * 
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStatePreview(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // onPreview is always passed null here.
        mCarActivityStatemachine.getCarActivity().onPreview(null);
    }

    public void onFocus() {
        super.onFocus();
        // Focus goes through Started rather than straight to Resumed, so the transfer data is
        // handed to onStart first.
        mCarActivityStatemachine.setState(new ActivityStateStarted(mCarActivityStatemachine));
    }

    /**
     * If the Preview gets hidden we switch to the ActivityStateStopped state.
     */
    public void onHide() {
        super.onHide();
        // Hiding from Preview goes straight to Stopped, and onPause is not called on this path.
        mCarActivityStatemachine.setState(new ActivityStateStopped(mCarActivityStatemachine));
    }
}
