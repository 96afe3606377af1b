/*
 * Fetches the service capabilities from the CeGateway proxy. The call goes through EtchCallHelper,
 * and the caller blocks on the Future until the result arrives. Any failure is passed to the
 * exception listener and logged, and the method then returns null, so callers must check for null.
 */
package com.sysalio.connected.sdk.internal.remoting.serviceinfo;

import logging.Logger;

import com.sysalio.connected.sdk.internal.connectivity.EtchCallHelper;
import com.sysalio.connected.sdk.internal.remoting.BaseAdapter;
import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal;
import com.sysalio.connected.sdk.remoting.serviceinfo.ServiceInfoAdapter;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Default implementation of access to Service meta information.
 */
public class DefaultServiceInfoAdapter extends BaseAdapter<CeGatewayInternal>
        implements ServiceInfoAdapter {

    public DefaultServiceInfoAdapter(CeGatewayInternal etchProxy) {
        super(etchProxy);
    }

    @Override
    public ServiceInfoCapabilities getCapabilities() {

        Callable<ServiceInfoCapabilities> call =
                () -> mRemoteServer.SI_getCapabilities();
        Future<ServiceInfoCapabilities> callback = EtchCallHelper.executeEtchCall(call);

        // Starts as null so that null is returned whenever get() throws.
        ServiceInfoCapabilities etchResult = null;
        try {
            etchResult = callback.get();
        } catch (Exception e) {
            mExceptionListener.onException(e);
            Logger.unexpected(e);
        }

        return etchResult;
    }
}
