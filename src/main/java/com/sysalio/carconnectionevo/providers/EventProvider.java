package com.sysalio.carconnectionevo.providers;

import kotlinx.coroutines.flow.v_2;

public interface EventProvider {
    /**
     * A plain getter with no Continuation, so it can be called outside a coroutine.
     */
    v_2 getEvents();
}
