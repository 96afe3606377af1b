package com.sysalio.carconnection.service

import android.content.Context
import app.connection.ClientCallback
import app.support.Logger2
import logging.Logger
import java.util.TreeSet

/**
 * CarConnectionClientRegistry keeps track of connected client prospects.
 *
 * Internally, the client is tracked in a [TreeSet] where the natural order
 * is given by the estimated service connection state in which a
 * service must exist for the clients use case.
 *
 * The service state is considered to be defined by the highest valued
 * element of the set.
 */
class CarConnectionClientRegistry(
    var serviceController: ServiceStateListener
) {
    /**
     * Defines the client meta data to be used in the state machine.
     */
    class ClientEntry(
        val clientId: String,
        val serviceState: ServiceState,
        @Suppress("UNUSED_PARAMETER") callback: ClientCallback?
    ) : Comparable<ClientEntry> {
        /**
         * The callback passed on construction is not retained.
         */
        val callback: ClientCallback? = null

        /**
         * Compare against another entry.
         *
         * The entry with the higher service state rank will sort after
         * lower ranks. If state ranks are equal, the client id is used as a
         * tiebreaker.
         *
         * @param other The entry to compare against
         *
         * @return An integer value with 0 indicating equality.
         */
        fun compareClients(other: ClientEntry): Int {
            // Ranks by ordinal, so the declaration order of ServiceState decides which state wins.
            // Equal ranks fall back to the client id, so the TreeSet treats an entry as a
            // duplicate only when both id and state match.
            return serviceState.ordinal.compareTo(other.serviceState.ordinal).let {
                if (it != 0) it else clientId.compareTo(other.clientId)
            }
        }

        override fun compareTo(other: ClientEntry): Int {
            return compareClients(other)
        }

        /**
         * callback is always null here, so equality matches compareTo.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ClientEntry) return false

            if (clientId != other.clientId) return false
            if (serviceState != other.serviceState) return false

            if (callback != other.callback) return false

            return true
        }

        override fun hashCode(): Int {
            var result = clientId.hashCode()
            result = 31 * result + serviceState.hashCode()
            result = 31 * result + (callback?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "($clientId -> $serviceState)"
        }
    }

    /**
     * Holds the current state machine state.
     */
    @Volatile
    var state: ServiceState = ServiceState.DEACTIVATED
    private set

    var logger: Logger2? = null

    private val clients = sortedSetOf<ClientEntry>()
    private fun logDebug(message: String) {
        logger?.debug(message) ?: Logger.d(message)
    }

    /**
     * Add or update client registration.
     *
     * @param context the context to be used.
     * @param id the unique identifier of the client.
     * @param state the service state required by the client.
     * @param reason adds a reason to be logged when the client is added.
     *
     * @return True if the client has been added.
     */
    @Synchronized
    fun addClient(
        context: Context,
        id: String,
        state: ServiceState,
        reason: String? = null,
        callback: ClientCallback? = null
    ): Boolean {
        // logDebug returns Unit, so the second call runs only when reason is null.
        reason?.let { logDebug("Adding client $id for $state to $clients: $it") }
            ?: logDebug("Adding client $id for $state to $clients")
        // Returns false, and skips re-evaluation, when this id is already registered with this
        // state. The same id with a different state replaces the earlier entry.
        clients.removeAll { it.clientId == id && it.serviceState != state }
        val added = clients.add(ClientEntry(id, state, callback))
        if (added) {
            updateState(context)
        }
        return added
    }

    fun refreshService(context: Context) {
        // Reads the volatile state once so the check and the callback see the same value. This
        // method is not synchronized.
        val currentState = state
        if (currentState != ServiceState.DEACTIVATED) {
            serviceController.onServiceStateChanged(context, currentState)
        }
    }

    /**
     * Remove a client registration.
     *
     * This will trigger a state machine evaluation only when the
     * client existed before.
     *
     * @param context A valid context.
     * @param id The unique identifier of the client.
     * @param reason Provides a reason for removing the client registration for tracking.
     */
    @Synchronized
    fun removeClient(
        context: Context,
        id: String,
        reason: String? = null
    ): Boolean {
        reason?.let { logDebug("Removing client $id from $clients: $it") }
            ?: logDebug("Removing client $id from $clients")
        // Drops every entry with this id, whatever its state.
        val existed = clients.removeAll { it.clientId == id }
        if (existed) {
            updateState(context)
        }
        return existed
    }

    /**
     * Updates the state machine state required to satisfy the state needs of all
     * registered clients.
     */
    private fun updateState(context: Context) {
        // The last element has the highest rank. An empty set means DEACTIVATED.
        val serviceState = clients.lastOrNull()?.serviceState ?: ServiceState.DEACTIVATED
        // A BT_CONNECTED client together with an MGU_SDK_CONNECTED top entry is raised to
        // FULLY_CONNECTED_TO_MGU. For example, (a -> BT_CONNECTED) plus (b -> MGU_SDK_CONNECTED)
        // gives FULLY_CONNECTED_TO_MGU.
        val newState =
            if (serviceState == ServiceState.MGU_SDK_CONNECTED &&
                clients.any { it.serviceState == ServiceState.BT_CONNECTED }
            ) {
                ServiceState.FULLY_CONNECTED_TO_MGU
            } else {
                serviceState
            }

        // The listener is told only on a change. Reaching DEACTIVATED calls onServiceStopped
        // instead of onServiceStateChanged.
        if (state != newState) {
            state = newState
            logDebug("Changing service state to $state")
            if (state == ServiceState.DEACTIVATED) {
                serviceController.onServiceStopped(context)
            } else {
                serviceController.onServiceStateChanged(context, state)
            }
        }
    }

    @Synchronized
    fun hasClient(clientId: String): Boolean {
        return clients.any { it.clientId == clientId }
    }

    @Synchronized
    fun notifyAllClients(): ClientCallback? {
        for (client in clients) {
            client.callback
        }
        return null
    }
}
