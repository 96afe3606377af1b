/*
 * Forwards enum-typed events with optional Bundle data to listeners held by a
 * FilteredCallbackNotifier. notifyListeners copies the Bundle into a plain map. It then calls the
 * listeners registered for all events, followed by the listeners registered for that event, and
 * both groups get the same map. register and remove work per event when events are given, and for
 * all events when the list is null or empty.
 */
package com.sysalio.connected.sdk.util.eventaggregator;

import android.os.Bundle;

import logging.Logger2;

import com.sysalio.connected.sdk.util.notifier.FilteredCallbackNotifier;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractThreadPoolEventAggregator<E extends Enum<E>, L extends EventListener<E>>
        implements EventAggregator<E, L> {

    private final FilteredCallbackNotifier<E, L> mCallbackNotifier;

    private boolean mIsStarted = false;

    public AbstractThreadPoolEventAggregator(FilteredCallbackNotifier<E, L> callbackNotifier) {
        mCallbackNotifier = callbackNotifier;
    }

    /**
     * Final, so subclasses cannot change the copy-then-notify order, in which listeners for all
     * events are called before those for the specific event.
     */
    public final void notifyListeners(final E event, Bundle data) {

        // A null Bundle gives an empty map, so listeners always receive a map and never null.
        final Map<String, Object> finalData = new HashMap<>();
        if (data != null) {
            for (final String key : data.keySet()) {
                finalData.put(key, data.get(key));
            }
        }

        mCallbackNotifier.notifyListeners(l -> {
            // Notify the listeners registered for all events.
            l.onEvent(event, finalData);
        });

        mCallbackNotifier.notifyListeners(event, l -> {
            // Notify the listeners registered for this event.
            l.onEvent(event, finalData);
        });

    }

    @Override
    @SafeVarargs
    public final void register(final L pListener, final E... pEvents) {
        // With no events given, a single registration covers every event and no per-event entry is
        // made.
        if (pEvents != null && pEvents.length > 0) {
            // single listener for each of the given events
            for (E event : pEvents) {
                Logger2.q("register listener %s for E %s", pListener.getClass().getSimpleName(), event);
                mCallbackNotifier.register(event, pListener);
            }
        } else {
            // single registration for all events
            Logger2.q("register listener %s for all internalConnectionEvents", pListener.getClass().getSimpleName());
            mCallbackNotifier.register(pListener);
        }

    }

    @Override
    @SafeVarargs
    public final void remove(L listener, E... eventTypes) {
        // A null or empty event list removes the listener from every event.
        if (eventTypes != null && eventTypes.length > 0) {
            for (E event : eventTypes) {
                mCallbackNotifier.unregister(event, listener);
            }
        } else {
            mCallbackNotifier.unregisterAll(listener);
        }

    }

}
