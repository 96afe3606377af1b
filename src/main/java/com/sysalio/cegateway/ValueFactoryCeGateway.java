/*
 * Declares, as shared static constants, the message types and fields used by both the proxy and
 * the stub: 19 call types, 16 further types, 22 result types and 25 fields. The static block links
 * each call type, and three of the further types, to a result type. Because the constants are
 * static, these links belong to the class, not to one factory instance. Every
 * ValueFactoryCeGateway therefore sees the same pairings. The constructor only passes its uri to
 * DefaultValueFactory.
 */
package com.sysalio.cegateway;

import org.apache.etch.bindings.java.msg.Field;
import org.apache.etch.bindings.java.msg.Type;
import org.apache.etch.bindings.java.support.DefaultValueFactory;

/**
 * The message types and fields of CeGateway. Each call type is joined to its result type, so a stub
 * answers with msg.reply().
 */
public final class ValueFactoryCeGateway extends DefaultValueFactory {
    /**
     * These are the call types. Each name string must match the peer's exactly, since a type is
     * known by its name.
     */
    public static final Type _mt_com_sysalio_cegateway_CeGateway_DL_connect = new Type("com.sysalio.cegateway.CeGateway.DL_connect");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_DL_disconnect = new Type("com.sysalio.cegateway.CeGateway.DL_disconnect");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_DL_sendData = new Type("com.sysalio.cegateway.CeGateway.DL_sendData");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_DL_sendDataAcknowledged = new Type("com.sysalio.cegateway.CeGateway.DL_sendDataAcknowledged");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_KPI_echo = new Type("com.sysalio.cegateway.CeGateway.KPI_echo");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_KPI_fetch = new Type("com.sysalio.cegateway.CeGateway.KPI_fetch");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_KPI_ping = new Type("com.sysalio.cegateway.CeGateway.KPI_ping");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_KPI_startBroadcast = new Type("com.sysalio.cegateway.CeGateway.KPI_startBroadcast");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_KPI_stopBroadcast = new Type("com.sysalio.cegateway.CeGateway.KPI_stopBroadcast");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_RSU_abortTransfer = new Type("com.sysalio.cegateway.CeGateway.RSU_abortTransfer");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_RSU_registerSource = new Type("com.sysalio.cegateway.CeGateway.RSU_registerSource");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_RSU_transferChunk = new Type("com.sysalio.cegateway.CeGateway.RSU_transferChunk");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_RSU_unregisterSource = new Type("com.sysalio.cegateway.CeGateway.RSU_unregisterSource");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_SDL_announceService = new Type("com.sysalio.cegateway.CeGateway.SDL_announceService");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_SDL_closeLink = new Type("com.sysalio.cegateway.CeGateway.SDL_closeLink");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_SDL_declineService = new Type("com.sysalio.cegateway.CeGateway.SDL_declineService");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_SDL_linkUpdate = new Type("com.sysalio.cegateway.CeGateway.SDL_linkUpdate");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_SDL_sendData = new Type("com.sysalio.cegateway.CeGateway.SDL_sendData");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_SI_getCapabilities = new Type("com.sysalio.cegateway.CeGateway.SI_getCapabilities");
    /**
     * This group, KPI_onData1 through SDL_onAcknowledge, gets no stub helper in
     * StubCeGatewayServer. Only SDL_onOpenLink, SDL_onReceiveData and SDL_onAcknowledge are given
     * result types in the static block.
     */
    public static final Type _mt_com_sysalio_cegateway_CeGateway_KPI_onData1 = new Type("com.sysalio.cegateway.CeGateway.KPI_onData1");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_KPI_onData2 = new Type("com.sysalio.cegateway.CeGateway.KPI_onData2");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_KPI_onData3 = new Type("com.sysalio.cegateway.CeGateway.KPI_onData3");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_KPI_onData4 = new Type("com.sysalio.cegateway.CeGateway.KPI_onData4");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_KPI_onData5 = new Type("com.sysalio.cegateway.CeGateway.KPI_onData5");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_RSU_onRequestFile = new Type("com.sysalio.cegateway.CeGateway.RSU_onRequestFile");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_RSU_onAbortRequestFile = new Type("com.sysalio.cegateway.CeGateway.RSU_onAbortRequestFile");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_RSU_onReceivedFile = new Type("com.sysalio.cegateway.CeGateway.RSU_onReceivedFile");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_RSU_onPreparationFinished = new Type("com.sysalio.cegateway.CeGateway.RSU_onPreparationFinished");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_DL_onReceiveData = new Type("com.sysalio.cegateway.CeGateway.DL_onReceiveData");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_DL_onDisconnect = new Type("com.sysalio.cegateway.CeGateway.DL_onDisconnect");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_DL_onDataAcknowledged = new Type("com.sysalio.cegateway.CeGateway.DL_onDataAcknowledged");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_SDL_onOpenLink = new Type("com.sysalio.cegateway.CeGateway.SDL_onOpenLink");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_SDL_onCloseLink = new Type("com.sysalio.cegateway.CeGateway.SDL_onCloseLink");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_SDL_onReceiveData = new Type("com.sysalio.cegateway.CeGateway.SDL_onReceiveData");
    public static final Type _mt_com_sysalio_cegateway_CeGateway_SDL_onAcknowledge = new Type("com.sysalio.cegateway.CeGateway.SDL_onAcknowledge");
    /**
     * These are the result types: one for each of the 19 call types, passed to _call by the proxy
     * as the reply it expects. Three more, below, serve the SDL_on types.
     */
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_DL_connect = new Type("com.sysalio.cegateway.CeGateway._result_DL_connect");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_DL_disconnect = new Type("com.sysalio.cegateway.CeGateway._result_DL_disconnect");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_DL_sendData = new Type("com.sysalio.cegateway.CeGateway._result_DL_sendData");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_DL_sendDataAcknowledged = new Type("com.sysalio.cegateway.CeGateway._result_DL_sendDataAcknowledged");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_KPI_echo = new Type("com.sysalio.cegateway.CeGateway._result_KPI_echo");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_KPI_fetch = new Type("com.sysalio.cegateway.CeGateway._result_KPI_fetch");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_KPI_ping = new Type("com.sysalio.cegateway.CeGateway._result_KPI_ping");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_KPI_startBroadcast = new Type("com.sysalio.cegateway.CeGateway._result_KPI_startBroadcast");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_KPI_stopBroadcast = new Type("com.sysalio.cegateway.CeGateway._result_KPI_stopBroadcast");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_RSU_abortTransfer = new Type("com.sysalio.cegateway.CeGateway._result_RSU_abortTransfer");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_RSU_registerSource = new Type("com.sysalio.cegateway.CeGateway._result_RSU_registerSource");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_RSU_transferChunk = new Type("com.sysalio.cegateway.CeGateway._result_RSU_transferChunk");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_RSU_unregisterSource = new Type("com.sysalio.cegateway.CeGateway._result_RSU_unregisterSource");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_SDL_announceService = new Type("com.sysalio.cegateway.CeGateway._result_SDL_announceService");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_SDL_closeLink = new Type("com.sysalio.cegateway.CeGateway._result_SDL_closeLink");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_SDL_declineService = new Type("com.sysalio.cegateway.CeGateway._result_SDL_declineService");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_SDL_linkUpdate = new Type("com.sysalio.cegateway.CeGateway._result_SDL_linkUpdate");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_SDL_sendData = new Type("com.sysalio.cegateway.CeGateway._result_SDL_sendData");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_SI_getCapabilities = new Type("com.sysalio.cegateway.CeGateway._result_SI_getCapabilities");
    /**
     * These three are the only result types not tied to a proxy method. They are linked to
     * SDL_onOpenLink, SDL_onReceiveData and SDL_onAcknowledge.
     */
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_SDL_onOpenLink = new Type("com.sysalio.cegateway.CeGateway._result_SDL_onOpenLink");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_SDL_onReceiveData = new Type("com.sysalio.cegateway.CeGateway._result_SDL_onReceiveData");
    public static final Type _mt_com_sysalio_cegateway_CeGateway__result_SDL_onAcknowledge = new Type("com.sysalio.cegateway.CeGateway._result_SDL_onAcknowledge");
    /**
     * The field keys are shared across types. For example, _mf_data carries the payload in
     * DL_sendData, DL_sendDataAcknowledged, KPI_echo, KPI_ping, RSU_transferChunk and
     * SDL_sendData, so changing its name changes all of them at once.
     */
    public static final Field _mf_oapId = new Field("oapId");
    public static final Field _mf_ceId = new Field("ceId");
    /**
     * _mf_handle is the Integer key for DL_disconnect, DL_sendData, DL_sendDataAcknowledged,
     * RSU_abortTransfer and RSU_transferChunk.
     */
    public static final Field _mf_handle = new Field("handle");
    public static final Field _mf_key = new Field("key");
    public static final Field _mf_data = new Field("data");
    public static final Field _mf_header = new Field("header");
    public static final Field _mf_startIndex = new Field("startIndex");
    public static final Field _mf_eventID = new Field("eventID");
    public static final Field _mf_sendInterval = new Field("sendInterval");
    public static final Field _mf_totalLength = new Field("totalLength");
    public static final Field _mf_service = new Field("service");
    public static final Field _mf_name = new Field("name");
    /**
     * _mf_linkId is read by SDL_closeLink, SDL_linkUpdate and SDL_sendData. _mf_serviceId is read
     * by SDL_declineService and SDL_sendData.
     */
    public static final Field _mf_linkId = new Field("linkId");
    public static final Field _mf_serviceId = new Field("serviceId");
    public static final Field _mf_maximumTransmissionUnit = new Field("maximumTransmissionUnit");
    public static final Field _mf_fileName = new Field("fileName");
    public static final Field _mf_fileHash = new Field("fileHash");
    public static final Field _mf_fileSize = new Field("fileSize");
    public static final Field _mf_transferId = new Field("transferId");
    public static final Field _mf_identifier = new Field("identifier");
    public static final Field _mf_consumerId = new Field("consumerId");
    public static final Field _mf_consumerName = new Field("consumerName");
    public static final Field _mf_channel = new Field("channel");
    public static final Field _mf_sequenceID = new Field("sequenceID");
    public static final Field _mf_maySend = new Field("maySend");

    static {
        // Static initializers run in textual order, so every Type above exists before these calls
        // run. Each setResult records which type a reply to that call carries, which is what lets
        // msg.reply() in the stub produce the right reply type.
        _mt_com_sysalio_cegateway_CeGateway_DL_connect.setResult(_mt_com_sysalio_cegateway_CeGateway__result_DL_connect);
        _mt_com_sysalio_cegateway_CeGateway_DL_disconnect.setResult(_mt_com_sysalio_cegateway_CeGateway__result_DL_disconnect);
        _mt_com_sysalio_cegateway_CeGateway_DL_sendData.setResult(_mt_com_sysalio_cegateway_CeGateway__result_DL_sendData);
        _mt_com_sysalio_cegateway_CeGateway_DL_sendDataAcknowledged.setResult(_mt_com_sysalio_cegateway_CeGateway__result_DL_sendDataAcknowledged);
        _mt_com_sysalio_cegateway_CeGateway_KPI_echo.setResult(_mt_com_sysalio_cegateway_CeGateway__result_KPI_echo);
        _mt_com_sysalio_cegateway_CeGateway_KPI_fetch.setResult(_mt_com_sysalio_cegateway_CeGateway__result_KPI_fetch);
        _mt_com_sysalio_cegateway_CeGateway_KPI_ping.setResult(_mt_com_sysalio_cegateway_CeGateway__result_KPI_ping);
        _mt_com_sysalio_cegateway_CeGateway_KPI_startBroadcast.setResult(_mt_com_sysalio_cegateway_CeGateway__result_KPI_startBroadcast);
        _mt_com_sysalio_cegateway_CeGateway_KPI_stopBroadcast.setResult(_mt_com_sysalio_cegateway_CeGateway__result_KPI_stopBroadcast);
        _mt_com_sysalio_cegateway_CeGateway_RSU_abortTransfer.setResult(_mt_com_sysalio_cegateway_CeGateway__result_RSU_abortTransfer);
        _mt_com_sysalio_cegateway_CeGateway_RSU_registerSource.setResult(_mt_com_sysalio_cegateway_CeGateway__result_RSU_registerSource);
        _mt_com_sysalio_cegateway_CeGateway_RSU_transferChunk.setResult(_mt_com_sysalio_cegateway_CeGateway__result_RSU_transferChunk);
        _mt_com_sysalio_cegateway_CeGateway_RSU_unregisterSource.setResult(_mt_com_sysalio_cegateway_CeGateway__result_RSU_unregisterSource);
        _mt_com_sysalio_cegateway_CeGateway_SDL_announceService.setResult(_mt_com_sysalio_cegateway_CeGateway__result_SDL_announceService);
        _mt_com_sysalio_cegateway_CeGateway_SDL_closeLink.setResult(_mt_com_sysalio_cegateway_CeGateway__result_SDL_closeLink);
        _mt_com_sysalio_cegateway_CeGateway_SDL_declineService.setResult(_mt_com_sysalio_cegateway_CeGateway__result_SDL_declineService);
        _mt_com_sysalio_cegateway_CeGateway_SDL_linkUpdate.setResult(_mt_com_sysalio_cegateway_CeGateway__result_SDL_linkUpdate);
        _mt_com_sysalio_cegateway_CeGateway_SDL_sendData.setResult(_mt_com_sysalio_cegateway_CeGateway__result_SDL_sendData);
        _mt_com_sysalio_cegateway_CeGateway_SI_getCapabilities.setResult(_mt_com_sysalio_cegateway_CeGateway__result_SI_getCapabilities);
        // Only three of the 16 further types get a result type here. The other 13 are left without
        // one.
        _mt_com_sysalio_cegateway_CeGateway_SDL_onOpenLink.setResult(_mt_com_sysalio_cegateway_CeGateway__result_SDL_onOpenLink);
        _mt_com_sysalio_cegateway_CeGateway_SDL_onReceiveData.setResult(_mt_com_sysalio_cegateway_CeGateway__result_SDL_onReceiveData);
        _mt_com_sysalio_cegateway_CeGateway_SDL_onAcknowledge.setResult(_mt_com_sysalio_cegateway_CeGateway__result_SDL_onAcknowledge);
    }

    /**
     * The uri is handed unchanged to DefaultValueFactory. The types and fields need no instance
     * setup, since they are static.
     */
    public ValueFactoryCeGateway(String uri) {
        super(uri);
    }
}
