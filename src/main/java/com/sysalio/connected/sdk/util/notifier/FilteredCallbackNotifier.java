package com.sysalio.connected.sdk.util.notifier;

/**
 * A {@link CallbackNotifier} whose listeners can also be registered for a filter value, such as an
 * event, and be notified for that value alone.
 */
public interface FilteredCallbackNotifier<F, L> extends CallbackNotifier<L> {

    boolean hasAnyListenerRegistered(F filter);

    void notifyListeners(F filter, SubscriptionListenerAction<L> action);

    void register(F filter, L listener);

    void unregister(F filter, L listener);

    /** Removes the listener from every filter and from the unfiltered listeners. */
    void unregisterAll(L listener);
}
