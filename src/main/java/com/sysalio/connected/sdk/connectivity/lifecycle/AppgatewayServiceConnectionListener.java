package com.sysalio.connected.sdk.connectivity.lifecycle;

/** A {@link CarConnectionListener} for the head unit's App Gateway service. */
public interface AppgatewayServiceConnectionListener extends CarConnectionListener {
}
