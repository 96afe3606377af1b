/*
 * Adapts the EvreZaClient service API, fetched through EvreZaClient.getInstance(context) on every
 * call, to the RemoteKeylessEntryClient interface. The six command methods each run inside runSync
 * from EvreZaHandler. Each gives the service a ResultCallback that resumes the continuation with
 * true on success, or with an exception from wrapError on failure. registerEvreZaEventCallback and
 * registerRkeCallback wrap the caller's callbacks in service listeners that relay events, and the
 * unregister methods drop subscriptions by evreZaId alone. The class holds no state besides the
 * context and logger, and obtain keeps one shared instance.
 */
package com.torvatec.cn.evreza.client.rke

import android.content.Context
import com.torvatec.cn.evreza.EvreZaCallback2
import com.torvatec.cn.evreza.EvreZaEventCallback2
import com.torvatec.cn.evreza.EvreZaHandler
import com.torvatec.cn.evreza.RemoteKeylessEntryClient
import com.torvatec.cn.evreza.RkeCallback
import com.torvatec.cn.evreza.utils.Loggers
import com.miui.tsmclient.evreza.ccc.api.EvreZaClient
import com.miui.tsmclient.evreza.ccc.api.ResultCallback
import com.miui.tsmclient.evreza.ccc.api.RkeEventListener
import com.miui.tsmclient.evreza.ccc.api.VehicleEventListener
import kotlinx.coroutines.CancellableContinuation
import org.slf4j.Logger

/**
 * 小米的客户端
 */
class XiaomiRemoteKeylessEntryClient(private val context: Context) : EvreZaHandler(), RemoteKeylessEntryClient {

    /**
     * Used only for debug tracing around registration and event relaying; command results and
     * errors are never logged here.
     */
    val logger: Logger = Loggers.instance

    override fun changeRkeStatusSubscription(
        evreZaId: String,
        excludeIds: IntArray,
        includeIds: IntArray,
        immediateUpdate: Boolean
    ): Boolean? {
        // The service reports completion later through the callback, and runSync joins that back
        // into this call. What the caller finally receives for the resumed true or the resumed
        // exception is decided by runSync.
        return runSync { continuation ->
            EvreZaClient.getInstance(context).setRkeStatusSubscription(
                evreZaId,
                excludeIds,
                includeIds,
                immediateUpdate,
                object : ResultCallback<Void> {
                    // The Void result carries nothing, so reaching onResult alone counts as
                    // success.
                    override fun onResult(result: Void?) {
                        continuation.resumeIfActive(true)
                    }

                    override fun onError(t: Throwable?) {
                        // The operation name passed to wrapError tags the failure, so errors from
                        // the six command methods can be told apart.
                        continuation.resumeWithExceptionIfActive(wrapError("changeRkeStatusSubscription", null, t))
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
        // data is handed to the service as given, with no length or content check in this method.
        // The completion bridge is the same as in changeRkeStatusSubscription.
        return runSync { continuation ->
            EvreZaClient.getInstance(context).continueRkeAction(
                evreZaId,
                functionId,
                actionId,
                data,
                object : ResultCallback<Void> {
                    override fun onResult(result: Void?) {
                        continuation.resumeIfActive(true)
                    }

                    override fun onError(t: Throwable?) {
                        continuation.resumeWithExceptionIfActive(wrapError("continueRkeAction", null, t))
                    }
                }
            )

        }
    }

    override fun registerEvreZaEventCallback(evreZaId: String, eventCallback: EvreZaEventCallback2) {

        logger.debug(XiaomiRemoteKeylessEntryClient::class.java.name + " registerEvreZaEventCallback evreZaId: " + evreZaId + " start...")
        // A new anonymous listener is created on each call. Each event is passed to eventCallback
        // with its argument unchanged, nulls included, and all but onProprietaryDataChanged are
        // also logged at debug level.
        EvreZaClient.getInstance(context).registerVehicleEventListener(evreZaId, object : VehicleEventListener {
            override fun onVehicleConnectionStatusUpdated(isConnected: Boolean) {
                logger.debug("EvreZaEventCallback onVehicleConnectionStatusUpdated isConnected: $isConnected")
                eventCallback.onVehicleConnectionStatusUpdated(isConnected)
            }

            override fun onWccChanged(wcc: String?) {
                logger.debug("EvreZaEventCallback onWccChanged wcc: $wcc")
                eventCallback.onWccChanged(wcc)
            }

            // This is the one event relayed without a debug line; it has no payload to log.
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

            override fun onVehicleNotificationReceived(vehicleNotification: ByteArray?) {
                logger.debug("EvreZaEventCallback onVehicleNotificationReceived vehicleNotification: $vehicleNotification")
                eventCallback.onVehicleNotificationReceived(vehicleNotification)

            }

            override fun onVehicleOemAppMessageReceived(message: ByteArray?) {
                logger.debug("EvreZaEventCallback onVehicleOemAppMessageReceived message: $message")
                eventCallback.onVehicleOemAppMessageReceived(message)

            }
        })
        logger.debug(XiaomiRemoteKeylessEntryClient::class.java.name + " registerEvreZaEventCallback evreZaId: " + evreZaId + " end...")

    }

    override fun registerRkeCallback(evreZaId: String, rkeCallback: RkeCallback) {
        logger.debug(XiaomiRemoteKeylessEntryClient::class.java.name + " registerRkeCallback evreZaId: " + evreZaId + " start...")
        // All four RKE events are relayed one to one. The evreZaId the service passes may be
        // null and is forwarded as is, not replaced by the id used to register.
        EvreZaClient.getInstance(context).registerRkeEventListener(evreZaId, object : RkeEventListener {
            override fun onEnduringConfirmation(
                evreZaId: String?,
                functionId: Int,
                actionId: Int,
                data: ByteArray?
            ) {
                rkeCallback.onEnduringConfirmation(evreZaId, functionId, actionId, data)
            }

            override fun onExecutionStatus(
                evreZaId: String?,
                functionId: Int,
                actionId: Int,
                status: Int
            ) {
                rkeCallback.onExecutionStatus(evreZaId, functionId, actionId, status)
            }

            override fun onFunctionStatus(
                evreZaId: String?,
                functionId: Int,
                actionId: Int,
                data: ByteArray?
            ) {
                rkeCallback.onFunctionStatus(evreZaId, functionId, actionId, data)
            }

            // Subscription status has no function or action ids, so only the id and the status
            // code are passed on.
            override fun onSubscriptionStatus(evreZaId: String?, status: Int) {
                rkeCallback.onSubscriptionStatus(evreZaId, status)
            }
        })
        logger.debug(XiaomiRemoteKeylessEntryClient::class.java.name + " registerRkeCallback evreZaId: " + evreZaId + " end...")
    }

    override fun requestRkeAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int
    ): Boolean? {
        // A true result reflects only the service's onResult for this request. The action is
        // identified by the functionId and actionId pair, sent unchanged.
        return runSync { continuation ->
            EvreZaClient.getInstance(context).requestRkeAction(
                evreZaId,
                functionId,
                actionId,
                object : ResultCallback<Void> {
                    override fun onResult(result: Void?) {
                        continuation.resumeIfActive(true)
                    }

                    override fun onError(t: Throwable?) {
                        continuation.resumeWithExceptionIfActive(wrapError("requestRkeAction", null, t))
                    }
                }
            )
        }
    }

    override fun requestRkeStatus(evreZaId: String, functions: IntArray?): Boolean? {
        // functions may be null and reaches the service unchanged; this method does not replace it
        // with an empty array.
        return runSync { continuation ->
            EvreZaClient.getInstance(context).requestRkeStatus(
                evreZaId,
                functions,
                object : ResultCallback<Void> {
                    override fun onResult(result: Void?) {
                        continuation.resumeIfActive(true)
                    }

                    override fun onError(t: Throwable?) {
                        continuation.resumeWithExceptionIfActive(wrapError("requestRkeStatus", null, t))
                    }
                }
            )

        }
    }

    override fun registerEvreZaCallback(
        evreZaId: String,
        queryStatusCallback: EvreZaCallback2
    ) {
        // Despite its name, this registers nothing: it makes one connection-status query and
        // reports the answer once. Errors reach queryStatusCallback unwrapped, unlike the runSync
        // methods, which go through wrapError.
        EvreZaClient.getInstance(context).getVehicleConnectionStatus(
            evreZaId,
            object : ResultCallback<Boolean?> {
                override fun onResult(result: Boolean?) {
                    // A null answer is reported as false. For example, a service result of null
                    // and one of false both arrive as false, so the caller cannot tell them apart.
                    queryStatusCallback.onResult(result ?: false)
                }

                override fun onError(t: Throwable?) {
                    queryStatusCallback.onError(t)
                }
            }
        )
    }

    override fun sendVehicleOemAppMessage(evreZaId: String, message: ByteArray): Boolean? {
        // message is passed through as given. On success the continuation gets true; on failure it
        // gets a wrapError exception naming sendVehicleOemAppMessage.
        return runSync { continuation ->
            EvreZaClient.getInstance(context).sendVehicleOemAppMessage(
                evreZaId,
                message,
                object : ResultCallback<Void> {
                    override fun onResult(result: Void?) {
                        continuation.resumeIfActive(true)
                    }

                    override fun onError(t: Throwable?) {
                        continuation.resumeWithExceptionIfActive(wrapError("sendVehicleOemAppMessage", null, t))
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
        // This uses the same completion bridge as requestRkeAction, for the same functionId and
        // actionId pair.
        return runSync { continuation ->
            EvreZaClient.getInstance(context).stopRkeAction(
                evreZaId,
                functionId,
                actionId,
                object : ResultCallback<Void> {
                    override fun onResult(result: Void?) {
                        continuation.resumeIfActive(true)
                    }

                    override fun onError(t: Throwable?) {
                        continuation.resumeWithExceptionIfActive(wrapError("stopRkeAction", null, t))
                    }
                }
            )
        }
    }

    override fun unregisterEvreZaEventCallback(evreZaId: String) {
        logger.debug(XiaomiRemoteKeylessEntryClient::class.java.name + " unregisterEvreZaEventCallback evreZaId: " + evreZaId + " start...")
        // Removal goes through unsubscribeKeyEvent keyed only by evreZaId. The listener object
        // built at registration is not referenced, so nothing in this class tracks which listeners
        // were registered.
        EvreZaClient.getInstance(context).unsubscribeKeyEvent(evreZaId)
        logger.debug(XiaomiRemoteKeylessEntryClient::class.java.name + " unregisterEvreZaEventCallback evreZaId: " + evreZaId + " end...")
    }

    override fun unregisterRkeCallback(evreZaId: String) {
        logger.debug(XiaomiRemoteKeylessEntryClient::class.java.name + " unregisterRkeCallback evreZaId: " + evreZaId + " start...")
        // This is the RKE counterpart: the service drops subscriptions for this evreZaId via
        // unsubscribeRkeEvents, with no record kept here.
        EvreZaClient.getInstance(context).unsubscribeRkeEvents(evreZaId)
        logger.debug(XiaomiRemoteKeylessEntryClient::class.java.name + " unregisterRkeCallback evreZaId: " + evreZaId + " end...")
    }

    companion object {
        /**
         * Volatile, so a thread reading instance outside the lock sees the field's latest write.
         */
        @Volatile
        private var instance: XiaomiRemoteKeylessEntryClient? = null

        fun obtain(context: Context): XiaomiRemoteKeylessEntryClient {
            return instance ?: synchronized(this) {
                // The second null test inside the lock keeps two threads that both saw null from
                // building two clients. Only the context passed by the first successful call is
                // kept; later calls get the existing instance whatever context they pass.
                instance ?: XiaomiRemoteKeylessEntryClient(context).also { instance = it }
            }
        }
    }
}
