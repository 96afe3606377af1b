package com.sysalio.carconnection.mgu.devicelink

import app.support.JsonConverter
import app.support.Logger2
import java.util.Locale
import java.util.concurrent.Executor

/**
 * Controller for an active device link with a single host.
 *
 * It manages all live connections to different applications on the host over a
 * single device link channel.
 */
class DeviceLinkConnectionManagerImpl constructor(
    private val hostName: String,
    private val deviceLinkFactory: DeviceLinkFactory,
    private val dispatcher: Executor,
    private val logger: Logger2,
    private val connectionErrorMarshaller: JsonConverter<DeviceLinkConnectionError>,
    private val connectionInfoMarshaller: JsonConverter<DeviceLinkConnectionInfo>)
    : DeviceLinkSession {



    var listener: DeviceLinkRegistry? = null
        private set
    @Volatile
    private var deviceLink: DeviceLinkChannel? = null

    /**
     * The registered apps by app name
     */
    private val registeredApps: MutableMap<String, DeviceLinkCallback> = LinkedHashMap()

    /**
     * The open connections by app name
     */
    private val connections: MutableMap<String, DeviceLink> = LinkedHashMap()

    /**
     * Connection states of the apps through the device link
     */
    private val connectionStates: MutableMap<String, DeviceLinkConnectionState> = LinkedHashMap()

    private val messageKeySeparator = Regex.fromLiteral(":")

    /**
     * Updates the connection state of an app.
     *
     * @param appName Name of the application.
     * @param state State to be applied.
     */
    private fun setConnectionState(appName: String, state: DeviceLinkConnectionState) {
        // put returns null on an app's first state, so the first transition is always logged and
        // treated as a change.
        val oldState = connectionStates.put(appName, state)
        if (oldState != state) {
            logger.debug("Connection state: $appName -> $state")
        }

        // Update registry listener
        val app = registeredApps[appName]
        // The registry holds an app only while it is CONNECTED. Leaving CONNECTED removes it,
        // entering adds it. States of unregistered app names are recorded without touching the
        // registry.
        if (app != null && oldState != state) {
            if (oldState == DeviceLinkConnectionState.CONNECTED) {
                listener?.removeCallback(app)
            }
            else if (state == DeviceLinkConnectionState.CONNECTED) {
                listener?.addCallback(app)
            }
        }
    }

    /**
     * Registers an application so that it can receive a connection.
     * If a device link is already set, the handshake is started right away.
     *
     * @param app Callback of the application.
     * @throws Error if the application is already registered.
     */
    override fun addListener(app: DeviceLinkCallback) {
        val appName = app.connectionInfo.appName
        // Duplicates are detected by app name, not by callback instance.
        if (isRegistered(app)) {
            throw Error("App $appName was already registered")
        }

        logger.debug("App $appName registered.")
        registeredApps[appName] = app
        setConnectionState(appName, DeviceLinkConnectionState.WAITING_FOR_CONNECTION)
        val dl = deviceLink
        if (dl != null) {
            // Device link already connected -> Start app handshake
            logger.debug("Late registration of $appName -> doing handshake")
            // Only apps in WAITING_FOR_CONNECTION are sent a handshake, so apps already connected
            // or handshaking on this link are not repeated.
            startHandshakes()
        }
    }

    private fun dispatchOnConnection(appName: String, callback: (link: DeviceLink) -> Unit) {
        val connection = connections[appName]
        if (connection != null) {
            // The connection is looked up now, so the task still runs on it even if the map entry
            // is removed before it executes.
            dispatcher.execute { callback(connection) }
        }
        else {
            logger.error("Connection not found for app $appName")
        }
    }

    /**
     * Unregister an application and terminates any active connection of it.
     *
     * @param app interface with the registered device link application.
     * @return {@true} if the applicate was registered and deregistered with success.
     */
    override fun removeListener(app: DeviceLinkCallback): Boolean {
        val appName = app.connectionInfo.appName
        if (connectionStates[appName] == DeviceLinkConnectionState.CONNECTED) {
            setConnectionState(appName, DeviceLinkConnectionState.WAITING_FOR_CONNECTION)
        }
        if (registeredApps.remove(appName) == null) {
            logger.debug("Trying to deregister app $appName that was not registered.")
            return false
        }
        // Terminate any live connection related to this application
        val connection = connections.remove(appName)
        if (connection != null) {
            logger.debug("Terminating connection of app $appName")
            // The close is sent only when a live connection existed. The app's entry in
            // connectionStates is kept.
            dispatcher.execute { connection.setConnected(false) }
            sendClose(appName)
        }

        logger.debug("App $appName deregistered.")
        return true
    }

    override fun setRegistry(registry: DeviceLinkRegistry) {
        listener = registry
    }

    /**
     * Check if at least one application is registered.
     */
    override fun getHostName(): String = hostName

    override fun hasListeners(): Boolean = registeredApps.isNotEmpty()

    /**
     * Handles a message received over the device link.
     *
     * @param data Payload of the message.
     * @param key Key of the message, made of the message type, the app name and an optional message key.
     */
    override fun transmit(data: ByteArray, key: String) {
        // Expected keys are "T:app" or "T:app:key", e.g. "J:nav:route" gives ["J", "nav",
        // "route"]. An empty key, a missing app part, or more than two colons is rejected.
        val parts = key.split(messageKeySeparator)
        if (parts.size !in 2..3 || parts[0].length != 1) {
            logger.warn("Invalid message received. Host: $hostName Key: $key")
            return
        }
        // Message types are accepted in either case.
        val messageType = parts[0].uppercase(Locale.US)
        val appName = parts[1]
        when (messageType) {
            "C" -> {
                logger.debug("CLOSE message received from app $appName")
                setConnectionState(appName, DeviceLinkConnectionState.WAITING_FOR_CONNECTION)
                // The state changes before the dispatch, so the registry drops the app first. The
                // connection stays in connections until replaced or cleared.
                dispatchOnConnection(appName) { it.setConnected(false) }
            }
            "A" -> {
                logger.debug("ACKNOWLEDGE message received from app $appName")
                handleAcknowledge(appName, data)
            }
            "E" -> {
                logger.debug("ERROR message received from app $appName: $data")
                handleError(appName, data)
            }
            "D" -> {
                val messageKey = parts.getOrNull(2)
                if (messageKey == null) {
                    logger.warn("Invalid message received. Host: $hostName Key: $key")
                    return
                }
                logger.debug("DATA message from app $appName for key $messageKey")
                // A missing handler throws inside the dispatcher task, not on the caller's thread.
                dispatchOnConnection(appName) { connection ->
                    connection.handler?.onBinaryData(connection, data, messageKey) ?: throw Error("Missing handler when receiving data for app $appName")
                }
            }
            "J" -> {
                val messageKey = parts.getOrNull(2)
                if (messageKey == null) {
                    logger.warn("Invalid message received. Host: $hostName Key: $key")
                    return
                }
                logger.debug("JSON message received from app $appName for key $messageKey")
                dispatchOnConnection(appName) { connection ->
                    // Note: JSON messages support only UTF-8 encoding
                    connection.handler?.onJsonData(connection, String(data, Charsets.UTF_8), messageKey) ?: throw Error("Missing handler when receiving data for app $appName")
                }
            }
            "P" -> {
                logger.debug("PING message received from app $appName")
                // Ignore pings
            }
            else -> {
                logger.warn("UNKNOWN message received from host $hostName with key: $key")
            }
        }
    }

    /**
     * Drops the device link without closing it.
     *
     * Notifies all open connections as disconnected; registered apps stay registered.
     */
    override fun disconnect() {
        // The link is disabled before the field is cleared, so nothing else picks it up
        // afterwards.
        deviceLink?.setEnabled(false)
        deviceLink = null

        // The copy is taken before clear() so the dispatched task still notifies every connection
        // that was open.
        val connectionsCopy = ArrayList(connections.values)
        // Notify that all connections are now closed
        connections.clear()
        logger.debug("The device link was disconnected from $hostName! Closing ${connectionsCopy.size} open connections.")
        // Set all app states to WAITING_FOR_CONNECTION
        for (appName in connectionStates.keys) {
            setConnectionState(appName, DeviceLinkConnectionState.WAITING_FOR_CONNECTION)
        }
        // All disconnect notifications run in one task, after the registry updates above.
        dispatcher.execute { connectionsCopy.forEach { it.setConnected(false) } }
    }

    override fun setChannel(dl: DeviceLinkChannel) {
        val prev = deviceLink
        if (prev != null) {
            logger.error("Device link connected: $dl, but there was already an existing DL: $prev")
            // First disconnect the previous DL
            close()
        }
        deviceLink = dl
        logger.debug("Internal Device Link connected to host $hostName")
        startHandshakes()
    }

    /**
     * Closes the current device link and disconnects from it.
     */
    override fun close() {
        logger.debug("Disconnecting the device link from $hostName...")
        val dl = deviceLink
        // The link is closed while deviceLink still refers to it; disconnect() then clears it.
        dl?.close()
        disconnect()
    }

    /**
     * Once the acknowledge message is received for an app, start a new connection.
     *
     * @param appName Name of the application.
     * @param connectionInfo ConnectionInfo as a serialized byte stream.
     */
    private fun handleAcknowledge(appName: String, connectionInfo: ByteArray) {
        val dl = deviceLink
        if (dl == null) {
            logger.error("Received ACKNOWLEDGE although no DL was set")
            return
        }
        // decode yields null for a payload it cannot parse; the host is answered with
        // MALFORMED_MESSAGE.
        val info = connectionInfoMarshaller.decode(String(connectionInfo, Charsets.UTF_8))
        if (info == null) {
            logger.error("Could not parse received ConnectionInfo, sending error")
            // Connection info in invalid format
            sendConnectionError(DeviceLinkConnectionError(DeviceLinkConnectionErrorCode.MALFORMED_MESSAGE, "Couldn't parse DLConnectionInfo."), appName)
            return
        }

        // Resolve registered app
        val app = registeredApps[appName]
        if (app == null) {
            logger.error("Received acknowledge message for an unregistered app: $appName" )
            // Application was not registered in the device link controller
            sendConnectionError(DeviceLinkConnectionError(DeviceLinkConnectionErrorCode.APP_NAME_NOT_REGISTERED, "$appName is not registered."), appName)
            return
        }

        // Create a new connection
        val connection = deviceLinkFactory.createLink(info, dl)
        // Remember connection
        val oldConnection = connections.put(appName, connection)
        if (oldConnection != null) {
            logger.error("There was already an existing connection for app $appName: $oldConnection")
        }
        // The registry is updated synchronously here; onConnection runs later on the dispatcher.
        setConnectionState(appName, DeviceLinkConnectionState.CONNECTED)
        dispatcher.execute { app.onConnection(connection) }
        logger.debug("Created connection to app $appName")
    }

    /**
     * Notify about an error received for a connection request.
     *
     * @param appName Name of the application.
     * @param connectionError Connection error as a serialized byte stream.
     */
    private fun handleError(appName: String, connectionError: ByteArray) {
        val error = connectionErrorMarshaller.decode(String(connectionError, Charsets.UTF_8))
        if (error == null) {
            logger.error("Could not parse connection error for app $appName")
            sendConnectionError(DeviceLinkConnectionError(DeviceLinkConnectionErrorCode.MALFORMED_MESSAGE, "Couldn't parse DLConnectionError."), appName)
            return
        }
        val app = registeredApps[appName]
        if (app == null) {
            logger.error("Received error for a non-registered application $appName: ${error.description}")
            return
        }
        logger.warn("Received error message for app $app: ${error.description}")
        // Only these two codes mark the app REJECTED. Rejected apps are skipped by startHandshakes
        // until a disconnect resets them to WAITING_FOR_CONNECTION. Other errors leave the state
        // as it was.
        if (error.errorCode == DeviceLinkConnectionErrorCode.CONNECTION_REJECTED || error.errorCode == DeviceLinkConnectionErrorCode.APP_NAME_NOT_REGISTERED) {
            setConnectionState(appName, DeviceLinkConnectionState.REJECTED)
        }
        dispatcher.execute { app.onError(error) }
    }

    /**
     * Check if an application is already registered.
     *
     * @param app Handler for registered applications.
     * @return true if application is registered.
     */
    fun isRegistered(app: DeviceLinkCallback) = registeredApps.containsKey(app.connectionInfo.appName)


    /**
     * Sends a close message for the given app.
     */
    private fun sendClose(appName: String) {
        val dl = this.deviceLink
        if (dl != null) {
            // A close message carries no payload; the key alone identifies the app.
            dl.send(null, "C:$appName")
        }
        else {
            logger.warn("Device link missing for sending close to app $appName")
        }
    }

    /**
     * Sends a connection error for the given app over the device link.
     *
     * @param error Type of the error.
     * @param appName Name of the application.
     */
    private fun sendConnectionError(error: DeviceLinkConnectionError, appName: String) {
        val json = connectionErrorMarshaller.encode(error)
        val dl = this.deviceLink
        if (dl != null) {
            dl.sendText(json, "E:$appName")
        }
        else {
            logger.warn("Device link missing for sending connection error to app $appName")
        }
    }

    /**
     * Starts the handshake for every registered app waiting for a connection.
     */
        private fun startHandshakes() {
            if (registeredApps.isEmpty()) {
                logger.error("Tried to start handshake with host $hostName but no app is registered.")
                return
            }

            for (app in registeredApps.values) {
                val appName = app.connectionInfo.appName
                val state = connectionStates[appName]
                // A missing state also counts as not waiting, though addListener always sets one.
                if (state != DeviceLinkConnectionState.WAITING_FOR_CONNECTION) {
                    logger.verbose("Not handshaking $appName because connection state was already $state")
                    continue
                }
                logger.debug("App $appName starts handshake")
                // The state is set to HANDSHAKING before sending, so a repeated startHandshakes
                // does not send a second handshake for the same app.
                setConnectionState(appName, DeviceLinkConnectionState.HANDSHAKING)

                val json = connectionInfoMarshaller.encode(app.connectionInfo)
                val dl = deviceLink
                if (dl != null) {
                    dl.sendText(json, "O:$appName")
                } else {
                    logger.error("Handshaking without DL")
                }
            }
        }

    enum class DeviceLinkConnectionState {
        /**
         * Application is registered and waiting for a handshake.
         */
        WAITING_FOR_CONNECTION,
        /**
         * Handshake was sent and the acknowledge is awaited.
         */
        HANDSHAKING,

        /**
         * Application is connected to a client and it is active.
         */
        CONNECTED,

        /**
         * The connection was rejected or the app name was not registered on the host.
         */
        REJECTED
    }
}
