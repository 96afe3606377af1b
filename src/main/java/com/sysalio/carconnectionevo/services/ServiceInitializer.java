/*
 * Suspend-style initializer whose continuation receives the PairingInformation result.
 */
package com.sysalio.carconnectionevo.services;

import pairing2.PairingInformation;

public interface ServiceInitializer {
    Object initialize(kotlin.coroutines.Continuation<? super PairingInformation> continuation);
}
