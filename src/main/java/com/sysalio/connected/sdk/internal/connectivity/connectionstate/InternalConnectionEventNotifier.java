package com.sysalio.connected.sdk.internal.connectivity.connectionstate;

import java.io.Serializable;
import java.util.Map;

/** Sends an internal event of the car connection with its extras. */
public interface InternalConnectionEventNotifier {
    void sendNotification(InternalConnectionEvent event, Map<String, Serializable> extras);
}
