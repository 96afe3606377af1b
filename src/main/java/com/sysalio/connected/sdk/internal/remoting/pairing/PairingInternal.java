package com.sysalio.connected.sdk.internal.remoting.pairing;

import com.sysalio.connected.sdk.internal.remoting.ServiceConnection;
import com.sysalio.connected.sdk.remoting.EtchMethodNotImplementedException;

import java.util.Map;

/** The pairing service of the head unit, as the pairing and vehicle information adapters call it. */
public interface PairingInternal extends ServiceConnection {
    void abortPairing(String applicationId);

    Map<?, ?> getSystemInformation();

    String initJwtPairing(String applicationId, byte[] sdkJwt, byte[] certificate);

    String initPairing(String applicationId, String sdkHash, byte[] unused) throws EtchMethodNotImplementedException;
}
