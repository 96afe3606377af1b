package com.sysalio.connected.sdk.util.notifier;

/**
 * Holds listeners of one type and runs actions on them: on every listener, on the first one, or
 * on the listener that asked for the response to a token.
 */
public interface CallbackNotifier<T> {

    /** An action run on one listener. */
    interface SubscriptionListenerAction<T> {
        void run(T listener);
    }

    /** An action run on one listener that gives back a result. */
    interface SubscriptionListenerActionWithResult<T> {
        Object run(T listener);
    }

    boolean hasAnyListenerRegistered();

    Object notifyListener(SubscriptionListenerActionWithResult<T> action);

    void notifyListeners(SubscriptionListenerAction<T> action);

    void register(T listener);

    void request(Integer token, T listener);

    void shipResponse(Integer token, SubscriptionListenerAction<T> action);

    void unregister(T listener);
}
