package com.torvatec.cn.evreza

/**
 * Remote keyless entry events of one digital key: subscription state, function status, execution
 * status and enduring-action confirmations.
 */
interface RkeCallback {
    fun onEnduringConfirmation(evreZaId: String?, functionId: Int, actionId: Int, data: ByteArray?)

    fun onExecutionStatus(evreZaId: String?, functionId: Int, actionId: Int, statusId: Int)

    fun onFunctionStatus(evreZaId: String?, functionId: Int, statusId: Int, data: ByteArray?)

    fun onSubscriptionStatus(evreZaId: String?, statusId: Int)
}
