/*
 * Connects the RemoteKeylessEntryClient interface to the EvreZaManager SDK. Each request method
 * passes an SDK callback to the manager inside runSync, which comes from EvreZaHandler. The
 * callback resumes runSync's continuation with true on success, or with an error built by
 * wrapError on failure, and runSync's value becomes the method's return. The register methods wrap
 * the caller's callbacks in SDK listeners that log every event and forward some of them. The
 * matching unregister methods remove those listeners by the same evreZaId. One shared instance is
 * created lazily through getInstance, and all manager calls use the context it was created with.
 */
package com.torvatec.cn.evreza.client.rke

import android.content.Context

import com.torvatec.cn.evreza.EvreZaCallback2
import com.torvatec.cn.evreza.EvreZaEventCallback2
import com.torvatec.cn.evreza.EvreZaHandler
import com.torvatec.cn.evreza.RemoteKeylessEntryClient
import com.torvatec.cn.evreza.RkeCallback
import com.torvatec.cn.evreza.utils.Loggers

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback
import org.solrafen.android.evreza.framework.sdk.EvreZaManager
import org.solrafen.android.evreza.framework.sdk.FunctionStatus
import org.solrafen.android.evreza.framework.sdk.SubscribeFunctionRange
import org.solrafen.android.evreza.framework.sdk.VehicleConnectionStatusListener
import org.solrafen.android.evreza.framework.sdk.VehicleRkeStatusListener

import org.slf4j.Logger

/**
 * RkeClient for Samsung
 */
class SamsungRemoteKeylessEntryClient(private val context: Context) : EvreZaHandler() , RemoteKeylessEntryClient {

    companion object {
        /**
         * Written once under the lock. Volatile lets other threads see the finished instance
         * through the fast, unlocked read.
         */
        @Volatile
        private var INSTANCE: SamsungRemoteKeylessEntryClient? = null
        /**
         * Only the context from the call that creates the instance is kept. Later calls get the
         * existing instance and their context argument is ignored.
         */
        fun getInstance(context: Context): SamsungRemoteKeylessEntryClient {
            // The null check runs a second time inside the lock, so two threads racing on the
            // first call still build only one client.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SamsungRemoteKeylessEntryClient(context).also {
                    INSTANCE = it
                }
            }
        }
    }

    /**
     * Every method that logs writes at debug level. continueRkeAction and registerEvreZaCallback
     * do not log.
     */
    val logger: Logger = Loggers.instance

    /**
     * Builds inclusive ranges from runs of consecutive ids. Example: include [4, 5, 6, 9, 5] with
     * exclude [6] filters to [4, 5, 9, 5], then distinct and sorted give [4, 5, 9], which becomes
     * 4..5 and 9..9.
     */
    private fun toRanges(includeIds: IntArray, excludeIds: IntArray): List<SubscribeFunctionRange> {
        // distinct is needed here. Without it, [5, 5, 6] would produce the overlapping ranges 5..5
        // and 5..6.
        val ids = includeIds.filter { it !in excludeIds }.distinct().sorted()
        val ranges = mutableListOf<SubscribeFunctionRange>()
        var i = 0
        while (i < ids.size) {
            var j = i
            // Extends j while the next id is exactly one more than the current one, so
            // ids[i]..ids[j] is a maximal run.
            while (j + 1 < ids.size && ids[j + 1] == ids[j] + 1) j++
            ranges.add(SubscribeFunctionRange(ids[i], ids[j]))
            // Starts the next run just after the current one ends, so each id lands in exactly one
            // range.
            i = j + 1
        }
        return ranges
    }

    /**
     * Returns whatever runSync yields: true after the manager reports success, otherwise the
     * wrapped error from onError.
     */
    override fun changeRkeStatusSubscription(evreZaId: String, excludeIds: IntArray, includeIds: IntArray, immediateUpdate: Boolean): Boolean? {
        logger.debug("SamsungRemoteKeylessEntryClient changeRkeStatusSubscription start with: evreZaId:$evreZaId excludeIds: $excludeIds includeIds: $includeIds immediateUpdate: $immediateUpdate")
        // The includeIds, less any excludeIds, are sorted and sent as one range per run of
        // consecutive ids: [2, 9] subscribes 2..2 and 9..9, and [3, 7, 5] becomes 3..3, 5..5
        // and 7..7. If no ids remain, an empty list is sent to the manager.
        return runSync { continuation ->
            EvreZaManager.getInstance(context).changeRkeStatusSubscription(
                evreZaId,
                toRanges(includeIds, excludeIds), immediateUpdate,
                object : EvreZaCallback<Void>() {
                    // The Void result carries nothing. Success is shown only by resuming with
                    // true.
                    override fun onResult(result: Void?) {
                        continuation.resumeIfActive(true)
                        logger.debug("SamsungRemoteKeylessEntryClient changeRkeStatusSubscription onResult:true")
                    }

                    override fun onError(error: Throwable) {
                        logger.debug("SamsungRemoteKeylessEntryClient changeRkeStatusSubscription onError:${error.message}")
                        // wrapError tags the SDK error with the operation name before it is handed
                        // to the continuation.
                        continuation.resumeWithExceptionIfActive(wrapError("changeRkeStatusSubscription", null, error))
                    }
                })

        }

    }

    /**
     * Reports true without calling the manager, and data is never used. Callers therefore always
     * see success here.
     */
    override fun continueRkeAction(evreZaId: String, functionId: Int, actionId: Int, data: ByteArray): Boolean? {
        // not supported
        return true
    }

    /**
     * The listener is registered under evreZaId, and unregisterEvreZaEventCallback removes it by
     * that same id.
     */
    override fun registerEvreZaEventCallback(evreZaId: String, eventCallback: EvreZaEventCallback2) {
        logger.debug("SamsungRemoteKeylessEntryClient registerEvreZaEventCallback start with evreZaId: $evreZaId")
        EvreZaManager.getInstance(context).registerConnectionStatusCallback(evreZaId, object : VehicleConnectionStatusListener() {
            // The FunctionStatus list given on connect is ignored. Only the connected state of
            // true is forwarded.
            override fun onConnected(vehicleIds: MutableList<FunctionStatus>?) {
                eventCallback.onVehicleConnectionStatusUpdated(true)
                logger.debug("SamsungRemoteKeylessEntryClient registerEvreZaEventCallback connected:true")
            }

            override fun onDisconnected() {
                eventCallback.onVehicleConnectionStatusUpdated(false)
                logger.debug("SamsungRemoteKeylessEntryClient registerEvreZaEventCallback connected:false")
            }

            // Connection errors are only logged. eventCallback receives no notification for them.
            override fun onError(errorCode: Int) {
                logger.debug("SamsungRemoteKeylessEntryClient registerEvreZaEventCallback onError:$errorCode")
            }

            // The message bytes are passed on unchanged, including when they are null.
            override fun onVehicleOemAppMessageReceived(message: ByteArray?) {
                eventCallback.onVehicleOemAppMessageReceived(message)
                logger.debug("SamsungRemoteKeylessEntryClient registerEvreZaEventCallback message received")
            }
        })
    }

    /**
     * Wraps rkeCallback in an SDK listener registered under evreZaId. unregisterRkeCallback
     * removes it by the same id.
     */
    override fun registerRkeCallback(evreZaId: String, rkeCallback: RkeCallback) {
        logger.debug("SamsungRemoteKeylessEntryClient registerRkeCallback start with evreZaId: $evreZaId")
        EvreZaManager.getInstance(context).registerRkeCallback(evreZaId, object : VehicleRkeStatusListener() {
            // Only logged. rkeCallback is not told about SDK error codes.
            override fun onError(errorCode: Int) {
                logger.debug("SamsungRemoteKeylessEntryClient registerRkeCallback:error->$errorCode")
            }

            // Only logged and never forwarded. The log shows the evreZaId given at
            // registration, not keyId.
            override fun onEnduringRkeConfirmation(keyId: String?, functionStatus: FunctionStatus?) {
                logger.debug("SamsungRemoteKeylessEntryClient onEnduringRkeConfirmation onSubscriptionStatusChanged:evreZaId:${evreZaId} statusId:${functionStatus?.status}-actionId:${functionStatus?.actionId}-functionId:${functionStatus?.functionId}")
            }

            // This parameter shadows the outer evreZaId, so the SDK-supplied id, possibly
            // null, is what reaches rkeCallback.
            override fun onSubscriptionStatusChanged(evreZaId: String?, statusId: Int) {
                logger.debug("SamsungRemoteKeylessEntryClient registerRkeCallback onSubscriptionStatusChanged:evreZaId:$evreZaId statusId:$statusId")
                rkeCallback.onSubscriptionStatus(evreZaId, statusId)
            }

            // Forwards the evreZaId given at registration, not keyId. A null functionStatus is
            // dropped without a callback.
            override fun onExecutionStatus(keyId: String?, functionStatus: FunctionStatus?) {
                logger.debug("SamsungRemoteKeylessEntryClient registerRkeCallback onExecutionStatus :evreZaId:$evreZaId functionId:${functionStatus?.functionId} actionId:${functionStatus?.actionId} status:${functionStatus?.status} arbitraryData:${functionStatus?.arbitraryData}")
                functionStatus?.let {
                    rkeCallback.onExecutionStatus(evreZaId, functionStatus.functionId, functionStatus.actionId, functionStatus.status)
                }
            }
            // A null list produces no callbacks, and an empty list only logs a size of 0.
            override fun onVehicleStatusChanged(functionStatusList: MutableList<FunctionStatus>?) {
                logger.debug("SamsungRemoteKeylessEntryClient registerRkeCallback onVehicleStatusChanged:${functionStatusList?.size}")
                functionStatusList?.forEach {
                    logger.debug("SamsungRemoteKeylessEntryClient registerRkeCallback onVehicleStatusChanged:functionId: ${it.functionId} actionId:${it.actionId} status:${it.status} arbitraryData:${it.arbitraryData}")
                    // Each status in the list becomes its own onFunctionStatus call, using the
                    // evreZaId from registration. actionId is logged here but not forwarded.
                    rkeCallback.onFunctionStatus(evreZaId, it.functionId, it.status, it.arbitraryData)
                }
            }
        })
    }

    /**
     * The callback is never stored or called, so nothing registered here will ever fire.
     */
    override fun registerEvreZaCallback(evreZaId: String, callback: EvreZaCallback2) {
        // not supported
    }

    override fun requestRkeAction(evreZaId: String, functionId: Int, actionId: Int): Boolean? {
        logger.debug("SamsungRemoteKeylessEntryClient requestRkeAction start with evreZaId:${evreZaId} and functionId:${functionId} and actionId:${actionId}")
        return runSync { continuation ->
            EvreZaManager.getInstance(context).requestRkeAction(evreZaId, functionId, actionId, object : EvreZaCallback<FunctionStatus>() {
                // The FunctionStatus returned by the manager is discarded, even when it is null.
                // The call reports only true.
                override fun onResult(result: FunctionStatus?) {
                    logger.debug("SamsungRemoteKeylessEntryClient requestRkeAction onResult:true")
                   continuation.resumeIfActive(true)
                }

                override fun onError(error: Throwable) {
                    logger.debug("SamsungRemoteKeylessEntryClient requestRkeAction onError:${error.message}")
                    continuation.resumeWithExceptionIfActive(wrapError("requestRkeAction", null, error))
                }
            })
        }
    }

    /**
     * functions is passed straight to the manager, including when it is null. Its meaning in that
     * case is left to the manager.
     */
    override fun requestRkeStatus(evreZaId: String, functions: IntArray?): Boolean? {
        logger.debug("SamsungRemoteKeylessEntryClient requestRkeStatus start with evreZaId:$evreZaId and functions:$functions")
        return runSync { continuation ->
            EvreZaManager.getInstance(context).requestRkeStatus(evreZaId, functions, object : EvreZaCallback<Void>() {
                override fun onResult(result: Void?) {
                    continuation.resumeIfActive(true)
                    logger.debug("SamsungRemoteKeylessEntryClient requestRkeStatus onResult success")
                }

                override fun onError(error: Throwable) {
                    logger.debug("SamsungRemoteKeylessEntryClient requestRkeStatus onResult fail:${error.message}")
                    continuation.resumeWithExceptionIfActive(wrapError("requestRkeStatus", null, error)
                    )
                }
            })
        }

    }

    override fun sendVehicleOemAppMessage(evreZaId: String, message: ByteArray): Boolean? {
        // The bytes are decoded as UTF-8 only for this log line. Malformed sequences appear as
        // replacement characters in the log, while the raw message is sent unchanged.
        logger.debug("SamsungRemoteKeylessEntryClient sendVehicleOemAppMessage start with evreZaId:$evreZaId and message ${String(message, Charsets.UTF_8)}")
        return runSync { continuation ->
            EvreZaManager.getInstance(context).sendVehicleOemMessage(evreZaId, message, object : EvreZaCallback<Void>() {
                override fun onResult(result: Void?) {
                    logger.debug("SamsungRemoteKeylessEntryClient sendVehicleOemAppMessage onResult:true")
                    continuation.resumeIfActive(true)
                }

                override fun onError(error: Throwable) {
                    logger.debug("SamsungRemoteKeylessEntryClient sendVehicleOemAppMessage onError:${error.message}")
                    continuation.resumeWithExceptionIfActive(wrapError("sendVehicleOemAppMessage",null, error))
                }
            })
        }
    }

    /**
     * Follows the same pattern as requestRkeAction, except that the manager's result is Void, so
     * only success or failure comes back.
     */
    override fun stopRkeAction(evreZaId: String, functionId: Int, actionId: Int): Boolean? {
        logger.debug("SamsungRemoteKeylessEntryClient stopRkeAction start with evreZaId $evreZaId and functionId:$functionId and actionId:$actionId")
        return runSync { continuation ->
            EvreZaManager.getInstance(context).stopRkeAction(evreZaId, functionId, actionId, object : EvreZaCallback<Void>() {
                override fun onResult(result: Void?) {
                    logger.debug("SamsungRemoteKeylessEntryClient stopRkeAction onResult:true")
                    continuation.resumeIfActive(true)
                }

                override fun onError(error: Throwable) {
                    logger.debug("SamsungRemoteKeylessEntryClient stopRkeAction onError:${error.message}")
                    continuation.resumeWithExceptionIfActive(wrapError("stopRkeAction", null, error))
                }
            })
        }

    }

    /**
     * Removes the connection listener registered for this evreZaId in
     * registerEvreZaEventCallback.
     */
    override fun unregisterEvreZaEventCallback(evreZaId: String) {
        logger.debug("SamsungRemoteKeylessEntryClient unregisterEvreZaEventCallback start with evreZaId:$evreZaId")
        // The manager is looked up again with the stored context, in the same way as on
        // registration.
        EvreZaManager.getInstance(context).unregisterConnectionStatusCallback(evreZaId)
    }

    /**
     * Removes the listener registered for this evreZaId in registerRkeCallback.
     */
    override fun unregisterRkeCallback(evreZaId: String) {
        logger.debug("SamsungRemoteKeylessEntryClient unregisterRkeCallback start with evreZaId:$evreZaId")
        // Only the evreZaId is used for removal. The RkeCallback object passed at registration is
        // not needed here.
        EvreZaManager.getInstance(context).unregisterRkeCallback(evreZaId)
    }

}
