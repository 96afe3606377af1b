package com.sysalio.connected.sdk.remoting.kpi;

/** Receives the data of the KPI broadcasts by broadcast number. */
public interface KpiAdapterBroadcastListener {
    void handleBroadcast(int broadcastNumber, byte[] data);
}
