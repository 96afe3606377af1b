package com.torvatec.cn.evreza.client.rke

import com.torvatec.cn.evreza.RkeCallback

/**
 * Bridges platform RKE events to the app's RkeCallback. Every event passes through with the same
 * arguments in the same order, nulls included, with nothing filtered or logged.
 */
class RkeCallbackAdapter(private val callback: RkeCallback) : dalrivo.RkeCallbackAdapter() {

    override fun onEnduringConfirmation(
        evreZaId: String?,
        function: Int,
        action: Int,
        timeout: ByteArray?,
    ) {
        callback.onEnduringConfirmation(evreZaId, function, action, timeout)
    }

    override fun onExecutionStatus(
        evreZaId: String?,
        function: Int,
        action: Int,
        actionStatus: Int,
    ) {
        callback.onExecutionStatus(evreZaId, function, action, actionStatus)
    }

    override fun onFunctionStatus(
        evreZaId: String?,
        type: Int,
        functionStatus: Int,
        raw: ByteArray?,
    ) {
        callback.onFunctionStatus(evreZaId, type, functionStatus, raw)
    }

    override fun onSubscriptionStatus(evreZaId: String?, subscriptionStatus: Int) {
        callback.onSubscriptionStatus(evreZaId, subscriptionStatus)
    }
}
