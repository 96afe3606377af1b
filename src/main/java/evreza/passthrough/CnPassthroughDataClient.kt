/*
 * Fans vehicle OEM messages out to listeners grouped by digital key ID, and sends outgoing
 * messages to the vehicle. Only the first setListener call registers this object as a callback
 * with the event manager, under that call's key ID. Later calls, for any key, only add to the
 * receivers map. Incoming messages reach onMessageReceived and go to every listener stored for
 * that key. The registered flag ties these together: it is set by the first registration, sendData
 * refuses to send while it is false, and it is reset when the last listener is removed or clear
 * runs.
 */
package evreza.passthrough

import android.content.Context
import app.components.EvreZaClientFactory
import app.components.LoggerHolder
import app.evreza.EvreZaEventManager
import com.torvatec.cn.evreza.RemoteKeylessEntryClient
import com.torvatec.smacc.EvreZaProvider
import com.torvatec.smacc.KeyChannel
import com.torvatec.smacc.KeyDataListener
import evreza.toHexString
import java.util.concurrent.ConcurrentHashMap
import org.slf4j.Logger

/**
 * High level API to send and receive OEM data messages from/to a vehicle derived from KeyChannel interface.
 * @param context Android context
 * @param evreZaEventProvider Digital key event provider. Allows registering for OEM messages received from the vehicle
 * @param evreZaClient Digital key client. Allows sending OEM messages to the vehicle.
 */
class CnPassthroughDataClient(
        context: Context,
        private val evreZaEventProvider: EvreZaEventManager = EvreZaEventManager.getInstance(context),
        private val evreZaClient: EvreZaProvider = EvreZaClientFactory.createClient(context)
) : KeyChannel, PassthroughClient {

    /**
     * Changed only inside synchronized blocks or in clear; while false, sendData drops every
     * message.
     */
    private var registered = false
    private val logger: Logger = LoggerHolder.getLogger()
    /**
     * Maps each key ID to its set of listeners, so adding the same listener twice for one key
     * stores it only once.
     */
    private val receivers = ConcurrentHashMap<String, MutableSet<KeyDataListener>>()

    override fun onMessageReceived(evreZaId: String, data: ByteArray?) {
        logger.debug("Message received for evreZa: {}, message: {},", evreZaId, data?.toHexString())
        // This local name shadows the field, and an unknown key yields an empty list so the
        // message falls into the ignore branch.
        val receivers = receivers[evreZaId] ?: emptyList()

        if (receivers.isEmpty() || data == null) {
            logger.debug("No receiver found for digital key: {}. Ignoring message", evreZaId)
            return
        }

        logger.debug("Notifying {} listeners for digital key: {} with data: {}", receivers.size, evreZaId, data.toHexString())
        // The map is read again here, so if the key's set was removed after the check above, no
        // listener is called.
        this.receivers[evreZaId]?.forEach {
            it.onDataReceived(evreZaId, data)
        }
    }

    /**
     * Every path returns true, including when nothing was registered.
     */
    override fun removeListener(listener: KeyDataListener): Boolean {
        synchronized(this) {
            logger.debug("Unregistering message receiver: {}", listener)
            if (registered) {
                // This collects every set that holds the listener, but only the first one is
                // changed below, so a listener stored under two keys is removed from one key per
                // call.
                val localListeners = receivers.values.filter { it.contains(listener) }.toList()
                if (localListeners.isEmpty()) {
                    logger.debug("Listener not registered, ignoring removeMessageReceiver call")
                    return true
                }

                logger.debug("Listener found, removing it from the list of listeners")
                localListeners.first().remove(listener)

                // Drop digital keys that have no listeners left
                receivers.entries.removeIf { it.value.isEmpty() }
                // Once no key has a listener left, the event manager callback is removed using
                // whatever key ID the manager reports for this object.
                if (receivers.isEmpty()) {
                    logger.debug("No more listeners found, unregistering the global passthrough listener")
                    val evreZaId = evreZaEventProvider.findKeyIdByCallback(this)
                    if (evreZaId != null) {
                        evreZaEventProvider.unregisterMessageCallback(evreZaId)
                    }
                    registered = false
                    return true
                } else {
                    logger.debug("Unregistering local listener done")
                    return true
                }
            }
            logger.debug("Nothing to unregister, ignoring the call")
            return true
        }
    }

    override fun clear() {
        logger.debug("unsubscribeAll: Unsubscribing all passthrough clients")
        // Any exception is logged and not rethrown, and the finally block resets registered even
        // on failure, so the next setListener registers the callback again.
        try {
            receivers.clear()
            val evreZaId = evreZaEventProvider.findKeyIdByCallback(this)
            if (evreZaId != null) {
                evreZaEventProvider.unregisterMessageCallback(evreZaId)
            }
        } catch (e: Exception) {
            logger.debug("unsubscribeAll: Exception when unregistering passthrough receivers: {} ,", e.message)
        } finally {
            registered = false
        }
    }

    override fun sendData(evreZaId: String, data: ByteArray) {
        logger.debug("CnPassthroughDataClient: For digital key id: {} sending data: {}", evreZaId, data.toHexString())

        // Both conditions must hold; otherwise the data is dropped with only an error log and the
        // caller gets no exception.
        if (!registered || !evreZaClient.isUwbPairingPossible()) {
            logger.error("CnPassthroughDataClient: Sending message for digital key {} not supported", evreZaId)
        } else {
            logger.debug("Vehicle OEM message for digital key id {} sent", evreZaId)
            // Sends through the event manager's evreZaService; evreZaClient is used only
            // for the availability check.
            getEvreZa().sendVehicleOemAppMessage(evreZaId, data)
        }
    }

    override fun setListener(evreZaId: String, receiver: KeyDataListener) {
        synchronized(this) {
            logger.debug("Registering passthrough receiver: {} for digital key {}", receiver, evreZaId)
            if (this.registered) {
                logger.debug("Cn OEM message receiver already registered, appending receiver for: {}", evreZaId)
                addLocalReceiver(evreZaId, receiver)
            } else {
                // Register the listener to get notified about incoming messages from the vehicle
                logger.debug("Cn OEM message receiver not registered, registering global first ")
                // The callback is registered before the local receiver is stored, and registered
                // is set last, all under the lock.
                evreZaEventProvider.registerMessageCallback(evreZaId, this)
                addLocalReceiver(evreZaId, receiver)
                this.registered = true
            }
        }
    }

    private fun addLocalReceiver(evreZaId: String, receiver: KeyDataListener) {
        // The first receiver for a key creates its set, and later receivers are added to that same
        // set.
        if (receivers.containsKey(evreZaId)) {
            this.receivers[evreZaId]?.add(receiver)
        } else {
            this.receivers[evreZaId] = mutableSetOf(receiver)
        }
    }

    // Provides the digital key service when needed
    private fun getEvreZa(): RemoteKeylessEntryClient {
        return this@CnPassthroughDataClient.evreZaEventProvider.evreZaService
    }

}
