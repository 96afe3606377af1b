package com.sysalio.cegateway.security;

import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Pool;
import org.apache.etch.bindings.java.support.StubBase;

/**
 * Base of the PairingService stubs; the helpers are set on the static message types.
 */
public class StubPairingService<T extends PairingService> extends StubBase<T> {
    public StubPairingService(DeliveryService svc, T obj, Pool queued, Pool free) {
        super(svc, obj, queued, free);
    }
}
