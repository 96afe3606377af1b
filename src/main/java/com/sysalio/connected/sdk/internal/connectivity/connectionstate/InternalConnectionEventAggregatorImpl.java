/*
 * Turns local broadcasts whose actions are InternalConnectionEvent strings back into events for
 * registered listeners. The filter lists every event's string form. The receiver maps an incoming
 * action back to an event and passes it, with the intent extras, to notifyListeners. start and
 * stop register and unregister that receiver with the LocalBroadcastManager.
 */
package com.sysalio.connected.sdk.internal.connectivity.connectionstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import logging.Logger;

import com.sysalio.connected.sdk.util.LocalBroadcastManager;
import com.sysalio.connected.sdk.util.eventaggregator.EventListener;
import com.sysalio.connected.sdk.util.notifier.FilteredCallbackNotifier;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * This class aggregates internal connection events received as local broadcasts.
 */
public class InternalConnectionEventAggregatorImpl extends InternalConnectionEventAggregator {

    /**
     * Prevents registering or unregistering the receiver twice. It is changed only while holding
     * the receiver's lock.
     */
    private boolean mIsStarted = false;
    private final IntentFilter mFilter;
    private final BroadcastReceiver mReceiver;

    private LocalBroadcastManager mLocalBroadcastManager;

    public InternalConnectionEventAggregatorImpl(
        FilteredCallbackNotifier<InternalConnectionEvent, EventListener<InternalConnectionEvent>> filteredCallbackNotifier,
        Context context) {
        super(filteredCallbackNotifier);

        mFilter = generateIntentFilter();
        mReceiver = generateReceiver();

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Actions use each value's toString, which matches the action
     * InternalConnectionEventBroadcastNotifier puts on its intents.
     */
    private IntentFilter generateIntentFilter() {
        IntentFilter filter = new IntentFilter();

        for (InternalConnectionEvent event : InternalConnectionEvent.values()) {
            filter.addAction(event.toString());
        }

        return filter;
    }

    private BroadcastReceiver generateReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                // Intents without an action are dropped, since there is nothing to map them to.
                if (intent == null) {
                    return;
                }
                String intentAction = intent.getAction();
                if (intentAction == null) {
                    return;
                }

                InternalConnectionEvent event =
                    InternalConnectionEvent.convertToConnectionEvent(intentAction);

                Logger.verbose("onReceive E = (%s)", event.name());

                // Extras are null when the sender added none.
                notifyListeners(event, intent.getExtras());
            }
        };
    }

    @Override
    public void start() {
        // Locking on the final receiver makes start and stop atomic with respect to each other.
        // Calling start twice registers only once.
        synchronized (mReceiver) {
            Logger.verbose("start EventAggregator -> register BroadcastReceiver");
            if (!mIsStarted) {
                mLocalBroadcastManager.registerReceiver(mReceiver, mFilter);
            }
            mIsStarted = true;
        }
    }

    @Override
    public void stop() {
        synchronized (mReceiver) {
            Logger.verbose("stop EventAggregator -> unregister BroadcastReceiver");
            if (mIsStarted) {
                mLocalBroadcastManager.unregisterReceiver(mReceiver);
            }
            mIsStarted = false;
        }
    }
}
