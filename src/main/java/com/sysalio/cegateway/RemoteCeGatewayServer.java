/*
 * A client-side proxy for CeGatewayServer. Each method packs its arguments into a new Message of
 * the matching call type from ValueFactoryCeGateway. It hands that message to the inherited _call,
 * along with the result type it expects back, and casts the value that comes back to the method's
 * return type. Void methods still go through _call and drop its value, so they cannot return
 * before _call does. Every method follows one error rule: the checked exception the interface
 * method declares and any RuntimeException pass through unchanged, and any other Exception is
 * wrapped in a RuntimeException that keeps it as the cause.
 */
package com.sysalio.cegateway;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;

/**
 * Proxy of the remote CeGatewayServer: the app calls the head unit through it.
 */
public class RemoteCeGatewayServer extends RemoteCeGateway implements CeGatewayServer {
    /**
     * The delivery service and value factory go straight to RemoteCeGateway. This class keeps no
     * fields of its own, so every call below relies on the state held by that superclass.
     */
    public RemoteCeGatewayServer(DeliveryService svc, ValueFactory vf) {
        super(svc, vf);
    }

    /**
     * Puts oapId under _mf_oapId and ceId under _mf_ceId, then expects a reply of type
     * _result_DL_connect. The Integer returned is whatever value the peer placed in that reply.
     */
    @Override
    public Integer DL_connect(String oapId, String ceId) throws CeGateway.DL_ServiceException {
        // The message is built with the call type, not the result type. The result type is named
        // separately in the _call below, as the kind of reply this call waits to match.
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_connect);
        _msg.put(ValueFactoryCeGateway._mf_oapId, oapId);
        _msg.put(ValueFactoryCeGateway._mf_ceId, ceId);
        try {
            // The cast is checked only at run time. If the peer's result is not an Integer, a
            // ClassCastException falls into the RuntimeException branch and is rethrown unchanged.
            // A null result casts to null.
            return (Integer) _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_DL_connect);
        } catch (CeGateway.DL_ServiceException | RuntimeException e) {
            // DL_ServiceException is the one checked exception this method declares, so it passes
            // through as is and callers can catch it by type. Its catch sits before the generic
            // Exception branch, which keeps it from being wrapped.
            throw e;
        } catch (Exception e) {
            // No other checked Exception may leave the method because of its throws clause, so
            // each one is wrapped. The message embeds e.toString(), and e stays attached as the
            // cause for stack traces.
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Sends only the handle. The value from _call is ignored because the method is void, but _call
     * is still made, so a DL_ServiceException it throws reaches the caller.
     */
    @Override
    public void DL_disconnect(Integer handle) throws CeGateway.DL_ServiceException {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_disconnect);
        _msg.put(ValueFactoryCeGateway._mf_handle, handle);
        try {
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_DL_disconnect);
        } catch (CeGateway.DL_ServiceException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Carries the same three fields as DL_sendDataAcknowledged (handle, key, data) under a
     * different type. Nothing is returned, so the caller learns only whether _call threw.
     */
    @Override
    public void DL_sendData(Integer handle, String key, byte[] data) throws CeGateway.DL_ServiceException {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_sendData);
        _msg.put(ValueFactoryCeGateway._mf_handle, handle);
        _msg.put(ValueFactoryCeGateway._mf_key, key);
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        try {
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_DL_sendData);
        } catch (CeGateway.DL_ServiceException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Differs from DL_sendData only in its message type and in returning the Integer from the
     * _result_DL_sendDataAcknowledged reply.
     */
    @Override
    public Integer DL_sendDataAcknowledged(Integer handle, String key, byte[] data) throws CeGateway.DL_ServiceException {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_sendDataAcknowledged);
        _msg.put(ValueFactoryCeGateway._mf_handle, handle);
        _msg.put(ValueFactoryCeGateway._mf_key, key);
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        try {
            return (Integer) _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_DL_sendDataAcknowledged);
        } catch (CeGateway.DL_ServiceException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * The KPI methods declare no checked exception. Only RuntimeException is rethrown as is, and
     * every checked exception that reaches this catch is wrapped.
     */
    @Override
    public CeGateway.KPI_EchoResponse KPI_echo(CeGateway.KPI_RequestHeader header, byte[] data) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_echo);
        _msg.put(ValueFactoryCeGateway._mf_header, header);
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        try {
            // Casts the reply value to CeGateway.KPI_EchoResponse. A value of another class
            // surfaces as a ClassCastException rather than as a wrapped exception.
            return (CeGateway.KPI_EchoResponse) _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_KPI_echo);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Pairs the header with an Integer startIndex under _mf_startIndex, the same field
     * KPI_startBroadcast uses for its first argument.
     */
    @Override
    public CeGateway.KPI_FetchResponse KPI_fetch(CeGateway.KPI_RequestHeader header, Integer startIndex) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_fetch);
        _msg.put(ValueFactoryCeGateway._mf_header, header);
        _msg.put(ValueFactoryCeGateway._mf_startIndex, startIndex);
        try {
            return (CeGateway.KPI_FetchResponse) _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_KPI_fetch);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Puts the same fields as KPI_echo under a different type, so the reply it expects is of type
     * _result_KPI_ping and its value must be a KPI_PingResponse.
     */
    @Override
    public CeGateway.KPI_PingResponse KPI_ping(CeGateway.KPI_RequestHeader header, byte[] data) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_ping);
        _msg.put(ValueFactoryCeGateway._mf_header, header);
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        try {
            return (CeGateway.KPI_PingResponse) _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_KPI_ping);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Sends three Integer fields: startIndex, eventID and sendInterval. KPI_stopBroadcast sends
     * only eventID, under the same _mf_eventID field.
     */
    @Override
    public void KPI_startBroadcast(Integer startIndex, Integer eventID, Integer sendInterval) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_startBroadcast);
        _msg.put(ValueFactoryCeGateway._mf_startIndex, startIndex);
        _msg.put(ValueFactoryCeGateway._mf_eventID, eventID);
        _msg.put(ValueFactoryCeGateway._mf_sendInterval, sendInterval);
        try {
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_KPI_startBroadcast);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Returns nothing. A checked failure from _call reaches the caller only as the cause of a
     * RuntimeException.
     */
    @Override
    public void KPI_stopBroadcast(Integer eventID) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_stopBroadcast);
        _msg.put(ValueFactoryCeGateway._mf_eventID, eventID);
        try {
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_KPI_stopBroadcast);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Unlike RSU_registerSource and RSU_unregisterSource, which declare RSU_ServiceException, this
     * method declares RSU_AbortTransferException. Only that checked type passes through unwrapped.
     */
    @Override
    public void RSU_abortTransfer(Integer handle) throws CeGateway.RSU_AbortTransferException {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_abortTransfer);
        _msg.put(ValueFactoryCeGateway._mf_handle, handle);
        try {
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_RSU_abortTransfer);
        } catch (CeGateway.RSU_AbortTransferException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * The message carries no fields, so only its type tells the peer which operation is wanted.
     * RSU_unregisterSource has the same shape with a different type.
     */
    @Override
    public void RSU_registerSource() throws CeGateway.RSU_ServiceException {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_registerSource);
        try {
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_RSU_registerSource);
        } catch (CeGateway.RSU_ServiceException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * totalLength travels as a Long with every chunk, next to the handle and that chunk's data.
     * Only RSU_TransferChunkException passes through unwrapped among checked exceptions.
     */
    @Override
    public void RSU_transferChunk(Integer handle, Long totalLength, byte[] data) throws CeGateway.RSU_TransferChunkException {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_transferChunk);
        _msg.put(ValueFactoryCeGateway._mf_handle, handle);
        _msg.put(ValueFactoryCeGateway._mf_totalLength, totalLength);
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        try {
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_RSU_transferChunk);
        } catch (CeGateway.RSU_TransferChunkException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Mirrors RSU_registerSource: there are no fields, and the checked exception left unwrapped is
     * RSU_ServiceException.
     */
    @Override
    public void RSU_unregisterSource() throws CeGateway.RSU_ServiceException {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_unregisterSource);
        try {
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_RSU_unregisterSource);
        } catch (CeGateway.RSU_ServiceException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Returns the String from the _result_SDL_announceService reply. The SDL_Service value goes
     * under _mf_service and the name under _mf_name.
     */
    @Override
    public String SDL_announceService(CeGateway.SDL_Service service, String name) throws CeGateway.SDL_ServiceException {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_announceService);
        _msg.put(ValueFactoryCeGateway._mf_service, service);
        _msg.put(ValueFactoryCeGateway._mf_name, name);
        try {
            return (String) _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_SDL_announceService);
        } catch (CeGateway.SDL_ServiceException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * SDL_closeLink, SDL_linkUpdate and SDL_sendData all name the link through the same _mf_linkId
     * field.
     */
    @Override
    public void SDL_closeLink(String linkId) throws CeGateway.SDL_ServiceException {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_closeLink);
        _msg.put(ValueFactoryCeGateway._mf_linkId, linkId);
        try {
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_SDL_closeLink);
        } catch (CeGateway.SDL_ServiceException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Sends only the serviceId string, under the _mf_serviceId field that SDL_sendData also uses.
     */
    @Override
    public void SDL_declineService(String serviceId) throws CeGateway.SDL_ServiceException {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_declineService);
        _msg.put(ValueFactoryCeGateway._mf_serviceId, serviceId);
        try {
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_SDL_declineService);
        } catch (CeGateway.SDL_ServiceException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * maximumTransmissionUnit travels as a Long alongside the linkId. The method returns nothing.
     */
    @Override
    public void SDL_linkUpdate(String linkId, Long maximumTransmissionUnit) throws CeGateway.SDL_ServiceException {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_linkUpdate);
        _msg.put(ValueFactoryCeGateway._mf_linkId, linkId);
        _msg.put(ValueFactoryCeGateway._mf_maximumTransmissionUnit, maximumTransmissionUnit);
        try {
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_SDL_linkUpdate);
        } catch (CeGateway.SDL_ServiceException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Returns the Integer from the _result_SDL_sendData reply. Each SDL method lets
     * SDL_ServiceException through unwrapped.
     */
    @Override
    public Integer SDL_sendData(String linkId, String serviceId, byte[] data) throws CeGateway.SDL_ServiceException {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_sendData);
        _msg.put(ValueFactoryCeGateway._mf_linkId, linkId);
        _msg.put(ValueFactoryCeGateway._mf_serviceId, serviceId);
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        try {
            return (Integer) _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_SDL_sendData);
        } catch (CeGateway.SDL_ServiceException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    /**
     * Takes no arguments and returns a raw java.util.Map. The cast checks only that the value is a
     * Map, not the types of its keys or values, so a mismatch appears only where entries are read.
     */
    @Override
    public java.util.Map SI_getCapabilities() {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SI_getCapabilities);
        try {
            return (java.util.Map) _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_SI_getCapabilities);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }
}
