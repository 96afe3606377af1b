package com.sysalio.cegateway;

import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Pool;
import org.apache.etch.bindings.java.support.StubBase;

/**
 * Base of the CeGateway stubs; the helpers are set on the static message types.
 */
public class StubCeGateway<T extends CeGateway> extends StubBase<T> {
    public StubCeGateway(DeliveryService svc, T obj, Pool queued, Pool free) {
        super(svc, obj, queued, free);
    }
}
