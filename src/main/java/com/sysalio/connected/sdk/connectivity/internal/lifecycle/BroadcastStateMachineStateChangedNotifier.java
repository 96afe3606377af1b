package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

import android.content.Context;
import android.content.Intent;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.CarBaseState;

/**
 * Notifier implementation for {@link StateMachineStateChangedNotifier} sending
 * changes of the current {@link CarBaseState} with a broadcast.<br>
 * 
 */
class BroadcastStateMachineStateChangedNotifier extends BaseBroadcastNotifier implements
        StateMachineStateChangedNotifier {

    /**
     * Receivers have to match this key and the action below exactly.
     */
    static final String EXTRA_CURRENT_STATE = "EXTRA_CURRENT_STATE";

    static final String ACTION_STATE_CHANGED_NOTIFIER = "ACTION_STATE_CHANGED_NOTIFIER";

    /**
     * The {@link Context} is required to send and receive a {@link Intent}.
     * 
     * @param context
     *            is required to send and receive the broadcast {@link Intent}.
     */
    public BroadcastStateMachineStateChangedNotifier(final Context context) {
        super(context);
    }

    @Override
    public void notifyStateChanged(final CarBaseState state) {

        sendBroadcast(ACTION_STATE_CHANGED_NOTIFIER, intent -> {
            // Only the state's simple class name is broadcast, not the object itself, so renaming
            // a state class changes the value receivers see.
            intent.putExtra(EXTRA_CURRENT_STATE, state.getClass().getSimpleName());
            return intent;
        });
    }
}
