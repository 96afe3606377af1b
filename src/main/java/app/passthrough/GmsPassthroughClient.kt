/*
 * Keeps Digital Key listeners per key id and shares a single Play Services vehicle OEM messaging
 * registration, with this object as the callback, among all of them. setListener registers the
 * callback on first use, blocking on the returned task, and then stores the listener under its
 * key. removeListener drops a listener and unregisters the callback once no key has listeners
 * left. clear empties the map and starts unregistration without waiting. The registered flag
 * decides whether setListener must register first and whether sendData forwards anything at all.
 */
package app.passthrough

import android.content.Context
import app.components.LoggerHolder
import com.torvatec.smacc.EvreZaProvider
import com.torvatec.smacc.KeyChannel
import com.torvatec.smacc.KeyDataListener
import com.torvatec.smacc.gms.evreza.EvreZaFrameworkProvider
import com.torvatec.smacc.gms.evreza.GmsEvreZaService
import com.torvatec.smacc.gms.evreza.GmsTaskExecutor
import com.google.android.gms.dck.DigitalKeyFrameworkClient
import com.google.android.gms.dck.DigitalKeyVehicleOemMessagingCallback
import evreza.toHexString
import java.util.concurrent.ConcurrentHashMap

/**
 * Passthrough client of Google Play Services for Digital Key.
 */
class GmsPassthroughClient(
    context: Context,
    private val evreZaFrameworkProvider: EvreZaFrameworkProvider = EvreZaFrameworkProvider(context),
    private val evreZaClient: EvreZaProvider = GmsEvreZaService(context),
    private val taskExecutor: GmsTaskExecutor = GmsTaskExecutor()
) : KeyChannel, DigitalKeyVehicleOemMessagingCallback {
    private val logger = LoggerHolder.getLogger()

    /**
     * Asks the provider for the client on every access instead of holding one instance.
     */
    private val frameworkClient: DigitalKeyFrameworkClient
        get() = evreZaFrameworkProvider.getFrameworkClient()

    /**
     * Becomes true only after the registration task has been awaited. Successful unregistering or
     * clear sets it back to false.
     */
    private var registered = false

    // Receivers per digital key id; one global OEM messaging callback serves all of them
    private val listenersByKey = ConcurrentHashMap<String, MutableSet<KeyDataListener>>()

    override fun setListener(evreZaId: String, receiver: KeyDataListener) {
        synchronized(this) {
            logger.debug("Registering passthrough receiver: {} for digital key {}", receiver, evreZaId)
            if (registered) {
                logger.debug("Global OEM message receiver already registered, appending receiver for {}", evreZaId)
                addReceiver(evreZaId, receiver)
            } else {
                logger.debug("Global OEM message receiver not registered, registering global first ")
                // Registration is awaited before the listener is stored and the flag is set. If
                // the await throws, neither is recorded, so the next call tries to register again.
                frameworkClient.registerVehicleOemMessaging(this).let { taskExecutor.await(it) }
                addReceiver(evreZaId, receiver)
                registered = true
            }
        }
    }

    /**
     * Each key maps to a set, so adding the same listener twice for one key stores it once. The
     * same listener can still sit under several keys.
     */
    private fun addReceiver(evreZaId: String, receiver: KeyDataListener) {
        if (listenersByKey.containsKey(evreZaId)) {
            listenersByKey[evreZaId]?.add(receiver)
        } else {
            listenersByKey[evreZaId] = mutableSetOf(receiver)
        }
    }

    override fun removeListener(listener: KeyDataListener): Boolean {
        synchronized(this) {
            logger.debug("Unregistering message receiver: {}", listener)
            if (!registered) {
                logger.debug("Nothing to unregister, ignoring the call")
                return true
            }

            // Only the first matching set is changed. A listener stored under two keys therefore
            // needs two calls, and ConcurrentHashMap does not define which key's set comes first.
            val allListeners = listenersByKey.values.filter { it.contains(listener) }.toList()

            if (allListeners.isEmpty()) {
                logger.debug("Listener not registered, ignoring removeMessageReceiver call")
                return true
            }

            logger.debug("Listener found, removing it from the list of listeners")
            val listeners = allListeners.first()
            listeners.remove(listener)

            // Drops emptied sets so that the emptiness check below means that no key has any
            // listener left.
            listenersByKey.entries.removeIf { it.value.isEmpty() }

            if (listenersByKey.isEmpty()) {
                logger.debug("No more listeners found, unregistering the global passthrough listener")
                val task = frameworkClient.unregisterVehicleOemMessaging(this)

                val unregistered = taskExecutor.await(task)

                if (unregistered) {
                    logger.debug("Global passthrough receiver unregistered")
                } else {
                    logger.debug("Global passthrough client failed to unregister")
                }
                // If unregistering fails, the flag stays true and false is returned, although the
                // listener map is already empty.
                registered = !unregistered
                return unregistered
            }
            logger.debug("Unregistering local listener done")
            return true
        }
    }

    override fun sendData(evreZaId: String, data: ByteArray) {
        logger.debug("GmsPassthroughDataClient: For digital key id: {} sending data: {}", evreZaId, data.toHexString())
        // Both conditions must hold. Otherwise the payload is only logged as unsupported.
        if (registered && evreZaClient.isUwbPairingPossible()) {
            logger.debug("Vehicle OEM message for digital key id {} sent",
                evreZaId)
            // Failures from sending or from the await are logged and not rethrown, so the caller
            // gets no signal of them.
            try {
                frameworkClient.sendVehicleOemMessage(evreZaId, data)
                    .let {
                        taskExecutor.await(it)
                    }
            } catch (e: Exception) {
                logger.error(
                    "GmsPassthroughDataClient: Exception when sending message for digital key {}: {}",
                    evreZaId,
                    e.message
                )
            }
        } else {
            logger.error("GmsPassthroughMessageSender: Sending message for digital key {} not supported", evreZaId)
        }
    }

    /**
     * Runs without the instance lock. Unregistration runs asynchronously, and the finally block
     * resets the flag even when the unregister call throws.
     */
    override fun clear() {
        logger.debug("unsubscribeAll: Unsubscribing all passthrough clients")
        try {
            listenersByKey.clear()
            frameworkClient.unregisterVehicleOemMessaging(this).let {
                taskExecutor.executeAsync(it)
            }
        } catch (e: Exception) {
            logger.debug("unsubscribeAll: Exception when unregistering passthrough receivers: {}", e.message)
        } finally {
            registered = false
        }
    }

}
