/*
 * Keeps a name-keyed registry of A4A apps and relays car connection events to them, driving each
 * app through onConnected, onStart, onStop and onDisconnected. Two pieces of state decide which
 * callbacks fire: started, toggled by start and stop, and connectedApp, set and cleared by the
 * connection listener callbacks. An app receives onStart only when both the car is connected and
 * the manager is started, and onStop always comes before onDisconnected. Constructing an instance
 * subscribes it to the static connection events, and all shared state is guarded by the appsByName
 * lock.
 */
package app.valroro

import app.support.Logger2
import com.sysalio.carconnection.a4a.CarConnectionApplication

class A4aAppManager(val logger: Logger2, val cdsManager: CarCdsManager) : CarConnectionApplication.ConnectionListener,
    A4aAppRegistry {
    /**
     * Toggled only by start and stop; together with connectedApp it decides whether connecting or
     * registering an app should also start it.
     */
    private var started: Boolean = false

    /**
     * Keyed by appName, so two app instances with the same name cannot both be registered.
     */
    private val appsByName = mutableMapOf<String, A4aApp>()
    /**
     * Non-null exactly while the car is connected; assigned only after the apps have been notified
     * of a new connection.
     */
    private var connectedApp: CarConnectionApplication? = null

    /**
     * Subscribing in init means every constructed instance starts receiving connection events
     * straight away.
     */
    init {
        CarConnectionApplication.setLogger(logger)
        CarConnectionApplication.addConnectionListener(this)
    }

    /**
     * Registers the given a4a app and calls its
     * onConnect callback if the car is already connected.
     * If the car's already started, calls the a4a app's
     * onStart callback.
     */
    @Synchronized
    override fun register(a4aApp: A4aApp) {
        val name = a4aApp.appName

        synchronized(appsByName) {
            // On a duplicate name, put still swaps in the new instance, but neither instance
            // receives any callback.
            val previous = appsByName.put(name, a4aApp)
            if (previous == null) {
                logger.debug("Registered A4A app $name")

                val connectedApp = this.connectedApp
                if (connectedApp != null) {
                    a4aApp.onConnected(cdsManager)

                    logger.warn("Registered A4A app $name after a4a connected, connecting to it")

                    if (started) {
                        a4aApp.onStart()
                    }
                }
            } else {
                logger.error("Registered A4A app $name, but was already registered")
            }
        }
    }

    /**
     * Unregisters the given a4a app and, if the car is
     * already connected, calls the removed app's onStop
     * (only while started) & onDisconnect callbacks.
     */
    override fun unregister(a4aApp: A4aApp) {
        val name = a4aApp.appName

        // Only the removal happens under the lock; the callbacks below run outside it.
        val removedApp = synchronized(appsByName) { appsByName.remove(name) }
        if (removedApp == null) {
            logger.warn("Unregistered A4A app $name but was not registered")
            return
        }

        logger.debug("Unregistered A4A app $name")

        // onStop precedes onDisconnected, matching the order used when the connection is lost.
        if (connectedApp != null) {
            if (started) {
                removedApp.onStop()
            }

            removedApp.onDisconnected()
        }
    }

    override fun start() {
        synchronized(appsByName) {
            if (!started) {
                started = true

                // When not yet connected, starting only sets the flag; onCarConnected later sees
                // started and calls onStart on each app.
                if (connectedApp != null) {
                    appsByName.values.forEach {
                        logger.debug("Starting ${it.appName}")
                        it.onStart()
                    }
                }
            } else {
                logger.warn("Started was called twice!")
            }
        }
    }


    override fun stop() {
        synchronized(appsByName) {
            if (started) {
                started = false

                if (connectedApp != null) {
                    appsByName.values.forEach {
                        logger.debug("Stopping ${it.appName}")
                        it.onStop()
                    }
                }
            } else {
                logger.warn("Stop was called but it was not started previously")
            }
        }
    }

    override fun onCarConnectionLost(event: CarConnectionApplication) {
        // CDS is torn down before the apps are told, so listener removals they make in onStop or
        // onDisconnected find no entry and only log a warning.
        cdsManager.disconnect()
        synchronized(appsByName) {
            logger.debug("Lost A4A connection, notifying apps: ${appsByName.keys}")
            appsByName.values.forEach {
                if (started) {
                    it.onStop()
                }
                it.onDisconnected()
            }
            connectedApp = null
        }
    }

    override fun onCarConnected(event: CarConnectionApplication) {
        // CDS is connected first so apps can read values or register listeners from inside
        // onConnected.
        cdsManager.connect(event)
        synchronized(appsByName) {
            logger.debug("Received A4A connection, notifying apps: ${appsByName.keys}")
            appsByName.values.forEach {
                it.onConnected(cdsManager)
            }

            if (started) {
                appsByName.values.forEach {
                    it.onStart()
                }
            }
            connectedApp = event
        }
    }
}
