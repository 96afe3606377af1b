/*
 * Implements RemoteKeylessEntryClient by forwarding every call to the manager returned by
 * EvreZaManager2.getInstance(context). Register and unregister methods return at once, after
 * handing the manager an adapter that relays later events to the caller's callback. Request
 * methods instead wait in runSync and give the manager a per-operation adapter that holds this
 * client and the continuation, so that adapter can resume the continuation when the manager
 * answers. obtain hands out one shared client built lazily under a lock.
 */
package com.torvatec.cn.evreza.client.rke

import android.content.Context
import com.torvatec.cn.evreza.EvreZaCallback2
import com.torvatec.cn.evreza.EvreZaEventCallback2
import com.torvatec.cn.evreza.EvreZaHandler
import com.torvatec.cn.evreza.RemoteKeylessEntryClient
import com.torvatec.cn.evreza.RkeCallback
import com.torvatec.cn.evreza.utils.Loggers
import dalrivo.EvreZaEventCallbackAdapter
import dalrivo.EvreZaManager2
import org.slf4j.Logger

/**
 * Remote keyless entry client backed by EvreZaManager2. Each request method waits in
 * runSync until its callback adapter resumes the continuation. Success gives true, and a
 * failure carries the error built by wrapError.
 */
class OppoRemoteKeylessEntryClient(
    private val context: Context,
) : EvreZaHandler(), RemoteKeylessEntryClient {

    companion object {
        @Volatile
        private var instance: OppoRemoteKeylessEntryClient? = null

        /**
         * Double-checked locking: the first check skips the lock once an instance exists, and the
         * second stops two threads that both saw null from building two clients. Only the first
         * caller's context is kept; later calls ignore their argument and get the existing client.
         */
        fun obtain(context: Context): OppoRemoteKeylessEntryClient =
            instance ?: synchronized(this) {
                instance ?: OppoRemoteKeylessEntryClient(
                    context,
                ).also {
                    instance = it
                }
            }
    }

    /**
     * One logger from Loggers, shared by the registration methods and the anonymous event adapter
     * below.
     */
    val logger: Logger = Loggers.instance

    /**
     * Issues one getVehicleConnectionStatus query for evreZaId; EvreZaBooleanCallbackAdapter
     * delivers that answer to callback.onResult as a Boolean, with null becoming false, or passes
     * a failure to onError.
     */
    override fun registerEvreZaCallback(evreZaId: String, callback: EvreZaCallback2) {
        EvreZaManager2.getInstance(context).getVehicleConnectionStatus(evreZaId, EvreZaBooleanCallbackAdapter(callback))
    }

    /**
     * Every request method here follows one pattern: runSync supplies the continuation, the
     * operation's adapter resumes it with the boxed true, which the Boolean? cast accepts, or with
     * the wrapError exception named after the operation. excludeIds, includeIds and
     * immediateUpdate go to the manager unchanged.
     */
    override fun changeRkeStatusSubscription(
        evreZaId: String,
        excludeIds: IntArray,
        includeIds: IntArray,
        immediateUpdate: Boolean,
    ): Boolean? = runSync { continuation ->
        EvreZaManager2.getInstance(context).changeRkeStatusSubscription(
            evreZaId,
            excludeIds,
            includeIds,
            immediateUpdate,
            ChangeRkeStatusCallbackAdapter(this@OppoRemoteKeylessEntryClient, continuation),
        )
    } as Boolean?

    override fun continueRkeAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int,
        data: ByteArray,
    ): Boolean? = runSync { continuation ->
        EvreZaManager2.getInstance(context).continueRkeAction(
            evreZaId,
            functionId,
            actionId,
            data,
            ContinueRkeActionCallbackAdapter(this@OppoRemoteKeylessEntryClient, continuation),
        )
    } as Boolean?

    override fun registerEvreZaEventCallback(evreZaId: String, eventCallback: EvreZaEventCallback2) {
        // The start and end lines bracket the manager call, so a start line with no matching end
        // line shows that the manager's registerEvreZaEventCallback threw or did not return.
        logger.debug(OppoRemoteKeylessEntryClient::class.java.name + " registerEvreZaEventCallback evreZaId: " + evreZaId + " start...")
        // The anonymous adapter relays each manager event to eventCallback with its argument
        // unchanged, logging it first; onProprietaryDataChanged carries no argument and is relayed
        // without a log line.
        EvreZaManager2.getInstance(context).registerEvreZaEventCallback(
            evreZaId,
            object : EvreZaEventCallbackAdapter() {
                override fun onProprietaryDataChanged() {
                    eventCallback.onProprietaryDataChanged()
                }

                override fun onStatusChanged(status: String?) {
                    logger.debug("EvreZaEventCallback onStatusChanged status: $status")
                    eventCallback.onStatusChanged(status)
                }

                override fun onUserAuthenticationPolicyChanged(userAuthPolicy: String?) {
                    logger.debug("EvreZaEventCallback onUserAuthenticationPolicyChanged userAuthPolicy: $userAuthPolicy")
                    eventCallback.onUserAuthenticationPolicyChanged(userAuthPolicy)
                }

                override fun onVehicleConnectionStatusUpdated(isConnected: Boolean) {
                    logger.debug("EvreZaEventCallback onVehicleConnectionStatusUpdated isConnected: $isConnected")
                    eventCallback.onVehicleConnectionStatusUpdated(isConnected)
                }

                override fun onVehicleNotificationReceived(vehicleNotification: ByteArray?) {
                    // The template renders the ByteArray through its default toString, a
                    // type-and-hash text, so this log line and the OEM message one below hold no
                    // payload bytes.
                    logger.debug("EvreZaEventCallback onVehicleNotificationReceived vehicleNotification: $vehicleNotification")
                    eventCallback.onVehicleNotificationReceived(vehicleNotification)
                }

                override fun onVehicleOemAppMessageReceived(message: ByteArray?) {
                    logger.debug("EvreZaEventCallback onVehicleOemAppMessageReceived message: $message")
                    eventCallback.onVehicleOemAppMessageReceived(message)
                }

                override fun onWccChanged(wcc: String?) {
                    logger.debug("EvreZaEventCallback onWccChanged wcc: $wcc")
                    eventCallback.onWccChanged(wcc)
                }
            },
        )
        logger.debug(OppoRemoteKeylessEntryClient::class.java.name + " registerEvreZaEventCallback evreZaId: " + evreZaId + " end...")
    }

    /**
     * Wraps rkeCallback in this package's RkeCallbackAdapter, which relays the four RKE events
     * unchanged; the log lines bracket the manager call as in registerEvreZaEventCallback.
     */
    override fun registerRkeCallback(evreZaId: String, rkeCallback: RkeCallback) {
        logger.debug(OppoRemoteKeylessEntryClient::class.java.name + " registerRkeCallback evreZaId: " + evreZaId + " start...")
        EvreZaManager2.getInstance(context).registerRkeCallback(evreZaId, RkeCallbackAdapter(rkeCallback))
        logger.debug(OppoRemoteKeylessEntryClient::class.java.name + " registerRkeCallback evreZaId: " + evreZaId + " end...")
    }

    /**
     * functionId and actionId go straight to the manager; the call waits in runSync and yields
     * true once RequestRkeActionCallbackAdapter reports success.
     */
    override fun requestRkeAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int,
    ): Boolean? = runSync { continuation ->
        EvreZaManager2.getInstance(context).requestRkeAction(
            evreZaId,
            functionId,
            actionId,
            RequestRkeActionCallbackAdapter(this@OppoRemoteKeylessEntryClient, continuation),
        )
    } as Boolean?

    override fun requestRkeStatus(
        evreZaId: String,
        functions: IntArray?,
    ): Boolean? = runSync { continuation ->
        EvreZaManager2.getInstance(context).requestRkeStatus(
            evreZaId,
            functions,
            RequestRkeStatusCallbackAdapter(this@OppoRemoteKeylessEntryClient, continuation),
        )
    } as Boolean?

    override fun sendVehicleOemAppMessage(
        evreZaId: String,
        message: ByteArray,
    ): Boolean? = runSync { continuation ->
        EvreZaManager2.getInstance(context).sendVehicleOemAppMessage(
            evreZaId,
            message,
            SendVehicleOemAppMessageCallbackAdapter(this@OppoRemoteKeylessEntryClient, continuation),
        )
    } as Boolean?

    override fun stopRkeAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int,
    ): Boolean? = runSync { continuation ->
        EvreZaManager2.getInstance(context).stopRkeAction(
            evreZaId,
            functionId,
            actionId,
            StopRkeActionCallbackAdapter(this@OppoRemoteKeylessEntryClient, continuation),
        )
    } as Boolean?

    override fun unregisterEvreZaEventCallback(evreZaId: String) {
        // Takes only evreZaId, so it removes whatever event registration the manager holds for
        // that id rather than a particular callback.
        logger.debug(OppoRemoteKeylessEntryClient::class.java.name + " unregisterEvreZaEventCallback evreZaId: " + evreZaId + " start...")
        EvreZaManager2.getInstance(context).unregisterEvreZaEventCallback(evreZaId)
        logger.debug(OppoRemoteKeylessEntryClient::class.java.name + " unregisterEvreZaEventCallback evreZaId: " + evreZaId + " end...")
    }

    /**
     * Like unregisterEvreZaEventCallback, this names only the id, so the manager drops the RKE
     * registration made for it by registerRkeCallback.
     */
    override fun unregisterRkeCallback(evreZaId: String) {
        logger.debug(OppoRemoteKeylessEntryClient::class.java.name + " unregisterRkeCallback evreZaId: " + evreZaId + " start...")
        EvreZaManager2.getInstance(context).unregisterRkeCallback(evreZaId)
        logger.debug(OppoRemoteKeylessEntryClient::class.java.name + " unregisterRkeCallback evreZaId: " + evreZaId + " end...")
    }
}
