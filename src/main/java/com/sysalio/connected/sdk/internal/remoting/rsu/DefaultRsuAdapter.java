/*
 * Adapts RSU calls onto the CeGateway remote proxy inherited from BaseAdapter, with listener
 * registration delegated to a shared callback notifier. Abort and chunk transfer are queued
 * through EtchCallHelper and return at once, so their gateway failures reach the inherited
 * exception listener instead of the caller. Source registration and unregistration wait on the
 * returned Future and turn failures into RsuServiceException. That mapping uses
 * extractEtchExceptionFrom: a gateway RSU_ServiceException keeps its gateway detail, and anything
 * else becomes INTERNAL_ERROR.
 */
package com.sysalio.connected.sdk.internal.remoting.rsu;

import logging.Logger;

import com.sysalio.cegateway.CeGateway;
import com.sysalio.connected.sdk.internal.connectivity.EtchCallHelper;
import com.sysalio.connected.sdk.internal.remoting.BaseAdapter;
import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal;
import com.sysalio.connected.sdk.remoting.rsu.RsuAdapter;
import com.sysalio.connected.sdk.remoting.rsu.RsuAdapterListener;
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier;
import com.sysalio.connected.sdk.util.optional.Optional;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * RSU adapter to speak to the CeGateway interface
 */
public class DefaultRsuAdapter extends BaseAdapter<CeGatewayInternal> implements RsuAdapter {

    /**
     * Holds the RsuAdapterListener registrations; this class only adds and removes listeners here,
     * and never notifies them itself.
     */
    private final CallbackNotifier<RsuAdapterListener> mServerCallback;

    public DefaultRsuAdapter(CallbackNotifier<RsuAdapterListener> serverCallback,
            CeGatewayInternal etchProxy) {
        super(etchProxy);
        mServerCallback = serverCallback;
    }

    @Override
    public void abortTransfer(final int transferId) {
        // The Future from executeEtchCall is discarded, so this method returns before the remote
        // abort has run.
        EtchCallHelper.executeEtchCall(new EtchCallHelper.EtchCall() {

            @Override
            public void run() {
                try {
                    mRemoteServer.RsuAbortTransfer(transferId);
                } catch (CeGateway.RSU_AbortTransferException e) {
                    Logger.error(e);
                    // The caller has already returned, so the exception listener is the only route
                    // by which an abort failure is reported.
                    mExceptionListener.onException(e);
                }
            }
        });
    }

    /**
     * Extracts an RSU specific exception (due to etch) from an {@link ExecutionException}
     */
    private Optional<CeGateway.RSU_ServiceException> extractEtchExceptionFrom(ExecutionException e) {
        Optional<CeGateway.RSU_ServiceException> result;

        // A null cause also fails this instanceof test, so it yields an empty Optional like any
        // other cause type.
        if (!(e.getCause() instanceof CeGateway.RSU_ServiceException)) {
            result = new Optional<>(null);
        } else {
            CeGateway.RSU_ServiceException etchException = (CeGateway.RSU_ServiceException) e.getCause();

            result = new Optional<>(etchException);
        }

        return result;
    }

    @Override
    public void registerRsuAdapterListener(RsuAdapterListener listener) {
        mServerCallback.register(listener);
    }

    @Override
    public void registerSourceSync() throws RsuServiceException {
        // The lambda returns null only to satisfy Callable<Void>; the Future carries completion
        // and failure, not a value.
        Future<Void> result = EtchCallHelper.executeEtchCall(
                () -> {
                    mRemoteServer.RsuRegisterSource();
                    return null;
                });

        try {
            // Blocks the calling thread until the remote registration finishes; a gateway
            // exception arrives here wrapped in ExecutionException.
            result.get();
        } catch (InterruptedException e) {
            Logger.unexpected(e);
            throw new RsuServiceException(RsuServiceException.Reason.INTERNAL_ERROR);
        } catch (ExecutionException e) {
            // For example, a cause of type RSU_ServiceException is rethrown with the gateway
            // exception's detail, while a cause such as a RuntimeException becomes INTERNAL_ERROR.
            Optional<CeGateway.RSU_ServiceException> etchException = extractEtchExceptionFrom(e);

            if (etchException.isPresent()) {
                Logger.error(e);
                throw new RsuServiceException(etchException.get());
            } else {
                Logger.unexpected(e);
                throw new RsuServiceException(RsuServiceException.Reason.INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void transferChunk(final int transferId, final long offset, final byte[] data) {
        EtchCallHelper.executeEtchCall(new EtchCallHelper.EtchCall() {

            @Override
            public void run() {
                try {
                    // The data array is passed by reference, so the caller should not change it
                    // until this queued call has run.
                    mRemoteServer.RsuTransferChunk(transferId, offset, data);
                } catch (CeGateway.RSU_TransferChunkException e) {
                    Logger.error(e);
                    mExceptionListener.onException(e);
                }
            }
        });
    }

    @Override
    public void unregisterRsuAdapterListener(RsuAdapterListener listener) {
        mServerCallback.unregister(listener);
    }

    @Override
    public void unregisterSourceSync() throws RsuServiceException {
        // Same synchronous pattern and exception mapping as registerSourceSync, applied to
        // RsuUnregisterSource.
        Future<Void> result = EtchCallHelper.executeEtchCall(
                () -> {
                    mRemoteServer.RsuUnregisterSource();
                    return null;
                });

        try {
            result.get();
        } catch (InterruptedException e) {
            Logger.unexpected(e);
            throw new RsuServiceException(RsuServiceException.Reason.INTERNAL_ERROR);
        } catch (ExecutionException e) {
            Optional<CeGateway.RSU_ServiceException> etchException = extractEtchExceptionFrom(e);

            if (etchException.isPresent()) {
                Logger.error(e);
                throw new RsuServiceException(etchException.get());
            } else {
                Logger.unexpected(e);
                throw new RsuServiceException(RsuServiceException.Reason.INTERNAL_ERROR);
            }
        }
    }
}
