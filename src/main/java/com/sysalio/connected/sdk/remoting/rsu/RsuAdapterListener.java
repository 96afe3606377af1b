package com.sysalio.connected.sdk.remoting.rsu;

/** Told when the head unit asks for an upgrade file, has one, aborts one, or is prepared. */
public interface RsuAdapterListener {
    void onAbortRequestFile(Integer transferId);

    void onPreparationFinished();

    void onReceivedFile(Integer transferId);

    void onRequestFile(String path, String mountpoint, Long offset, Integer transferId);
}
