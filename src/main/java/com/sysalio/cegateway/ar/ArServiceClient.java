package com.sysalio.cegateway.ar;

/**
 * The app side of ArService: the messages the head unit sends to the app.
 */
public interface ArServiceClient extends ArService {
    void AR_onDataUpdate(String subscriptionId, ArService.ARTimespec timeStamp, String jsonData);
    void AR_NaaS_onIconResource(String requestId, ArService.ARTimespec timeStamp, String jsonData, byte[] byteData);
}
