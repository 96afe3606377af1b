/*
 * Implements RemoteKeylessEntryClient with bodies that do nothing: the register and unregister
 * methods discard their arguments, and the request methods answer false without contacting
 * anything. No state is kept, so calls may come in any order and repeat freely.
 */
package com.torvatec.cn.evreza.client.rke

import com.torvatec.cn.evreza.EvreZaCallback2
import com.torvatec.cn.evreza.EvreZaEventCallback2
import com.torvatec.cn.evreza.RemoteKeylessEntryClient
import com.torvatec.cn.evreza.RkeCallback

/**
 * Platzhalter-Implementierung von [RemoteKeylessEntryClient].
 * Alle Operationen sind No-Ops bzw. liefern „false“.
 */
class NoOpRkeService : RemoteKeylessEntryClient {

    /**
     * The callback is not stored, so it is never invoked.
     */
    override fun registerEvreZaCallback(evreZaId: String, callback: EvreZaCallback2) {}

    /**
     * Always false for any filter arrays and either immediateUpdate value, so no status subscription is
     * ever set up.
     */
    override fun changeRkeStatusSubscription(
        evreZaId: String,
        excludeIds: IntArray,
        includeIds: IntArray,
        immediateUpdate: Boolean
    ): Boolean = false

    /**
     * Yields false for any data, an empty array included; nothing is forwarded.
     */
    override fun continueRkeAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int,
        data: ByteArray
    ): Boolean = false

    override fun registerEvreZaEventCallback(evreZaId: String, eventCallback: EvreZaEventCallback2) {}

    override fun registerRkeCallback(evreZaId: String, rkeCallback: RkeCallback) {}

    override fun requestRkeAction(evreZaId: String, functionId: Int, actionId: Int): Boolean = false

    /**
     * A null functions array is accepted too and also gives false.
     */
    override fun requestRkeStatus(evreZaId: String, functions: IntArray?): Boolean = false

    override fun sendVehicleOemAppMessage(evreZaId: String, message: ByteArray): Boolean = false

    override fun stopRkeAction(evreZaId: String, functionId: Int, actionId: Int): Boolean = false

    override fun unregisterEvreZaEventCallback(evreZaId: String) {}

    override fun unregisterRkeCallback(evreZaId: String) {}
}
