package com.sysalio.connected.sdk.util.eventaggregator;

import java.util.Map;

/** Receives the events of an {@link EventAggregator} with their extras. */
public interface EventListener<E> {
    void onEvent(E event, Map<String, Object> params);
}
