/*
 * Exposes a state through a single getter, typed as p_2.
 */
package com.sysalio.carconnectionevo.providers;

import kotlinx.coroutines.flow.p_2;

public interface ConnectionStateProvider {
    p_2 getState();
}
