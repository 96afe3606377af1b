/*
 * Turns each CeGatewayClient call into an Etch message sent to the remote peer. Each method
 * creates a message of its own type from ValueFactoryCeGateway and puts each argument under a
 * field key. SDL_onOpenLink, SDL_onReceiveData and SDL_onAcknowledge send through _call and wait
 * for the peer's result. All other methods send through _oneway and do not wait. Checked
 * exceptions are rethrown as RuntimeException, since the interface declares none.
 */
package com.sysalio.cegateway;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;

/**
 * Proxy of the remote CeGatewayClient: the head unit calls the app through it.
 */
public class RemoteCeGatewayClient extends RemoteCeGateway implements CeGatewayClient {
    /**
     * Both arguments go unchanged through RemoteCeGateway to RemoteBase, and every message this
     * proxy builds relies on them.
     */
    public RemoteCeGatewayClient(DeliveryService svc, ValueFactory vf) {
        super(svc, vf);
    }

    @Override
    public void KPI_onData1(CeGateway.KPI_BroadcastData data) {
        // The five KPI_onData methods share the _mf_data key and differ only in this message type
        // constant, so swapping a constant would deliver data to the wrong callback.
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_onData1);
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        // _oneway sends without waiting for a reply, and a checked exception raised while sending
        // comes back as a RuntimeException.
        _oneway(_msg);
    }

    @Override
    public void KPI_onData2(CeGateway.KPI_BroadcastData data) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_onData2);
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        _oneway(_msg);
    }

    @Override
    public void KPI_onData3(CeGateway.KPI_BroadcastData data) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_onData3);
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        _oneway(_msg);
    }

    @Override
    public void KPI_onData4(CeGateway.KPI_BroadcastData data) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_onData4);
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        _oneway(_msg);
    }

    @Override
    public void KPI_onData5(CeGateway.KPI_BroadcastData data) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_KPI_onData5);
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        _oneway(_msg);
    }

    @Override
    public void RSU_onRequestFile(String fileName, String fileHash, Long fileSize, Integer transferId) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_onRequestFile);
        _msg.put(ValueFactoryCeGateway._mf_fileName, fileName);
        _msg.put(ValueFactoryCeGateway._mf_fileHash, fileHash);
        _msg.put(ValueFactoryCeGateway._mf_fileSize, fileSize);
        // transferId is put under the same _mf_transferId key that RSU_onAbortRequestFile and
        // RSU_onReceivedFile use.
        _msg.put(ValueFactoryCeGateway._mf_transferId, transferId);
        _oneway(_msg);
    }

    @Override
    public void RSU_onAbortRequestFile(Integer transferId) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_onAbortRequestFile);
        _msg.put(ValueFactoryCeGateway._mf_transferId, transferId);
        _oneway(_msg);
    }

    @Override
    public void RSU_onReceivedFile(Integer transferId) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_onReceivedFile);
        _msg.put(ValueFactoryCeGateway._mf_transferId, transferId);
        _oneway(_msg);
    }

    @Override
    public void RSU_onPreparationFinished() {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_RSU_onPreparationFinished);
        // No fields are put, so the message carries only its type.
        _oneway(_msg);
    }

    @Override
    public void DL_onReceiveData(Integer handle, String key, byte[] data) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_onReceiveData);
        _msg.put(ValueFactoryCeGateway._mf_handle, handle);
        _msg.put(ValueFactoryCeGateway._mf_key, key);
        // This is the same _mf_data key the KPI_onData methods use for their broadcast data, here
        // holding a byte array.
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        _oneway(_msg);
    }

    @Override
    public void DL_onDisconnect(Integer handle) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_onDisconnect);
        _msg.put(ValueFactoryCeGateway._mf_handle, handle);
        _oneway(_msg);
    }

    @Override
    public void DL_onDataAcknowledged(Integer identifier) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_DL_onDataAcknowledged);
        // In this proxy, _mf_identifier is used only here.
        _msg.put(ValueFactoryCeGateway._mf_identifier, identifier);
        _oneway(_msg);
    }

    @Override
    public CeGateway.SDL_OpenLinkResult SDL_onOpenLink(String linkId, String serviceId, String consumerId, String consumerName) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_onOpenLink);
        _msg.put(ValueFactoryCeGateway._mf_linkId, linkId);
        _msg.put(ValueFactoryCeGateway._mf_serviceId, serviceId);
        _msg.put(ValueFactoryCeGateway._mf_consumerId, consumerId);
        _msg.put(ValueFactoryCeGateway._mf_consumerName, consumerName);
        try {
            // Unlike the oneway methods, this blocks in _call for the peer's reply of the
            // _result_SDL_onOpenLink type, then casts that reply to SDL_OpenLinkResult.
            return (CeGateway.SDL_OpenLinkResult) _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_SDL_onOpenLink);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // A RuntimeException passes through unchanged, and any other exception is wrapped
            // because the interface method declares no checked exception.
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    @Override
    public void SDL_onCloseLink(String linkId) {
        // SDL_onCloseLink is sent oneway, unlike the other three SDL_ callbacks, which wait for a
        // result.
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_onCloseLink);
        _msg.put(ValueFactoryCeGateway._mf_linkId, linkId);
        _oneway(_msg);
    }

    @Override
    public void SDL_onReceiveData(String linkId, String channel, byte[] data) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_onReceiveData);
        _msg.put(ValueFactoryCeGateway._mf_linkId, linkId);
        _msg.put(ValueFactoryCeGateway._mf_channel, channel);
        _msg.put(ValueFactoryCeGateway._mf_data, data);
        try {
            // The return value is ignored, yet _call still waits for the result message, so a
            // failure on the peer is raised here instead of being lost as in a oneway send.
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_SDL_onReceiveData);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    @Override
    public void SDL_onAcknowledge(String linkId, Integer sequenceID, Boolean maySend) {
        Message _msg = _newMessage(ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway_SDL_onAcknowledge);
        _msg.put(ValueFactoryCeGateway._mf_linkId, linkId);
        _msg.put(ValueFactoryCeGateway._mf_sequenceID, sequenceID);
        _msg.put(ValueFactoryCeGateway._mf_maySend, maySend);
        try {
            // As with SDL_onReceiveData, this void call still waits for a result, so errors from
            // the peer reach this caller.
            _call(_msg, ValueFactoryCeGateway._mt_com_sysalio_cegateway_CeGateway__result_SDL_onAcknowledge);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }
}
