/*
 * Defines the shared Type and Field constants that ArService proxies and stubs use to build and
 * read messages. Each of the five calls from the app has a call type and a _result type, and the
 * static block links the two. The two notifications from the head unit have only a call type,
 * because they are sent oneway. The constants are static, so one set serves every factory
 * instance.
 */
package com.sysalio.cegateway.ar;

import org.apache.etch.bindings.java.msg.Field;
import org.apache.etch.bindings.java.msg.Type;
import org.apache.etch.bindings.java.support.DefaultValueFactory;

/**
 * The message types and fields of ArService. Each call type is joined to its result type, so a stub
 * answers with msg.reply().
 */
public final class ValueFactoryArService extends DefaultValueFactory {
    /**
     * These name strings identify the messages, so both peers must use the same ones.
     */
    public static final Type _mt_com_sysalio_cegateway_ar_ArService_AR_NaaS_getIconResource = new Type("com.sysalio.cegateway.ar.ArService.AR_NaaS_getIconResource");
    public static final Type _mt_com_sysalio_cegateway_ar_ArService_AR_getTimeMonotonic = new Type("com.sysalio.cegateway.ar.ArService.AR_getTimeMonotonic");
    public static final Type _mt_com_sysalio_cegateway_ar_ArService_AR_setMaxUpdateInterval = new Type("com.sysalio.cegateway.ar.ArService.AR_setMaxUpdateInterval");
    public static final Type _mt_com_sysalio_cegateway_ar_ArService_AR_subscribe = new Type("com.sysalio.cegateway.ar.ArService.AR_subscribe");
    public static final Type _mt_com_sysalio_cegateway_ar_ArService_AR_unsubscribe = new Type("com.sysalio.cegateway.ar.ArService.AR_unsubscribe");
    /**
     * These two types get no setResult below, which matches the proxies that send them with
     * _oneway and wait for nothing.
     */
    public static final Type _mt_com_sysalio_cegateway_ar_ArService_AR_onDataUpdate = new Type("com.sysalio.cegateway.ar.ArService.AR_onDataUpdate");
    public static final Type _mt_com_sysalio_cegateway_ar_ArService_AR_NaaS_onIconResource = new Type("com.sysalio.cegateway.ar.ArService.AR_NaaS_onIconResource");
    /**
     * Result types carry the answer to a call. The proxy passes them to _call, and the stub's
     * reply is built from them.
     */
    public static final Type _mt_com_sysalio_cegateway_ar_ArService__result_AR_NaaS_getIconResource = new Type("com.sysalio.cegateway.ar.ArService._result_AR_NaaS_getIconResource");
    public static final Type _mt_com_sysalio_cegateway_ar_ArService__result_AR_getTimeMonotonic = new Type("com.sysalio.cegateway.ar.ArService._result_AR_getTimeMonotonic");
    public static final Type _mt_com_sysalio_cegateway_ar_ArService__result_AR_setMaxUpdateInterval = new Type("com.sysalio.cegateway.ar.ArService._result_AR_setMaxUpdateInterval");
    public static final Type _mt_com_sysalio_cegateway_ar_ArService__result_AR_subscribe = new Type("com.sysalio.cegateway.ar.ArService._result_AR_subscribe");
    public static final Type _mt_com_sysalio_cegateway_ar_ArService__result_AR_unsubscribe = new Type("com.sysalio.cegateway.ar.ArService._result_AR_unsubscribe");
    /**
     * urn is shared by AR_NaaS_getIconResource, AR_setMaxUpdateInterval and AR_subscribe.
     */
    public static final Field _mf_urn = new Field("urn");
    public static final Field _mf_interval = new Field("interval");
    /**
     * subscriptionId is used both by AR_unsubscribe and by the AR_onDataUpdate notification.
     */
    public static final Field _mf_subscriptionId = new Field("subscriptionId");
    /**
     * timeStamp, like jsonData, is put by both oneway notifications.
     */
    public static final Field _mf_timeStamp = new Field("timeStamp");
    public static final Field _mf_jsonData = new Field("jsonData");
    public static final Field _mf_requestId = new Field("requestId");
    public static final Field _mf_byteData = new Field("byteData");

    static {
        // These links are set once, during class initialization. A call type added above needs its
        // own line here, or its stub cannot build an answer.
        _mt_com_sysalio_cegateway_ar_ArService_AR_NaaS_getIconResource.setResult(_mt_com_sysalio_cegateway_ar_ArService__result_AR_NaaS_getIconResource);
        _mt_com_sysalio_cegateway_ar_ArService_AR_getTimeMonotonic.setResult(_mt_com_sysalio_cegateway_ar_ArService__result_AR_getTimeMonotonic);
        _mt_com_sysalio_cegateway_ar_ArService_AR_setMaxUpdateInterval.setResult(_mt_com_sysalio_cegateway_ar_ArService__result_AR_setMaxUpdateInterval);
        _mt_com_sysalio_cegateway_ar_ArService_AR_subscribe.setResult(_mt_com_sysalio_cegateway_ar_ArService__result_AR_subscribe);
        _mt_com_sysalio_cegateway_ar_ArService_AR_unsubscribe.setResult(_mt_com_sysalio_cegateway_ar_ArService__result_AR_unsubscribe);
    }

    /**
     * uri is passed on to DefaultValueFactory; none of the Type or Field constants depends on it.
     */
    public ValueFactoryArService(String uri) {
        super(uri);
    }
}
