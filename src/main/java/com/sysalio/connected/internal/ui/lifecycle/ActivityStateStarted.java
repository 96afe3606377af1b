package com.sysalio.connected.internal.ui.lifecycle;

import android.os.Bundle;

import com.sysalio.connected.internal.ui.ActivityManager;
import com.sysalio.connected.internal.ui.Services;

/**
 * State for starting a CarActivity. We go from ActivityStateStarted directly to
 * ActivityStateResumed.
 */
public class ActivityStateStarted extends ActivityState {

    /**
     * Constructor.
     *
     * @param carActivityStatemachine CarActivity statemachine.
     */
    public ActivityStateStarted(ActivityStatemachine carActivityStatemachine) {
        super(carActivityStatemachine);
    }

    /**
     * Starts the CarActivity with the transferred data and goes on to the
     * ActivityStateResumed.
     */
    @Override
    public void onEntry() {
        super.onEntry();
        // The transfer data comes from the application-wide manager and is not keyed by this
        // activity's state id.
        Bundle data = ((ActivityManager)Services.getInstance(mCarActivityStatemachine
                .getCarActivity().getCarApplication().getApplicationName(),
                "ActivityManager")).popTransferDataFromStack();
        // Whatever the pop returns is handed to onStart unchanged.
        mCarActivityStatemachine.getCarActivity().onStart(data);
        // Started is transient: it always moves on to Resumed during its own entry.
        mCarActivityStatemachine.setState(new ActivityStateResumed(mCarActivityStatemachine));
    }
}
