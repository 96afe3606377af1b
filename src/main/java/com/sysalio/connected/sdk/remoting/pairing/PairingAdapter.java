package com.sysalio.connected.sdk.remoting.pairing;

import com.sysalio.connected.sdk.internal.remoting.security.exceptions.PersistSessionException;
import com.sysalio.connected.sdk.remoting.Adapter;
import com.sysalio.connected.sdk.remoting.EtchMethodNotImplementedException;

/** Pairs the app with the head unit, by its ACL or by a JWT. */
public interface PairingAdapter extends Adapter {

    void pair() throws EtchMethodNotImplementedException;

    void pair(String token, byte[] hash, byte[] hmac) throws PersistSessionException;

    void registerListener(PairingListener listener);

    void unregisterListener(PairingListener listener);
}
