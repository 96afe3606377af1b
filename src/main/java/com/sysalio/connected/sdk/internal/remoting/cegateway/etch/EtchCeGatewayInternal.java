/*
 * Forwards each CeGateway operation (device link, KPI, remote software update, service discovery
 * and service info) to a RemoteCeGatewayServer, and most calls write a trace line tagged with the
 * lifecycle number. Every method wraps its remote call in a try block that catches only
 * RuntimeException and passes it to handleRuntimeException from EtchServiceConnection. The
 * declared checked service exceptions are not caught, so they reach the caller unchanged. After a
 * caught runtime failure, value-returning methods return null (or -1 for SDL_sendData) and void
 * methods return, except the two RSU source registration methods, which rethrow. The KPI methods
 * also copy the SDK request header into the CeGateway header type before calling the server.
 */
package com.sysalio.connected.sdk.internal.remoting.cegateway.etch;

import com.sysalio.cegateway.CeGateway;
import com.sysalio.cegateway.RemoteCeGatewayServer;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.ConnectionStateNotifier;
import com.sysalio.connected.sdk.internal.remoting.EtchServiceConnection;
import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal;
import com.sysalio.connected.sdk.internal.remoting.serviceinfo.ServiceInfoCapabilities;

import logging.Logger2;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds the CeGatewayInternal methods on top of the connection handling in EtchServiceConnection;
 * its only state is the server proxy and lifecycle number, both set once in the constructor.
 */
public class EtchCeGatewayInternal extends EtchServiceConnection implements
        CeGatewayInternal {

    /**
     * This is the same object handed to the superclass, kept here with its concrete type so the
     * CeGateway methods can be called directly.
     */
    private final RemoteCeGatewayServer mEtchServer;
    /**
     * Used only to prefix log messages with the lifecycle number.
     */
    private final int mLifecycle;

    /**
     * Passes all three arguments to EtchServiceConnection and keeps its own references to the
     * server and lifecycle for forwarding and logging.
     */
    public EtchCeGatewayInternal(ConnectionStateNotifier connectionStateNotifier,
            RemoteCeGatewayServer remoteServer, int lifeCycle) {
        super(connectionStateNotifier, remoteServer, lifeCycle);
        this.mEtchServer = remoteServer;
        this.mLifecycle = lifeCycle;
    }

    /**
     * Returns the handle from the remote server, or null when a runtime failure was caught and
     * passed to handleRuntimeException.
     */
    @Override
    public Integer DL_connect(final String oapId, final String ceId)
            throws CeGateway.DL_ServiceException {
        Logger2.trace("[Lifecycle: %d] DL_connect(%s, %s)", mLifecycle, oapId, ceId);
        try {
            return mEtchServer.DL_connect(oapId, ceId);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
            return null;
        }
    }

    @Override
    public void DL_disconnect(final Integer handler) throws CeGateway.DL_ServiceException {
        Logger2.trace("[Lifecycle: %d] DL_disconnect(%d)", mLifecycle, handler);
        try {
            mEtchServer.DL_disconnect(handler);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
        }
    }

    @Override
    public void DL_sendData(final Integer handler, final String key, final byte[] data)
            throws CeGateway.DL_ServiceException {
        // The payload is left out of the trace line; only the handler and key are logged.
        Logger2.trace("[Lifecycle: %d] DL_sendData(%d, %s, arrayNotLogged)", mLifecycle, handler, key);
        try {
            mEtchServer.DL_sendData(handler, key, data);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
        }
    }

    /**
     * Returns the server's Integer result, or null after a caught runtime failure, the same as
     * DL_connect.
     */
    @Override
    public Integer DL_sendDataAcknowledged(final Integer handler, final String key,
            final byte[] data) throws CeGateway.DL_ServiceException {
        Logger2.trace("[Lifecycle: %d] DL_sendDataAcknowledged(%d, %s, arrayNotLogged)",
                mLifecycle, handler, key);
        try {
            return mEtchServer.DL_sendDataAcknowledged(handler, key, data);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
            return null;
        }
    }

    @Override
    public KpiEchoResponse KpiEcho(final KpiRequestHeader kpiRequestHeader, final byte[] bytes) {
        // The header is built from request number and request time before the try block, so a
        // failure while reading kpiRequestHeader is not passed to handleRuntimeException.
        final CeGateway.KPI_RequestHeader requestHeader = new CeGateway.KPI_RequestHeader(
                kpiRequestHeader.getRequestNumber(), kpiRequestHeader.getRequestTime());
        try {
            return new KpiEchoResponse(mEtchServer.KPI_echo(requestHeader, bytes));
        } catch (RuntimeException e) {
            handleRuntimeException(e);
            return null;
        }
    }

    @Override
    public KpiFetchResponse KpiFetch(final KpiRequestHeader kpiRequestHeader, final Integer startIndex) {
        try {
            // Unlike KpiEcho and KpiPing, the header is built inside the try block, so a runtime
            // failure while reading kpiRequestHeader is handled like a remote failure and null is
            // returned.
            final CeGateway.KPI_FetchResponse response = mEtchServer.KPI_fetch(new CeGateway.KPI_RequestHeader(
                    kpiRequestHeader.getRequestNumber(), kpiRequestHeader.getRequestTime()), startIndex);
            return new KpiFetchResponse(response);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
            return null;
        }
    }

    @Override
    public KpiPingResponse KpiPing(final KpiRequestHeader kpiRequestHeader, final byte[] bytes) {
        final CeGateway.KPI_RequestHeader requestHeader = new CeGateway.KPI_RequestHeader(
                kpiRequestHeader.getRequestNumber(), kpiRequestHeader.getRequestTime());
        try {
            final CeGateway.KPI_PingResponse response = mEtchServer.KPI_ping(requestHeader, bytes);
            return new KpiPingResponse(response);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
            return null;
        }
    }

    /**
     * No trace logging here or in KpiStopBroadcast; a runtime failure goes to
     * handleRuntimeException and the method then returns without a result.
     */
    @Override
    public void KpiStartBroadcast(final Integer startIndex, final Integer eventID, final Integer sendInterval) {
        try {
            mEtchServer.KPI_startBroadcast(startIndex, eventID, sendInterval);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
        }
    }

    @Override
    public void KpiStopBroadcast(final Integer eventID) {
        try {
            mEtchServer.KPI_stopBroadcast(eventID);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
        }
    }

    @Override
    public void RsuAbortTransfer(final Integer handle) throws CeGateway.RSU_AbortTransferException {
        Logger2.trace("[Lifecycle: %d] RsuAbortTransfer(%d)", mLifecycle, handle);
        try {
            mEtchServer.RSU_abortTransfer(handle);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
        }
    }

    /**
     * After the runtime exception is handed on, it is also rethrown, so a failed registration
     * still reaches the caller, unlike most other methods here.
     */
    @Override
    public void RsuRegisterSource() throws CeGateway.RSU_ServiceException {
        Logger2.trace("[Lifecycle: %d] RsuRegisterSource()", mLifecycle);
        try {
            mEtchServer.RSU_registerSource();
        } catch (RuntimeException e) {
            handleRuntimeException(e);
            throw e;
        }
    }

    @Override
    public void RsuTransferChunk(final Integer handle, final Long totalLength, final byte[] data)
            throws CeGateway.RSU_TransferChunkException {
        Logger2.trace("[Lifecycle: %d] RsuTransferChunk(%d, %d, arrayNotLogged)", mLifecycle, handle,
                totalLength);
        try {
            // A null chunk triggers an IllegalArgumentException thrown inside the try block, so
            // the catch below passes it to handleRuntimeException like a remote failure and
            // RSU_transferChunk is never called.
            if (data == null) {
                Logger2.warn("[Lifecycle: %d] RsuTransferChunk called with null data", mLifecycle);
                throw new IllegalArgumentException("argument data may not be null");
            } else {
                // Logs the chunk size instead of its bytes; for example a 4096-byte chunk appears
                // as dataSize: 4096.
                Logger2.debug("[Lifecycle: %d] Calling RSU_transferChunk(%d, %s, dataSize: %d",
                        mLifecycle, handle, totalLength, data.length);
            }
            mEtchServer.RSU_transferChunk(handle, totalLength, data);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
        }
    }

    @Override
    public void RsuUnregisterSource() throws CeGateway.RSU_ServiceException {
        Logger2.trace("[Lifecycle: %d] RsuUnregisterSource()", mLifecycle);
        try {
            mEtchServer.RSU_unregisterSource();
        } catch (RuntimeException e) {
            handleRuntimeException(e);
            // Rethrown after handling, the same as in RsuRegisterSource.
            throw e;
        }
    }

    /**
     * Only the name is traced, not the service description; returns the server's string, or null
     * after a caught runtime failure.
     */
    @Override
    public String SDL_announceService(final CeGateway.SDL_Service serviceDescription, final String name)
            throws CeGateway.SDL_ServiceException {
        Logger2.trace("[Lifecycle: %d] SDL_announceService(%s)", mLifecycle, name);
        try {
            return mEtchServer.SDL_announceService(serviceDescription, name);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
            return null;
        }
    }

    @Override
    public void SDL_closeLink(final String linkName) throws CeGateway.SDL_ServiceException {
        Logger2.trace("[Lifecycle: %d] SDL_closeLink(%s)", mLifecycle, linkName);
        try {
            mEtchServer.SDL_closeLink(linkName);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
        }
    }

    @Override
    public void SDL_declineService(final String serviceName) throws CeGateway.SDL_ServiceException {
        Logger2.trace("[Lifecycle: %d] SDL_declineService(%s)", mLifecycle, serviceName);
        try {
            mEtchServer.SDL_declineService(serviceName);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
        }
    }

    @Override
    public void SDL_linkUpdate(final String linkName, final long maximumTransmissionUnit)
            throws CeGateway.SDL_ServiceException {
        Logger2.trace("[Lifecycle: %d] SDL_linkUpdate(%s, %d)", mLifecycle, linkName,
                maximumTransmissionUnit);
        try {
            mEtchServer.SDL_linkUpdate(linkName, maximumTransmissionUnit);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
        }
    }

    @Override
    public int SDL_sendData(final String linkName, final String serviceIdentifier, final byte[] data)
            throws CeGateway.SDL_ServiceException {
        // Unlike the device link send methods, this trace line includes the payload, decoded as
        // UTF-8 text.
        Logger2.trace("[Lifecycle: %d] SDL_sendData(%s, %s, %s)", mLifecycle, linkName,
                serviceIdentifier, new String(data, StandardCharsets.UTF_8));
        try {
            return mEtchServer.SDL_sendData(linkName, serviceIdentifier, data);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
            // The return type is a primitive int and cannot hold null, so -1 is returned after a
            // caught runtime failure.
            return -1;
        }
    }

    @Override
    public ServiceInfoCapabilities SI_getCapabilities() {
        try {
            // Raw Map from the remote call; a null result is swapped for an empty HashMap so
            // ServiceInfoCapabilities is always built from a non-null map.
            Map capabilities = mEtchServer.SI_getCapabilities();
            if (capabilities == null) {
                Logger2.warn("remote server returned null on SI_getCapabilities(). Create empty one");
                capabilities = new HashMap<>();
            }
            return new ServiceInfoCapabilities(capabilities);
        } catch (RuntimeException e) {
            handleRuntimeException(e);
            return null;
        }
    }
}
