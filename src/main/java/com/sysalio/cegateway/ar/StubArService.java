package com.sysalio.cegateway.ar;

import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Pool;
import org.apache.etch.bindings.java.support.StubBase;

/**
 * Base of the ArService stubs; the helpers are set on the static message types.
 */
public class StubArService<T extends ArService> extends StubBase<T> {
    public StubArService(DeliveryService svc, T obj, Pool queued, Pool free) {
        super(svc, obj, queued, free);
    }
}
