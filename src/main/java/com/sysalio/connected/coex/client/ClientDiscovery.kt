/*
 * Tracks which SdkClients have announced themselves through coex events and picks one to serve a
 * Bluetooth vehicle device. startDiscovery subscribes RegisterClientListener and starts the
 * aggregator and the discovery query. REGISTER_CLIENT and UNREGISTER_CLIENT events add clients to
 * or remove them from availableClients, and each real change notifies the
 * ClientDiscoveryListeners. getNextClient uses the device's known client if that client is
 * registered and supports the device's profile; otherwise it chooses based on how many clients are
 * registered. availableClients is the monitor for the set, and listeners are notified while it is
 * held.
 */
package com.sysalio.connected.coex.client

import com.sysalio.connected.coex.discovery.BluetoothVehicleDevice
import com.sysalio.connected.coex.discovery.hasKnownSdkClient
import com.sysalio.connected.coex.event.BluetoothCoexEvent
import com.sysalio.connected.coex.event.BluetoothCoexEventNotifier
import com.sysalio.connected.sdk.util.eventaggregator.EventAggregator
import com.sysalio.connected.sdk.util.eventaggregator.EventListener
import logging.Logger2
import java.util.EnumSet
import java.util.HashSet

class ClientDiscovery(
    notifier: BluetoothCoexEventNotifier,
    private val eventAggregator: EventAggregator<BluetoothCoexEvent, EventListener<BluetoothCoexEvent>>
) {

    /**
     * Access to the set is synchronized on the set itself, and that includes the whole of
     * getNextClient.
     */
    private val availableClients = EnumSet.noneOf(SdkClient::class.java)
    /**
     * Has its own monitor; notifyListeners takes it while already holding availableClients, so the
     * lock order is availableClients, then listeners.
     */
    private val listeners: MutableSet<ClientDiscoveryListener> = HashSet()
    /**
     * This instance also serves as the monitor that keeps startDiscovery and stopDiscovery from
     * overlapping.
     */
    private val eventListener: EventListener<BluetoothCoexEvent> = RegisterClientListener()
    private val discoveryQuery: ClientDiscoveryQuery

    init {
        discoveryQuery = ClientDiscoveryQuery(notifier)
        Logger2.v("ctor()")
    }

    /**
     * Duplicate registrations make no change and send no notification.
     */
    private fun addToAvailableClientList(client: SdkClient?) {
        synchronized(availableClients) {
            if (!availableClients.contains(client)) {
                availableClients.add(client)
                Logger2.d("added client $client and going to notify listeners about changed clients")
                notifyListeners()
            } else {
                Logger2.v("client $client was already added -> do nothing")
            }
        }
    }

    private fun chooseClient(currentClient: SdkClient?, device: BluetoothVehicleDevice): SdkClient? {
        val clientInterface: SdkClient?
        val bluetoothProfile = device.bluetoothProfile
        // The choice depends on how many clients are registered; with zero, or more than two, the
        // result is null.
        clientInterface = when (availableClients.size) {
            0 -> {
                Logger2.d("No clients registered so far. Return null")
                null
            }
            1 -> chooseClientForSizeOne(currentClient, bluetoothProfile)
            2 -> chooseClientForSizeTwo(currentClient, bluetoothProfile)
            else -> {
                Logger2.e(
                    "The availableClients set (" + availableClients +
                        ") with a size of (" + availableClients.size + " is too big"
                )
                null
            }
        }
        return clientInterface
    }

    private fun chooseClientForSizeOne(
        currentClientInterface: SdkClient?,
        bluetoothProfile: Int
    ): SdkClient? {
        // The current client is kept if it is registered and supports the profile. Otherwise the
        // only registered client is used if it supports the profile, else null. Example:
        // registered {MGU}, current LEGACY, and MGU supports the profile gives MGU.
        var newClientInterface: SdkClient?
        newClientInterface =
            if (availableClients.contains(currentClientInterface)
                && currentClientInterface.satisfiesRequirement(bluetoothProfile)
            ) {
                currentClientInterface
            } else {
                val client = availableClients.first()
                if (client.satisfiesRequirement(bluetoothProfile)) client else null
            }
        Logger2.d(
            "Chose new client ($newClientInterface), old client was ($currentClientInterface)"
        )
        return newClientInterface
    }

    private fun chooseClientForSizeTwo(
        currentClientInterface: SdkClient?,
        bluetoothProfile: Int
    ): SdkClient? {
        var newClientInterface: SdkClient?
        // Prefer the other client if it supports the profile, otherwise keep the current one
        newClientInterface = when (currentClientInterface) {
            // With no current client, LEGACY is tried first, then MGU, and the result is null if
            // neither supports the profile.
            null -> {
                var client: SdkClient? = SdkClient.LEGACY
                if (!client.satisfiesRequirement(bluetoothProfile)) client = null
                client ?: SdkClient.MGU.takeIf {
                    it.satisfiesRequirement(
                        bluetoothProfile
                    )
                }
            }
            // Example: if current is LEGACY and MGU supports the profile, the result is MGU; if
            // only LEGACY supports it, LEGACY is kept; if neither does, the result is null.
            SdkClient.LEGACY -> {
                var client: SdkClient? = SdkClient.MGU
                if (!client.satisfiesRequirement(bluetoothProfile)) client = null
                client ?: currentClientInterface.takeIf {
                    it.satisfiesRequirement(
                        bluetoothProfile
                    )
                }
            }
            SdkClient.MGU -> {
                var client: SdkClient? = SdkClient.LEGACY
                if (!client.satisfiesRequirement(bluetoothProfile)) client = null
                client ?: currentClientInterface.takeIf {
                    it.satisfiesRequirement(
                        bluetoothProfile
                    )
                }
            }
        }
        Logger2.d(
            "Chose new client ($newClientInterface), old client was ($currentClientInterface)"
        )
        // Candidates here are chosen without checking availableClients; an unregistered choice is
        // only logged and is still returned.
        return newClientInterface?.also {
            if (!availableClients.contains(it)) {
                Logger2.e(
                    "This log should never be visible! Please report:" +
                        "currentClient($currentClientInterface), newClient($newClientInterface), availableClient($availableClients)"
                )
            }
        }
    }

    fun finalize() {
        Logger2.v("finalize()")
    }

    /**
     * The lock is held for the whole decision, so the set cannot change between the size check and
     * the membership tests.
     */
    fun getNextClient(currentClient: SdkClient?, device: BluetoothVehicleDevice): SdkClient? {
        Logger2.d("Getting the next client, current client (${currentClient?.name ?: "not set"})")
        return synchronized(availableClients) {
            // A device with a known client never falls back to chooseClient. The inner return
            // leaves from inside the inline synchronized block and still releases the lock.
            return if (device.hasKnownSdkClient()) validateKnownClient(device) else chooseClient(currentClient, device)
        }
    }

    private fun notifyListeners() {
        Logger2.v("notifyListeners()")
        synchronized(availableClients) {
            synchronized(listeners) {
                for (discoveryListener in listeners) {
                    discoveryListener.onClientsChanged()
                }
            }
        }
    }

    fun isClientRegistered(client: SdkClient): Boolean {
        return synchronized(availableClients) {
            when {
                availableClients.isEmpty() -> false
                else -> availableClients.contains(client)
            }
        }
    }

    fun registerListener(listener: ClientDiscoveryListener) {
        Logger2.v("registerListener()")
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    /**
     * Removing a client that is not registered only logs a warning and notifies nobody.
     */
    private fun removeFromAvailableClientList(client: SdkClient) {
        synchronized(availableClients) {
            if (availableClients.contains(client)) {
                availableClients.remove(client)
                Logger2.v("removed client $client and  going to notify listeners about changed clients")
                notifyListeners()
            } else {
                Logger2.w("client [$client] which should be removed was never registered")
            }
        }
    }

    fun startDiscovery() {
        Logger2.v("startClientDiscovery()")
        synchronized(eventListener) {
            eventAggregator.register(
                eventListener,
                *arrayOf(
                    BluetoothCoexEvent.REGISTER_CLIENT,
                    BluetoothCoexEvent.UNREGISTER_CLIENT,
                    BluetoothCoexEvent.QUERY_CLIENTS
                )
            )
            eventAggregator.start()
            // The query starts after the listener is subscribed and the aggregator is running, so
            // REGISTER_CLIENT replies to it are not lost.
            discoveryQuery.start()
        }
    }

    fun stopDiscovery() {
        Logger2.v("stopClientDiscovery()")
        synchronized(eventListener) {
            eventAggregator.remove(eventListener)
            eventAggregator.stop()
            discoveryQuery.stop()
        }
    }

    /**
     * This runs with availableClients locked by getNextClient. It returns the device's client only
     * if that client is registered and supports the device's profile. Both failure cases return
     * null and differ only in their log message.
     */
    private fun validateKnownClient(device: BluetoothVehicleDevice): SdkClient? {
        val targetSdkClient = device.getClient()
        return if (targetSdkClient != null) {
            if (availableClients.contains(targetSdkClient) && targetSdkClient.satisfiesRequirement(device.bluetoothProfile)) {
                targetSdkClient
            } else {
                if (availableClients.contains(targetSdkClient) && !targetSdkClient.satisfiesRequirement(device.bluetoothProfile)) {
                    Logger2.d("The client($targetSdkClient) doesn't meet the device ($device) requirement")
                    null
                } else {
                    Logger2.d("Device ($device) is known but we don't have a matching client available ($availableClients) ")
                    null
                }
            }
        } else {
            null
        }
    }

    /**
     * Accepts null; the cast lets remove take it, and because registerListener adds only non-null
     * listeners, removing null changes nothing.
     */
    fun unregisterListener(listener: ClientDiscoveryListener?) {
        Logger2.v("unregisterListener()")
        synchronized(listeners) {
            (listeners as MutableCollection<ClientDiscoveryListener?>).remove(listener)
        }
    }

    inner class RegisterClientListener : EventListener<BluetoothCoexEvent> {
        override fun onEvent(event: BluetoothCoexEvent, parameters: Map<String, Any>?) {
            when (event) {
                BluetoothCoexEvent.REGISTER_CLIENT -> registerClient(event, parameters)
                BluetoothCoexEvent.UNREGISTER_CLIENT -> unregisterClient(event, parameters)
                // Queries are subscribed to but need no handling here; clients answer them with
                // REGISTER_CLIENT.
                BluetoothCoexEvent.QUERY_CLIENTS -> {
                    // nothing to do
                }
                else -> Logger2.e("Event not handled $event")
            }
        }

        private fun registerClient(event: BluetoothCoexEvent, parameters: Map<String, Any>?) {
            val client = parameters.getClient()

            if (client != null) {
                addToAvailableClientList(client)
            } else {
                Logger2.e("registerClient(%s,%s): event shall never be null", event, parameters)
            }
        }

        private fun unregisterClient(event: BluetoothCoexEvent, parameters: Map<String, Any>?) {
            val client = parameters.getClient()

            if (client != null) {
                removeFromAvailableClientList(client)
            } else {
                Logger2.e("unregisterClient($event, $parameters): client should never be null")
            }
        }
    }
}

/**
 * Returns null when the map is null, the key is absent, or the value is not an SdkClient; as?
 * avoids a ClassCastException.
 */
fun Map<String, Any>?.getClient(): SdkClient? {
    return (this?.get("CLIENT_COEX_EXTRA") as? SdkClient)
}

/**
 * True only when both are non-null and equal, so two nulls give false.
 */
fun SdkClient?.isValid(currentClient: SdkClient?): Boolean {
    return this != null && currentClient != null && this == currentClient
}

/**
 * A null receiver gives false, so callers can pass a possibly-null client directly and get null
 * from their takeIf or fallback.
 */
fun SdkClient?.satisfiesRequirement(bluetoothProfile: Int): Boolean {
    return if (this != null) getSupportedBluetoothProfiles().contains(bluetoothProfile) else false
}
