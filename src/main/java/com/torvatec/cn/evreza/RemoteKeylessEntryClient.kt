package com.torvatec.cn.evreza

/**
 * Remote keyless entry through a phone maker's digital key service. The request calls block until
 * the service answers; null means no answer came.
 */
interface RemoteKeylessEntryClient {
    fun registerEvreZaCallback(evreZaId: String, callback: EvreZaCallback2)

    fun changeRkeStatusSubscription(evreZaId: String, excludeIds: IntArray, includeIds: IntArray, immediateUpdate: Boolean): Boolean?

    fun continueRkeAction(evreZaId: String, functionId: Int, actionId: Int, data: ByteArray): Boolean?

    fun registerEvreZaEventCallback(evreZaId: String, eventCallback: EvreZaEventCallback2)

    fun registerRkeCallback(evreZaId: String, rkeCallback: RkeCallback)

    fun requestRkeAction(evreZaId: String, functionId: Int, actionId: Int): Boolean?

    fun requestRkeStatus(evreZaId: String, functions: IntArray?): Boolean?

    fun sendVehicleOemAppMessage(evreZaId: String, message: ByteArray): Boolean?

    fun stopRkeAction(evreZaId: String, functionId: Int, actionId: Int): Boolean?

    fun unregisterEvreZaEventCallback(evreZaId: String)

    fun unregisterRkeCallback(evreZaId: String)
}
