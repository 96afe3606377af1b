/*
 * Declares the calls one CeGateway peer makes on the other, grouped by the DL_, KPI_, RSU_, SDL_
 * and SI_ prefixes. Every DL_, RSU_ and SDL_ method declares a checked exception nested in
 * CeGateway, while the KPI_ and SI_ methods declare none.
 */
package com.sysalio.cegateway;

/**
 * The head-unit side of CeGateway: the messages the app sends to the head unit.
 */
public interface CeGatewayServer extends CeGateway {
    /**
     * DL_disconnect, DL_sendData and DL_sendDataAcknowledged each take an Integer handle, which is
     * the same type DL_connect returns.
     */
    Integer DL_connect(String oapId, String ceId) throws CeGateway.DL_ServiceException;
    void DL_disconnect(Integer handle) throws CeGateway.DL_ServiceException;
    void DL_sendData(Integer handle, String key, byte[] data) throws CeGateway.DL_ServiceException;
    Integer DL_sendDataAcknowledged(Integer handle, String key, byte[] data) throws CeGateway.DL_ServiceException;
    CeGateway.KPI_EchoResponse KPI_echo(CeGateway.KPI_RequestHeader header, byte[] data);
    CeGateway.KPI_FetchResponse KPI_fetch(CeGateway.KPI_RequestHeader header, Integer startIndex);
    CeGateway.KPI_PingResponse KPI_ping(CeGateway.KPI_RequestHeader header, byte[] data);
    /**
     * KPI_startBroadcast and KPI_stopBroadcast both take an eventID, and a stop call is given only
     * that value.
     */
    void KPI_startBroadcast(Integer startIndex, Integer eventID, Integer sendInterval);
    void KPI_stopBroadcast(Integer eventID);
    void RSU_abortTransfer(Integer handle) throws CeGateway.RSU_AbortTransferException;
    void RSU_registerSource() throws CeGateway.RSU_ServiceException;
    void RSU_transferChunk(Integer handle, Long totalLength, byte[] data) throws CeGateway.RSU_TransferChunkException;
    void RSU_unregisterSource() throws CeGateway.RSU_ServiceException;
    String SDL_announceService(CeGateway.SDL_Service service, String name) throws CeGateway.SDL_ServiceException;
    void SDL_closeLink(String linkId) throws CeGateway.SDL_ServiceException;
    void SDL_declineService(String serviceId) throws CeGateway.SDL_ServiceException;
    void SDL_linkUpdate(String linkId, Long maximumTransmissionUnit) throws CeGateway.SDL_ServiceException;
    Integer SDL_sendData(String linkId, String serviceId, byte[] data) throws CeGateway.SDL_ServiceException;
    /**
     * A raw Map is returned, so its key and value types are not checked at compile time.
     */
    java.util.Map SI_getCapabilities();
}
