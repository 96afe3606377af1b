/*
 * Relays RKE events from the manager to the app's RkeCallback: each of the four overrides passes
 * its ids, status and data through unchanged, including null ids or data.
 */
package com.torvatec.cn.evreza.client.rke

import com.torvatec.cn.evreza.RkeCallback

/**
 * The superclass is written fully qualified because it shares the simple name RkeCallbackAdapter
 * with this class.
 */
class RkeCallbackAdapter(private val callback: RkeCallback) : dalrivo.RkeCallbackAdapter() {

    override fun onEnduringConfirmation(
        evreZaId: String?,
        functionId: Int,
        actionId: Int,
        data: ByteArray?,
    ) {
        callback.onEnduringConfirmation(evreZaId, functionId, actionId, data)
    }

    override fun onExecutionStatus(
        evreZaId: String?,
        functionId: Int,
        actionId: Int,
        statusId: Int,
    ) {
        callback.onExecutionStatus(evreZaId, functionId, actionId, statusId)
    }

    override fun onFunctionStatus(
        evreZaId: String?,
        functionId: Int,
        statusId: Int,
        data: ByteArray?,
    ) {
        callback.onFunctionStatus(evreZaId, functionId, statusId, data)
    }

    override fun onSubscriptionStatus(evreZaId: String?, statusId: Int) {
        callback.onSubscriptionStatus(evreZaId, statusId)
    }
}
