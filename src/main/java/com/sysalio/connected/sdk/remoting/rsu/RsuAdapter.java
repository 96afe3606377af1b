package com.sysalio.connected.sdk.remoting.rsu;

import com.sysalio.connected.sdk.internal.remoting.rsu.RsuServiceException;
import com.sysalio.connected.sdk.remoting.Adapter;

/** Remote software upgrade: the app as the source of upgrade files for the head unit. */
public interface RsuAdapter extends Adapter {

    void registerSourceSync() throws RsuServiceException;

    void unregisterSourceSync() throws RsuServiceException;

    void registerRsuAdapterListener(RsuAdapterListener listener);

    void unregisterRsuAdapterListener(RsuAdapterListener listener);

    void transferChunk(int transferId, long offset, byte[] data);

    void abortTransfer(int transferId);
}
