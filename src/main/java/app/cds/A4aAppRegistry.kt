/*
 * Keeps the registered A4A apps and drives their lifecycle from two independent signals: the A4A
 * connection, which CarConnectionApplication reports to this object once construction registers it
 * as listener, and calls to start and stop. An app gets onStart only while both connected and
 * started, and only after its onConnected; onStop comes before onDisconnected. The apps map,
 * started and connectedApp are changed under the apps monitor. An app registered or unregistered
 * at any moment is brought into or out of the current state.
 */
package app.cds

import com.sysalio.carconnection.a4a.CarConnectionApplication
import app.support.Logger2 as Logger

class A4aAppRegistry(private val logger: Logger, private val cdsManager: CdsManagerImpl) : CarConnectionApplication.A4AConnectionListener, A4aAppManager {

    /**
     * Keyed by appName, so a second app with the same name replaces the first.
     */
    private val apps: MutableMap<String, A4aApp> = mutableMapOf()

    private var started = false

    /**
     * Non-null only between onConnected and onDisconnected, and set only after every registered
     * app was notified; the other methods use it as the connected flag.
     */
    private var connectedApp: CarConnectionApplication? = null

    init {
        CarConnectionApplication.setLogger(logger)
        CarConnectionApplication.setA4aConnectionListener(this)
    }

    @Synchronized
    override fun registerApp(a4aApp: A4aApp) {
        val appName = a4aApp.appName
        synchronized(apps) {
            // A replacing registration sends no lifecycle calls to either instance; the earlier
            // instance just leaves the map.
            val replacedValue = apps.put(appName, a4aApp)
            if (replacedValue != null) {
                logger.log("Registered A4A app " + appName + ", but was already registered")
            } else {
                logger.debug("Registered A4A app " + appName)
                // A new app registered while a connection is up missed onConnected, so it is
                // connected here, and also started if start() already ran.
                connectedApp?.apply {
                    a4aApp.onConnected(cdsManager)
                    logger.warn("Registered A4A app " + appName + " after a4a connected, connecting to it")
                    if (started) {
                        a4aApp.onStart()
                    }
                }
            }
        }
    }

    override fun unregisterApp(a4aApp: A4aApp) {
        val appName = a4aApp.appName
        // Only the removal holds the apps monitor; the calls below read connectedApp and started
        // outside it.
        val removedValue = synchronized(apps) {
            apps.remove(appName)
        }
        if (removedValue != null) {
            logger.debug("Unregistered A4A app " + appName)
            connectedApp?.apply {
                if (started) {
                    removedValue.onStop()
                }
                removedValue.onDisconnected()
            }
        } else {
            logger.warn("Unregistered A4A app " + appName + " but was not registered")
        }
    }


    override fun onConnected(carConnectionApplication: CarConnectionApplication) {
        // The CDS manager is connected before the apps are notified, so apps can register CDS
        // listeners from onConnected.
        cdsManager.connect(carConnectionApplication)
        synchronized(apps) {
            logger.debug("Received A4A connection, notifying apps: " + apps.keys)
            for (app in apps.values) {
                app.onConnected(cdsManager)
            }
            if (this.started) {
                for (app in apps.values) {
                    app.onStart()
                }
            }
            connectedApp = carConnectionApplication
        }
    }

    override fun onDisconnected(carConnectionApplication: CarConnectionApplication) {
        // Disconnecting first drops every CDS registration, so during onStop and onDisconnected
        // value reads throw CdsConnectivityException.
        cdsManager.disconnect()
        synchronized(apps) {
            logger.debug("Lost A4A connection, notifying apps: " + apps.keys)
            for (app in apps.values) {
                if (started) {
                    app.onStop()
                }
                app.onDisconnected()
            }
            connectedApp = null
        }
    }

    override fun start() {
        synchronized(apps) {
            if (!started) {
                started = true
                // Without a connection only the flag is set; onConnected starts the apps later
                // because it checks started.
                connectedApp?.apply {
                    for (app in apps.values) {
                        logger.debug("Starting " + app.appName)
                        app.onStart()
                    }
                }
            } else {
                logger.warn("Started was called twice!")
            }
        }
    }

    override fun stop() {
        synchronized(apps) {
            if (started) {
                started = false
                connectedApp?.apply {
                    for (app in apps.values) {
                        logger.debug("Stopping " + app.appName)
                        app.onStop()
                    }
                }
            } else {
                logger.warn("Stop was called but it was not started previously")
            }
        }
    }
}
