package com.sysalio.cegateway.ar;

/**
 * The head-unit side of ArService: the messages the app sends to the head unit.
 */
public interface ArServiceServer extends ArService {
    String AR_NaaS_getIconResource(String urn) throws ArService.ARException;
    ArService.ARTimespec AR_getTimeMonotonic() throws ArService.ARException;
    void AR_setMaxUpdateInterval(String urn, Integer interval) throws ArService.ARException;
    String AR_subscribe(String urn) throws ArService.ARException;
    void AR_unsubscribe(String subscriptionId) throws ArService.ARException;
}
