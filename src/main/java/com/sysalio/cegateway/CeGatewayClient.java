/*
 * Declares the callbacks one CeGateway peer receives, grouped by the KPI_, RSU_, DL_ and SDL_
 * prefixes. None declares a checked exception, and SDL_onOpenLink is the only one returning a
 * value.
 */
package com.sysalio.cegateway;

/**
 * The app side of CeGateway: the messages the head unit sends to the app.
 */
public interface CeGatewayClient extends CeGateway {
    /**
     * The five KPI_onData methods take the same KPI_BroadcastData type; they differ only in which
     * message type a proxy sends.
     */
    void KPI_onData1(CeGateway.KPI_BroadcastData data);
    void KPI_onData2(CeGateway.KPI_BroadcastData data);
    void KPI_onData3(CeGateway.KPI_BroadcastData data);
    void KPI_onData4(CeGateway.KPI_BroadcastData data);
    void KPI_onData5(CeGateway.KPI_BroadcastData data);
    void RSU_onRequestFile(String fileName, String fileHash, Long fileSize, Integer transferId);
    void RSU_onAbortRequestFile(Integer transferId);
    void RSU_onReceivedFile(Integer transferId);
    void RSU_onPreparationFinished();
    void DL_onReceiveData(Integer handle, String key, byte[] data);
    void DL_onDisconnect(Integer handle);
    void DL_onDataAcknowledged(Integer identifier);
    /**
     * Because this returns an SDL_OpenLinkResult, a proxy must wait for the peer's answer before
     * returning.
     */
    CeGateway.SDL_OpenLinkResult SDL_onOpenLink(String linkId, String serviceId, String consumerId, String consumerName);
    void SDL_onCloseLink(String linkId);
    void SDL_onReceiveData(String linkId, String channel, byte[] data);
    void SDL_onAcknowledge(String linkId, Integer sequenceID, Boolean maySend);
}
