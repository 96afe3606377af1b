/*
 * Keeps two concurrent maps keyed by digital key id, one for passthrough clients and one for
 * connection listeners. Each register call stores the callback and then registers a fresh event
 * callback with the service for that key; that event callback looks the maps up each time an event
 * arrives. Unregistering removes the entry and drops the service registration only once neither
 * map holds the key. getInstance gives one shared manager per process.
 */
package app.evreza

import android.content.Context
import com.torvatec.cn.evreza.EvreZaEventCallback2
import com.torvatec.cn.evreza.RemoteKeylessEntryClient
import com.torvatec.smacc.cn.rke.CnRkeListener
import evreza.factory.EvreZaClientFactory
import evreza.passthrough.PassthroughClient
import java.util.concurrent.ConcurrentHashMap

/**
 * Routes the events of each digital key from the phone maker's key service: OEM messages from the
 * vehicle go to the passthrough client registered for the key, connection changes to its
 * connection callback. One event callback per key is registered with the service while either is
 * set.
 */
class EvreZaEventManager(val evreZaService: RemoteKeylessEntryClient) {
    /**
     * Concurrent maps, because the service's callbacks read them on its own threads while
     * registration may run elsewhere.
     */
    private val messageCallbacks = ConcurrentHashMap<String, PassthroughClient>()
    private val connectionCallbacks = ConcurrentHashMap<String, CnRkeListener>()

    /**
     * Replaces any callback registered for the key.
     */
    fun registerMessageCallback(evreZaId: String, callback: PassthroughClient) {
        messageCallbacks[evreZaId] = callback
        // The service is asked to register again on every call, even if this key already has a
        // registration.
        registerEvents(evreZaId)
    }

    fun unregisterMessageCallback(evreZaId: String) {
        messageCallbacks.remove(evreZaId)
        unregisterEventsIfUnused(evreZaId)
    }

    /**
     * Returns the first key whose client equals the given one, or null when none matches.
     */
    fun findKeyIdByCallback(callback: PassthroughClient): String? =
        messageCallbacks.entries.firstOrNull { it.value == callback }?.key

    fun registerConnectionCallback(evreZaId: String, callback: CnRkeListener) {
        connectionCallbacks[evreZaId] = callback
        registerEvents(evreZaId)
    }

    fun unregisterConnectionCallback(evreZaId: String) {
        connectionCallbacks.remove(evreZaId)
        unregisterEventsIfUnused(evreZaId)
    }

    private fun registerEvents(evreZaId: String) {
        evreZaService.registerEvreZaEventCallback(evreZaId, object : EvreZaEventCallback2 {
            override fun onProprietaryDataChanged() {}

            override fun onStatusChanged(status: String?) {}

            override fun onUserAuthenticationPolicyChanged(userAuthPolicy: String?) {}

            override fun onVehicleConnectionStatusUpdated(isConnected: Boolean) {
                // The listener is looked up when the event arrives, so a replaced listener takes
                // effect at once, and events for a removed one are skipped.
                connectionCallbacks[evreZaId]?.onResult(evreZaId, isConnected)
            }

            override fun onVehicleNotificationReceived(vehicleNotification: ByteArray?) {}

            override fun onVehicleOemAppMessageReceived(message: ByteArray?) {
                messageCallbacks[evreZaId]?.onMessageReceived(evreZaId, message)
            }

            override fun onWccChanged(wcc: String?) {}
        })
    }

    private fun unregisterEventsIfUnused(evreZaId: String) {
        // Both maps must lack the key, so removing one kind of callback keeps the events flowing
        // for the other.
        if (!messageCallbacks.containsKey(evreZaId) && !connectionCallbacks.containsKey(evreZaId)) {
            evreZaService.unregisterEvreZaEventCallback(evreZaId)
        }
    }

    companion object {
        /**
         * Volatile, so a manager published by one thread is seen fully built by the others in the
         * unlocked check.
         */
        @Volatile
        private var instance: EvreZaEventManager? = null

        fun getInstance(context: Context): EvreZaEventManager =
            instance ?: synchronized(this) {
                // Checked again under the lock so that two threads racing here build only one
                // manager; the application context keeps the singleton from holding the caller's
                // context.
                instance ?: EvreZaEventManager(EvreZaClientFactory.getRemoteKeylessEntryClient(context.applicationContext))
                    .also { instance = it }
            }
    }
}
