/*
 * Turns the app's calls into blocking request/response messages to the head unit. Each method
 * builds a message of the call type and puts one field per argument. It then passes the message
 * and the matching _result type to _call, which waits for the reply and returns its result. An
 * ARException sent back by the head unit and any RuntimeException are rethrown unchanged. Any
 * other checked exception is wrapped in a RuntimeException, so callers only need to handle
 * ARException.
 */
package com.sysalio.cegateway.ar;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;

/**
 * Proxy of the remote ArServiceServer: the app calls the head unit through it.
 */
public class RemoteArServiceServer extends RemoteArService implements ArServiceServer {
    public RemoteArServiceServer(DeliveryService svc, ValueFactory vf) {
        super(svc, vf);
    }

    @Override
    public String AR_NaaS_getIconResource(String urn) throws ArService.ARException {
        Message _msg = _newMessage(ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_NaaS_getIconResource);
        _msg.put(ValueFactoryArService._mf_urn, urn);
        try {
            // The result is cast to String inside the try. A reply holding another type throws
            // ClassCastException, which is a RuntimeException and so passes straight through.
            return (String) _call(_msg, ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService__result_AR_NaaS_getIconResource);
        } catch (ArService.ARException | RuntimeException e) {
            // ARException is caught together with RuntimeException so that the declared exception
            // is not wrapped by the general Exception catch below.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    @Override
    public ArService.ARTimespec AR_getTimeMonotonic() throws ArService.ARException {
        Message _msg = _newMessage(ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_getTimeMonotonic);
        try {
            // No argument fields are put; the message carries only its type.
            return (ArService.ARTimespec) _call(_msg, ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService__result_AR_getTimeMonotonic);
        } catch (ArService.ARException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    @Override
    public void AR_setMaxUpdateInterval(String urn, Integer interval) throws ArService.ARException {
        Message _msg = _newMessage(ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_setMaxUpdateInterval);
        _msg.put(ValueFactoryArService._mf_urn, urn);
        // interval is boxed, so a null can be passed here without an unboxing error at this call.
        _msg.put(ValueFactoryArService._mf_interval, interval);
        try {
            // The void result is discarded. _call is still used so the method returns only after
            // the head unit answers, and a failure reported in that answer is thrown here.
            _call(_msg, ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService__result_AR_setMaxUpdateInterval);
        } catch (ArService.ARException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    @Override
    public String AR_subscribe(String urn) throws ArService.ARException {
        Message _msg = _newMessage(ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_subscribe);
        _msg.put(ValueFactoryArService._mf_urn, urn);
        try {
            return (String) _call(_msg, ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService__result_AR_subscribe);
        } catch (ArService.ARException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    @Override
    public void AR_unsubscribe(String subscriptionId) throws ArService.ARException {
        Message _msg = _newMessage(ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService_AR_unsubscribe);
        _msg.put(ValueFactoryArService._mf_subscriptionId, subscriptionId);
        try {
            _call(_msg, ValueFactoryArService._mt_com_sysalio_cegateway_ar_ArService__result_AR_unsubscribe);
        } catch (ArService.ARException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }
}
