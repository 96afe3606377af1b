package com.sysalio.connected.internal.ui.lifecycle;

import com.sysalio.connected.ui.CarActivity;

/**
 * The lifecycle of one car activity: the head unit's events (show, focus, hide ...) go to the
 * current {@link ActivityState}, which moves the machine on and calls the activity's callbacks.
 */
public class ActivityStatemachine {

    private final CarActivity mCarActivity;
    private ActivityState mState;

    public ActivityStatemachine(CarActivity carActivity) {
        mCarActivity = carActivity;
        mState = new ActivityStateUndef(this);
    }

    public CarActivity getCarActivity() {
        return mCarActivity;
    }

    /** Leaves the current state and enters the given one (which may move on at once). */
    public synchronized void setState(ActivityState state) {
        ActivityState previous = mState;
        mState = state;
        previous.onExit();
        state.onEntry();
    }

    /** The activity is set up: it is initialized and waits to be shown. */
    public void init() {
        setState(new ActivityStateInitialized(this));
    }

    public synchronized void onDestroy() {
        mState.onDestroy();
    }

    public synchronized void onFocus() {
        mState.onFocus();
    }

    public synchronized void onFocusLost() {
        mState.onFocusLost();
    }

    public synchronized void onHide() {
        mState.onHide();
    }

    public synchronized void onShow() {
        mState.onShow();
    }

    public synchronized void onStarted() {
        mState.onStarted();
    }

    public synchronized void onSettingResult() {
        mState.onSettingResult();
    }

    public synchronized void onWaitForResult() {
        mState.onWaitForResult();
    }
}
