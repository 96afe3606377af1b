/*
 * Declares observeState, which returns a d_2 from kotlinx.coroutines.flow.
 */
package com.sysalio.carconnectionevo.services.wifi;

import kotlinx.coroutines.flow.d_2;

public interface WifiFlowSource {
    d_2 observeState();
}
