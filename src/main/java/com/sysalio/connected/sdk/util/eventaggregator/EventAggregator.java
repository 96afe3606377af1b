package com.sysalio.connected.sdk.util.eventaggregator;

/**
 * Delivers events to the listeners registered for them, or for all events when none are named.
 */
public interface EventAggregator<E extends Enum<E>, L extends EventListener<E>> {

    void register(L listener, E... events);

    void remove(L listener, E... events);

    void start();

    void stop();
}
