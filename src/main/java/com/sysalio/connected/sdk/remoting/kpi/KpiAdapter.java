package com.sysalio.connected.sdk.remoting.kpi;

import com.sysalio.connected.sdk.remoting.Adapter;

/** Measures the link to the head unit: ping, echo, fetch and broadcasts. */
public interface KpiAdapter extends Adapter {

    void registerBroadcastListener(KpiAdapterBroadcastListener listener);

    void startBroadcast(Integer type, int dataSize, int intervalMs);

    void stopBroadcast(Integer type);

    long triggerEcho(String payload);

    long triggerFetch(int payloadSize);

    long triggerPing(String payload);
}
