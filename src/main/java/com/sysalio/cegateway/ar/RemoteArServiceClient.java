/*
 * Sends the head unit's notifications to the app as oneway messages. Each method builds a message
 * of its type, puts one field per argument and hands it to _oneway, so the caller never waits for
 * an answer and never gets one.
 */
package com.sysalio.cegateway.ar;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;

/**
 * Proxy of the remote ArServiceClient: the head unit calls the app through it.
 */
public class RemoteArServiceClient extends RemoteArService implements ArServiceClient {
    public RemoteArServiceClient(DeliveryService svc, ValueFactory vf) {
        super(svc, vf);
    }

    @Override
    public void AR_onDataUpdate(String subscriptionId, ArService.ARTimespec timeStamp, String jsonData) {
        // _newMessage builds the message for this type with the value factory passed to the
        // constructor.
        Message _msg = _newMessage(ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_onDataUpdate);
        _msg.put(ValueFactoryArService._mf_subscriptionId, subscriptionId);
        _msg.put(ValueFactoryArService._mf_timeStamp, timeStamp);
        _msg.put(ValueFactoryArService._mf_jsonData, jsonData);
        // No reply is read. A checked failure while sending comes back as a RuntimeException.
        _oneway(_msg);
    }

    @Override
    public void AR_NaaS_onIconResource(String requestId, ArService.ARTimespec timeStamp, String jsonData, byte[] byteData) {
        // Works like AR_onDataUpdate, with requestId in place of subscriptionId and the extra
        // byteData field.
        Message _msg = _newMessage(ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_NaaS_onIconResource);
        _msg.put(ValueFactoryArService._mf_requestId, requestId);
        _msg.put(ValueFactoryArService._mf_timeStamp, timeStamp);
        _msg.put(ValueFactoryArService._mf_jsonData, jsonData);
        _msg.put(ValueFactoryArService._mf_byteData, byteData);
        _oneway(_msg);
    }
}
