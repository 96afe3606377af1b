/*
 * Connects the app's remote keyless entry interface to the vivo digital key framework API. A
 * companion getInstance caches one client for the whole process and picks either this adapter or
 * NoOpRkeService, depending on isDkfVersionSupported. Each command method (subscription change,
 * action request, continue, stop, status request, OEM message) starts the framework call inside
 * runSync from EvreZaHandler. It then settles the supplied continuation from the framework's
 * EvreZaCallback: true on success, or a wrapError failure tagged with the operation name. The
 * register methods wrap the caller's callback in a framework callback that forwards events, and
 * the unregister methods remove registrations by evreZaId alone.
 */
package com.torvatec.cn.evreza.client.rke

import android.content.Context
import com.torvatec.cn.evreza.EvreZaCallback2
import com.torvatec.cn.evreza.EvreZaEventCallback2
import com.torvatec.cn.evreza.EvreZaHandler
import com.torvatec.cn.evreza.RemoteKeylessEntryClient
import com.torvatec.cn.evreza.RkeCallback
import com.torvatec.cn.evreza.isDkfVersionSupported
import com.torvatec.cn.evreza.utils.Loggers
import com.vivo.digitalkey.ccc.api.EvreZaCallback
import com.vivo.digitalkey.ccc.api.EvreZaEventCallback
import com.vivo.digitalkey.ccc.api.EvreZaFramework
import com.vivo.digitalkey.ccc.api.EvreZaRkeCallback

/**
 * Adapts the vivo digital key framework to RemoteKeylessEntryClient. Every call fetches
 * EvreZaFramework.getInstance(context) fresh, so this class keeps no framework state of its
 * own.
 */
class VivoRemoteKeylessEntryClient(
    private val context: Context
) : EvreZaHandler(), RemoteKeylessEntryClient {

    /**
     * Used only for debug tracing around registration, unregistration and forwarded events, so it
     * never changes the control flow.
     */
    val logger = Loggers.instance

    companion object {

        /**
         * Volatile, so a thread reading on the unlocked fast path in getInstance sees a client
         * fully published by another thread inside the synchronized block.
         */
        @Volatile
        private var instance: RemoteKeylessEntryClient? = null

        // Falls back to a no-op client when the device's digital key framework is not supported.
        fun getInstance(context: Context): RemoteKeylessEntryClient {
            // Double-checked locking: the outer read skips the lock once a client is cached, and
            // the reads inside synchronized stop two racing first callers from each storing a
            // different client.
            return instance ?: synchronized(this) {
                val ctx = context.applicationContext
                // The support check runs only while nothing is cached. For example, if it returns
                // false on the first call, a NoOpRkeService is stored, and every later call
                // returns that same object without checking again.
                if (isDkfVersionSupported(ctx)) {
                    instance ?: VivoRemoteKeylessEntryClient(context).also {
                        instance = it
                    }
                } else {
                    instance ?: NoOpRkeService().also {
                        instance = it
                    }
                }
            }
        }
    }

    override fun changeRkeStatusSubscription(
        evreZaId: String,
        excludeIds: IntArray,
        includeIds: IntArray,
        immediateUpdate: Boolean
    ): Boolean? {
        // runSync hands this block the continuation cont, and the framework callback below resumes
        // it once the asynchronous call finishes.
        return runSync<Boolean> { cont ->
            EvreZaFramework.getInstance(context).changeRkeStatusSubscription(
                evreZaId, excludeIds, includeIds, immediateUpdate,
                object : EvreZaCallback<Void>() {
                    // The framework's success payload is Void and carries nothing, so every
                    // successful completion maps to true.
                    override fun onResult(result: Void?) {
                        resumeIfActive(cont, true)
                    }

                    // wrapError receives the operation name, null as its middle argument and the
                    // framework's Throwable, so the failure passed to cont names the call that
                    // failed.
                    override fun onError(error: Throwable) {
                        resumeWithExceptionIfActive(
                            cont, wrapError("changeRkeStatusSubscription", null, error)
                        )
                    }
                }
            )
        }
    }

    override fun continueRkeAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int,
        data: ByteArray
    ): Boolean? {
        // Same success and failure mapping as changeRkeStatusSubscription; the data bytes go to
        // the framework exactly as the caller gave them.
        return runSync<Boolean> { cont ->
            EvreZaFramework.getInstance(context).continueRkeAction(
                evreZaId, functionId, actionId, data,
                object : EvreZaCallback<Void>() {
                    override fun onResult(result: Void?) {
                        resumeIfActive(cont, true)
                    }

                    override fun onError(error: Throwable) {
                        resumeWithExceptionIfActive(
                            cont, wrapError("continueRkeAction", null, error)
                        )
                    }
                }
            )
        }
    }

    override fun registerEvreZaCallback(
        evreZaId: String,
        callback: EvreZaCallback2
    ) {
        // Makes a single getVehicleConnectionStatus query for evreZaId and reports its answer to
        // callback through that query's callback.
        EvreZaFramework.getInstance(context).getVehicleConnectionStatus(
            evreZaId,
            object : EvreZaCallback<Boolean>() {
                override fun onResult(result: Boolean?) {
                    // A null status from the framework is reported as false, so callback.onResult
                    // never receives null from this path.
                    callback.onResult(result ?: false)
                }

                override fun onError(error: Throwable) {
                    callback.onError(error)
                }
            }
        )
    }

    override fun registerEvreZaEventCallback(
        evreZaId: String,
        eventCallback: EvreZaEventCallback2
    ) {
        logger.debug("${this@VivoRemoteKeylessEntryClient::class.java.name} registerEvreZaEventCallback evreZaId: $evreZaId start...")
        // Each framework event is passed to eventCallback with unchanged arguments, and most of
        // them are logged at debug level first.
        EvreZaFramework.getInstance(context).registerEvreZaEventCallback(
            evreZaId,
            object : EvreZaEventCallback() {
                override fun onVehicleNotificationReceived(vehicleNotification: ByteArray?) {
                    // A ByteArray in a string template prints the array type and identity hash,
                    // not its bytes, so these log lines never show payload contents.
                    logger.debug("EvreZaEventCallback onVehicleNotificationReceived vehicleNotification: $vehicleNotification")
                    eventCallback.onVehicleNotificationReceived(vehicleNotification)
                }

                override fun onWccChanged(wcc: String?) {
                    logger.debug("EvreZaEventCallback onWccChanged wcc: $wcc")
                    eventCallback.onWccChanged(wcc)
                }

                override fun onStatusChanged(status: String?) {
                    logger.debug("EvreZaEventCallback onStatusChanged status: $status")
                    eventCallback.onStatusChanged(status)
                }

                override fun onVehicleOemAppMessageReceived(message: ByteArray?) {
                    logger.debug("EvreZaEventCallback onVehicleOemAppMessageReceived message: $message")
                    eventCallback.onVehicleOemAppMessageReceived(message)
                }

                // This event is the only one forwarded here without a debug log line.
                override fun onProprietaryDataChanged() {
                    eventCallback.onProprietaryDataChanged()
                }

                override fun onVehicleConnectionStatusUpdated(isConnected: Boolean) {
                    logger.debug("EvreZaEventCallback onVehicleConnectionStatusUpdated isConnected: $isConnected")
                    eventCallback.onVehicleConnectionStatusUpdated(isConnected)
                }

                override fun onUserAuthenticationPolicyChanged(userAuthPolicy: String?) {
                    logger.debug("EvreZaEventCallback onUserAuthenticationPolicyChanged userAuthPolicy: $userAuthPolicy")
                    eventCallback.onUserAuthenticationPolicyChanged(userAuthPolicy)
                }
            }
        )
        logger.debug("${this@VivoRemoteKeylessEntryClient::class.java.name} registerEvreZaEventCallback evreZaId: $evreZaId end...")
    }

    override fun registerRkeCallback(evreZaId: String, rkeCallback: RkeCallback) {
        logger.debug("${this@VivoRemoteKeylessEntryClient::class.java.name} registerRkeCallback evreZaId: $evreZaId start...")
        // Every RKE event from the framework is passed straight to rkeCallback, and nullable
        // evreZaId and data values arrive just as the framework supplied them, with no filtering.
        EvreZaFramework.getInstance(context).registerRkeCallback(
            evreZaId,
            object : EvreZaRkeCallback() {
                override fun onEnduringConfirmation(
                    evreZaId: String?,
                    functionId: Int,
                    actionId: Int,
                    data: ByteArray?,
                ) {
                    rkeCallback.onEnduringConfirmation(
                        evreZaId, functionId, actionId, data
                    )
                }

                override fun onSubscriptionStatus(evreZaId: String?, status: Int) {
                    rkeCallback.onSubscriptionStatus(evreZaId, status)
                }

                override fun onFunctionStatus(
                    evreZaId: String?,
                    functionId: Int,
                    actionId: Int,
                    data: ByteArray?,
                ) {
                    rkeCallback.onFunctionStatus(evreZaId, functionId, actionId, data)
                }

                override fun onExecutionStatus(
                    evreZaId: String?,
                    functionId: Int,
                    actionId: Int,
                    status: Int,
                ) {
                    rkeCallback.onExecutionStatus(evreZaId, functionId, actionId, status)
                }
            }
        )
        logger.debug("${this@VivoRemoteKeylessEntryClient::class.java.name} registerRkeCallback evreZaId: $evreZaId end...")
    }

    override fun requestRkeAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int
    ): Boolean? {
        // Same runSync pattern: success becomes true, and a framework error is wrapped under the
        // name requestRkeAction.
        return runSync<Boolean> { cont ->
            EvreZaFramework.getInstance(context).requestRkeAction(
                evreZaId, functionId, actionId,
                object : EvreZaCallback<Void>() {
                    override fun onResult(result: Void?) {
                        resumeIfActive(cont, true)
                    }

                    override fun onError(error: Throwable) {
                        resumeWithExceptionIfActive(
                            cont, wrapError("requestRkeAction", null, error)
                        )
                    }
                }
            )
        }
    }

    override fun requestRkeStatus(
        evreZaId: String,
        functions: IntArray?
    ): Boolean? {
        // functions is nullable and passed to the framework unchanged; this method does not check
        // it.
        return runSync<Boolean> { cont ->
            EvreZaFramework.getInstance(context).requestRkeStatus(
                evreZaId, functions,
                object : EvreZaCallback<Void>() {
                    override fun onResult(result: Void?) {
                        resumeIfActive(cont, true)
                    }

                    override fun onError(error: Throwable) {
                        resumeWithExceptionIfActive(
                            cont, wrapError("requestRkeStatus", null, error)
                        )
                    }
                }
            )
        }
    }

    override fun sendVehicleOemAppMessage(
        evreZaId: String,
        message: ByteArray
    ): Boolean? {
        // The OEM message bytes go to the framework as given, and the result follows the same
        // true-or-wrapped-error mapping as the other commands.
        return runSync<Boolean> { cont ->
            EvreZaFramework.getInstance(context).sendVehicleOemAppMessage(
                evreZaId, message,
                object : EvreZaCallback<Void>() {
                    override fun onResult(result: Void?) {
                        resumeIfActive(cont, true)
                    }

                    override fun onError(error: Throwable) {
                        resumeWithExceptionIfActive(
                            cont, wrapError("sendVehicleOemAppMessage", null, error)
                        )
                    }
                }
            )
        }
    }

    override fun stopRkeAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int
    ): Boolean? {
        // Same continuation handling as requestRkeAction, with errors tagged stopRkeAction.
        return runSync<Boolean> { cont ->
            EvreZaFramework.getInstance(context).stopRkeAction(
                evreZaId, functionId, actionId,
                object : EvreZaCallback<Void>() {
                    override fun onResult(result: Void?) {
                        resumeIfActive(cont, true)
                    }

                    override fun onError(error: Throwable) {
                        resumeWithExceptionIfActive(
                            cont, wrapError("stopRkeAction", null, error)
                        )
                    }
                }
            )
        }
    }

    override fun unregisterEvreZaEventCallback(evreZaId: String) {
        logger.debug("${this@VivoRemoteKeylessEntryClient::class.java.name} unregisterEvreZaEventCallback evreZaId: $evreZaId start...")
        // The adapter object built in registerEvreZaEventCallback is not stored by this class, so
        // evreZaId is the only handle used to remove it.
        EvreZaFramework.getInstance(context).unregisterEvreZaEventCallback(evreZaId)
        logger.debug("${this@VivoRemoteKeylessEntryClient::class.java.name} unregisterEvreZaEventCallback evreZaId: $evreZaId end...")
    }

    override fun unregisterRkeCallback(evreZaId: String) {
        logger.debug("${this@VivoRemoteKeylessEntryClient::class.java.name} unregisterRkeCallback evreZaId: $evreZaId start...")
        // As with the event callback, the RKE callback is removed by evreZaId alone, because the
        // framework-side wrapper is not kept here.
        EvreZaFramework.getInstance(context).unregisterRkeCallback(evreZaId)
        logger.debug("${this@VivoRemoteKeylessEntryClient::class.java.name} unregisterRkeCallback evreZaId: $evreZaId end...")
    }
}
