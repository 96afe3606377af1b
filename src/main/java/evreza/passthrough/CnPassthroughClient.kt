/*
 * Routes per-key passthrough messages through one OEM message callback registered in the event
 * registry. requestKey registers this object as that callback on first use and files each
 * KeyReceiver under its key id. dispatchMessage then passes incoming bytes to the receivers for
 * that id, and storeKey sends outgoing bytes only while registered. verify removes receivers and
 * unregisters the callback once none remain, while reset drops everything at once; the registered
 * flag ties these steps together.
 */
package evreza.passthrough

import android.content.Context
import app.evreza.EvreZaClientFactory
import app.evreza.LoggerProvider
import com.torvatec.cn.evreza.EvreZaApi
import com.torvatec.smacc.EvreZaManager
import com.torvatec.smacc.KeyReceiver
import com.torvatec.smacc.KeyStorage
import dalrivo.EvreZaEventRegistry
import elrolix.toHexString
import java.util.concurrent.ConcurrentHashMap

internal class CnPassthroughClient(
    context: Context,
    private val eventProvider: EvreZaEventRegistry = EvreZaEventRegistry.getInstance(context),
    private val evreZaClient: EvreZaManager = EvreZaClientFactory.createClient(context),
) : KeyStorage, OemMessageCallback {

    private val logger = LoggerProvider.getLogger()
    /**
     * Maps a key id to its receivers; verify prunes ids whose set becomes empty, so an entry
     * normally holds at least one receiver.
     */
    private val receiversByKey = ConcurrentHashMap<String, MutableSet<KeyReceiver>>()
    /**
     * True while this object is the registry's message callback; requestKey reads it so the
     * callback is registered only once.
     */
    private var registered: Boolean = false

    override fun reset() {
        logger.debug("unsubscribeAll: Unsubscribing all passthrough clients")
        try {
            receiversByKey.clear()
            // The callback was registered under whichever id was requested first, so that id is
            // looked up from the registry rather than kept here.
            val ownEvreZaId = eventProvider.findEvreZaIdByCallback(this)
            if (ownEvreZaId != null) eventProvider.unregisterMessageCallback(ownEvreZaId)
        } catch (e: Exception) {
            logger.debug("unsubscribeAll: Exception when unregistering passthrough receivers: {} ,", e.message)
        } finally {
            // Cleared in finally so that a failed unregister still lets the next requestKey
            // register again.
            registered = false
        }
    }

    override fun storeKey(evreZaId: String, data: ByteArray) {
        logger.debug("CnPassthroughDataClient: For digital key id: {} sending data: {}", evreZaId, data.toHexString())
        // Availability is checked on the injected manager, while the message itself goes through
        // the API taken from the event registry.
        if (registered && evreZaClient.isAvailable) {
            logger.debug("Vehicle OEM message for digital key id {} sent", evreZaId)
            getEvreZaClient().sendVehicleOemAppMessage(evreZaId, data)
        } else {
            logger.error("CnPassthroughDataClient: Sending message for digital key {} not supported", evreZaId)
        }
    }

    override fun requestKey(
        evreZaId: String,
        receiver: KeyReceiver,
    ) {
        synchronized(this) {
            logger.debug("Registering passthrough receiver: {} for digital key {}", receiver, evreZaId)
            if (registered) {
                logger.debug("Cn OEM message receiver already registered, appending receiver for: {}", evreZaId)
                addReceiver(evreZaId, receiver)
            } else {
                logger.debug("Cn OEM message receiver not registered, registering global first ")
                // Registration uses the id of the first request only; receivers for later ids are
                // added to the map without registering again.
                eventProvider.registerMessageCallback(evreZaId, this)
                addReceiver(evreZaId, receiver)
                registered = true
            }
        }
    }

    override fun verify(listener: KeyReceiver): Boolean {
        synchronized(this) {
            logger.debug("Unregistering message receiver: {}", listener)
            if (registered) {
                val currentListeners = receiversByKey.values.filter { it.contains(listener) }
                if (currentListeners.isEmpty()) {
                    logger.debug("Listener not registered, ignoring removeMessageReceiver call")
                } else {
                    logger.debug("Listener found, removing it from the list of listeners")
                    // Only the first set holding the listener loses it, so a listener added under
                    // several ids stays on the others.
                    currentListeners.first().remove(listener)
                    // Removes ids left without receivers, so an empty map means that no receiver
                    // remains under any id.
                    receiversByKey.entries.removeIf { it.hasNoReceivers() }
                    if (receiversByKey.isEmpty()) {
                        logger.debug("No more listeners found, unregistering the global passthrough listener")
                        val evreZaId = eventProvider.findEvreZaIdByCallback(this@CnPassthroughClient)
                        if (evreZaId != null) {
                            eventProvider.unregisterMessageCallback(evreZaId)
                        }
                        registered = false
                    } else {
                        logger.debug("Unregistering local listener done")
                    }
                }
            } else {
                logger.debug("Nothing to unregister, ignoring the call")
            }
        }
        // Returns true in every case, including when no listener was found or nothing was
        // registered.
        return true
    }

    private fun getEvreZaClient(): EvreZaApi = eventProvider.getEvreZaApi()

    override fun dispatchMessage(
        evreZaId: String,
        message: ByteArray?,
    ) {
        logger.debug("Message received for evreZa: {}, message: {},", evreZaId, message?.toHexString())
        // An empty set becomes null here, so it is handled the same way as an id with no entry.
        val receivers = receiversByKey[evreZaId]?.ifEmpty { null }
        if (receivers == null || message == null) {
            logger.debug("No receiver found for digital key: {}. Ignoring message", evreZaId)
            return
        }
        logger.debug("Notifying {} listeners for digital key: {} with data: {}", receivers.size, evreZaId, message.toHexString())
        receiversByKey[evreZaId]?.forEach { it.onKeyData(evreZaId, message) }
    }

    private fun addReceiver(
        evreZaId: String,
        receiver: KeyReceiver,
    ) {
        if (receiversByKey.containsKey(evreZaId)) {
            receiversByKey[evreZaId]?.add(receiver)
        } else {
            receiversByKey[evreZaId] = mutableSetOf(receiver)
        }
    }

    private fun MutableMap.MutableEntry<String, MutableSet<KeyReceiver>>.hasNoReceivers(): Boolean = value.isEmpty()
}
