/*
 * Exposes the device link calls of the CE gateway to SDK callers by running each DL_ call through
 * EtchCallHelper.executeEtchCall against the CeGatewayInternal held by BaseAdapter. The two calls
 * that return a value submit a Callable and block on the Future, turning a DL_ServiceException
 * cause into a DeviceLinkServiceException after reporting it to mExceptionListener. The two void
 * calls submit an EtchCall that catches the service exception inside run, reports it and rethrows
 * it wrapped. Listener registration goes to a CallbackNotifier supplied by the caller.
 */
package com.sysalio.connected.sdk.internal.remoting.devicelink;

import com.sysalio.cegateway.CeGateway;
import com.sysalio.connected.sdk.internal.connectivity.EtchCallHelper;
import com.sysalio.connected.sdk.internal.remoting.BaseAdapter;
import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal;
import com.sysalio.connected.sdk.remoting.devicelink.DeviceLinkAdapter;
import com.sysalio.connected.sdk.remoting.devicelink.DeviceLinkServiceException;
import com.sysalio.connected.sdk.remoting.devicelink.DevicelinkAdapterListener;
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier;

import logging.Logger2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * The type argument makes mRemoteServer from BaseAdapter a CeGatewayInternal, which gives this
 * class its DL_ methods.
 */
public class DefaultDeviceLinkAdapter extends BaseAdapter<CeGatewayInternal> implements
        DeviceLinkAdapter {

    /**
     * Registry of DevicelinkAdapterListener instances; this class only adds and removes entries
     * and never notifies them itself.
     */
    private final CallbackNotifier<DevicelinkAdapterListener> mServerCallback;

    /**
     * The gateway is handed to BaseAdapter, which exposes it to the methods below as
     * mRemoteServer.
     */
    public DefaultDeviceLinkAdapter(CallbackNotifier<DevicelinkAdapterListener> serverCallback,
            CeGatewayInternal mEtchServer) {
        super(mEtchServer);
        mServerCallback = serverCallback;
    }

    @Override
    public Integer connect(final String oapApplicationIdentifier, final String ceHmiControllerId)
            throws DeviceLinkServiceException {
        // The Callable runs the remote connect, and result.get() below blocks the calling thread
        // until it finishes.
        Future<Integer> result = EtchCallHelper.executeEtchCall(new Callable<Integer>() {

            @Override
            public Integer call() throws Exception {
                return mRemoteServer.DL_connect(oapApplicationIdentifier, ceHmiControllerId);
            }
        });

        // The handle stays null if the wait is interrupted or if the call fails with anything other
        // than DL_ServiceException. In those cases callers get no handle instead of an exception.
        Integer handle = null;
        try {
            handle = result.get();
        } catch (InterruptedException e) {
            Logger2.failure(e);

        } catch (ExecutionException e) {
            // Only a DL_ServiceException cause is turned into a DeviceLinkServiceException; the
            // listener and the caller each get a separate wrapper around the same cause.
            if (e.getCause() instanceof CeGateway.DL_ServiceException) {
                final CeGateway.DL_ServiceException cause = (CeGateway.DL_ServiceException)
                        e.getCause();
                Logger2.error(e);
                mExceptionListener.onException(new DeviceLinkServiceException(cause));
                throw new DeviceLinkServiceException(cause);
            } else {
                Logger2.failure(e);
            }
        }
        return handle;
    }

    @Override
    public void disconnect(final int handler) throws DeviceLinkServiceException {
        // Unlike connect, no Future is read here, and mExceptionListener receives the raw
        // DL_ServiceException instead of a DeviceLinkServiceException wrapper.
        EtchCallHelper.executeEtchCall(new EtchCallHelper.EtchCall() {
            @Override
            public void run() {
                try {
                    mRemoteServer.DL_disconnect(handler);
                } catch (CeGateway.DL_ServiceException e) {
                    Logger2.error(e);
                    mExceptionListener.onException(e);
                    throw new DeviceLinkServiceException(e);
                }
            }
        });
    }

    @Override
    public void sendData(final int handler, final String target, final byte[] data)
            throws DeviceLinkServiceException {
        // Same pattern as disconnect: the service exception is reported raw to mExceptionListener,
        // then rethrown from run as a DeviceLinkServiceException.
        EtchCallHelper.executeEtchCall(new EtchCallHelper.EtchCall() {
            @Override
            public void run() {
                try {
                    mRemoteServer.DL_sendData(handler, target, data);
                } catch (CeGateway.DL_ServiceException e) {
                    Logger2.error(e);
                    mExceptionListener.onException(e);
                    throw new DeviceLinkServiceException(e);
                }
            }
        });
    }

    @Override
    public Integer sendDataAcknowledged(final Integer handler, final String target,
            final byte[] data) throws DeviceLinkServiceException {

        // The Future carries the Integer returned by DL_sendDataAcknowledged, and get below waits
        // for it.
        Future<Integer> result = EtchCallHelper.executeEtchCall(new Callable<Integer>() {

            @Override
            public Integer call() throws Exception {
                return mRemoteServer.DL_sendDataAcknowledged(handler, target, data);
            }
        });

        // This uses the same fallback as connect: null on interrupt or on any failure that is not a
        // service exception.
        Integer handle = null;
        try {
            handle = result.get();
        } catch (InterruptedException e) {
            Logger2.failure(e);
        } catch (ExecutionException e) {
            // As in connect, a service exception is reported and thrown as
            // DeviceLinkServiceException, while any other cause is only logged.
            if (e.getCause() instanceof CeGateway.DL_ServiceException) {
                final CeGateway.DL_ServiceException cause = (CeGateway.DL_ServiceException)
                        e.getCause();
                Logger2.error(e);
                mExceptionListener.onException(new DeviceLinkServiceException(cause));
                throw new DeviceLinkServiceException(cause);
            } else {
                Logger2.failure(e);
            }
        }
        return handle;
    }

    @Override
    public void subscribeListener(DevicelinkAdapterListener listener) {
        // The listener is stored in the CallbackNotifier given to the constructor, not in this
        // adapter.
        mServerCallback.register(listener);
    }

    @Override
    public void unsubscribeListener(DevicelinkAdapterListener listener) {
        // Removes the listener from the same CallbackNotifier used by subscribeListener.
        mServerCallback.unregister(listener);
    }
}
