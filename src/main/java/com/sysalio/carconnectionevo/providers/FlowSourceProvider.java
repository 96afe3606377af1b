/*
 * Exposes one d_2 through getFlow and nothing else.
 */
package com.sysalio.carconnectionevo.providers;

import kotlinx.coroutines.flow.d_2;

public interface FlowSourceProvider {
    d_2 getFlow();
}
