/*
 * Adapts the car data service to the CdsDataSource interface: synchronous property reads, raw
 * value writes, and per-property update subscriptions shared among many listeners. connect obtains
 * the service from a car context and must run before any read, write or first subscription, which
 * otherwise throw CdsConnectivityException. Each property name keeps one underlying subscription
 * through a single shared event listener, which fans each update out to every listener registered
 * for that name. The instance's own monitor guards the listener map, and disconnect clears that
 * map and destroys the service.
 */
package app.valroro

import app.support.Logger2
import com.sysalio.carconnection.a4a.exception.CdsConnectivityException
import com.sysalio.carconnection.a4a.exception.CdsDataException
import com.sysalio.connected.CarContext
import com.sysalio.connected.car.CarData
import com.sysalio.connected.car.CarDataEventListener
import com.sysalio.connected.car.CarDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class CarCdsManager(private val logger: Logger2) : CdsDataSource {
    /**
     * Null means not connected; isConnected and ensureConnected both test this reference.
     */
    private var carDataManager: CarDataManager? = null
    private var carContext: CarContext? = null

    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * A key is present exactly while an underlying subscription exists for that property. Values
     * are sets, so adding the same listener twice keeps one entry.
     */
    private val listenersByProperty = mutableMapOf<String, MutableSet<CdsDataListener>>()
    /**
     * One listener object serves every property; events are routed by event.name. The listener set
     * is copied under the lock, so callbacks run outside it and may register or unregister during
     * delivery.
     */
    private val eventListener = CarDataEventListener { event ->
        logger.debug("CDS Update received: ${event.eventType} ${event.name} ${event.value}")
        synchronized(this@CarCdsManager) { listenersByProperty[event.name]?.toList() }?.forEach {
            it.onDataReceived(
                event.name,
                Result.success(event.value)
            )
        }
    }

    /**
     * A second connect is ignored while a manager exists. Because the service lookup is cast as
     * nullable, a missing service leaves the manager null and isConnected false.
     */
    fun connect(carContext: CarContext) {
        if (carDataManager != null) {
            logger.debug("CarConnectionCdsManager was already started")
            return
        }
        this.carContext = carContext
        carDataManager = carContext.getService("CAR_DATA_SERVICE") as CarDataManager?
    }

    @Synchronized
    fun disconnect() {
        // After this, later unregister calls find no entry and only warn.
        listenersByProperty.clear()
        carContext = null
        carDataManager?.destroy()
        carDataManager = null
    }

    /**
     * Converts a property name to the numeric type used by getValue, addListener and
     * removeListener; the raw variants pass the name itself.
     */
    private fun resolveType(propertyName: String): Int {
        val type = CarData.toType(propertyName)
        // -1 marks a property name that CarData does not know
        if (type == -1 && type != null) throw IllegalArgumentException("Could not resolve $propertyName with CarData.toType")
        return type
    }

    private fun ensureConnected(propertyName: String) {
        if (carDataManager == null) {
            logger.error("getValue or setValue for $propertyName failed since cdsManager is null")
            throw CdsConnectivityException()
        }
    }

    /**
     * Any failure, including the null-value case, is rethrown as a CdsDataException carrying the
     * original as its cause, so a null value surfaces wrapped around the inner null-value
     * exception.
     */
    private fun readValueByType(type: Int, timeoutMs: Int): Any {
        return runCatching {
            carDataManager?.getValue(type, timeoutMs)
                ?: throw CdsDataException("Cds value for ${CarData.toName(type)} was null")
        }.onFailure { throw CdsDataException("CdsManager threw exception during getValue", it) }
            .getOrThrow()
    }

    private fun readProperty(propertyName: String, timeoutMs: Int): Any {
        logger.debug("getValue called for property $propertyName")
        // The connection is checked before the name is resolved, so an unconnected source throws
        // CdsConnectivityException even for an unknown name.
        ensureConnected(propertyName)
        val type = resolveType(propertyName)
        return readValueByType(type, timeoutMs)
    }

    override fun isConnected(): Boolean {
        return carDataManager != null
    }

    @Synchronized
    override fun registerRawListener(
        propertyName: String,
        updateInterval: Int,
        listener: CdsDataListener
    ) {
        logger.debug("registerRawListener called for property $propertyName")
        // Only the first registration's interval counts. For example, if the first listener asked
        // for 1000 and a second asks for 200, updates stay at 1000.
        if (listenersByProperty.containsKey(propertyName)) {
            logger.debug("property listener already registered for $propertyName, adding listener $listener, interval is not changed")
            listenersByProperty.getValue(propertyName).add(listener)
        } else {
            logger.debug("first listener for $propertyName, using interval $updateInterval")
            // The check happens before the map entry is added, so a failure leaves the map
            // unchanged.
            ensureConnected(propertyName)
            listenersByProperty[propertyName] = mutableSetOf(listener)
            carDataManager?.addRawListener(
                propertyName,
                updateInterval,
                eventListener
            )
        }
    }

    @Synchronized
    override fun unregisterRawListener(propertyName: String, listener: CdsDataListener) {
        logger.debug("unregisterRawListener called for property $propertyName")
        val listeners = listenersByProperty[propertyName]

        if (listeners != null) {
            // Removing the last listener also drops the underlying subscription and the map key,
            // so a later registration subscribes again with its own interval.
            listeners.remove(listener)
            if (listeners.isEmpty()) {
                logger.debug("No listeners remaining for property $propertyName. Unregistering property listener from cdsManager")
                carDataManager?.removeRawListener(propertyName, eventListener)
                listenersByProperty.remove(propertyName)
            } else {
                logger.debug("Remaining listeners for property $propertyName: ${listeners.size}")
            }
        } else {
            logger.warn("No listeners registered for property $propertyName. Nothing to unregister")
        }
    }

    @Synchronized
    override fun registerListener(
        propertyName: String,
        updateInterval: Int,
        listener: CdsDataListener
    ) {
        logger.debug("registerListener called for property $propertyName")
        if (listenersByProperty.containsKey(propertyName)) {
            logger.debug("property listener already registered for $propertyName, adding listener $listener, interval is not changed")
            listenersByProperty.getValue(propertyName).add(listener)
        } else {
            logger.debug("first listener for $propertyName, using interval $updateInterval")
            ensureConnected(propertyName)
            // The name is resolved before the entry is inserted, so an unknown name throws without
            // leaving a key that has no subscription.
            val type = resolveType(propertyName)
            listenersByProperty[propertyName] = mutableSetOf(listener)
            carDataManager?.addListener(
                type,
                updateInterval,
                eventListener
            )
        }
    }

    @Synchronized
    override fun unregisterListener(propertyName: String, listener: CdsDataListener) {
        logger.debug("unregisterListener called for property $propertyName")
        val listeners = listenersByProperty[propertyName]

        if (listeners != null) {
            listeners.remove(listener)
            if (listeners.isEmpty()) {
                logger.debug("No listeners remaining for property $propertyName. Unregistering property listener from cdsManager")
                // The type is resolved again from the name, since the map stores only names.
                val type = resolveType(propertyName)
                carDataManager?.removeListener(type, eventListener)
                listenersByProperty.remove(propertyName)
            } else {
                logger.debug("Remaining listeners for property $propertyName: ${listeners.size}")
            }
        } else {
            logger.warn("No listeners registered for property $propertyName. Nothing to unregister")
        }
    }

    override fun getValue(propertyName: String): Any {
        // Blocks for up to 5000 ms waiting on the car data service.
        return readProperty(propertyName, 5000)
    }

    override fun setRawValue(propertyName: String, rawValue: String) {
        // Argument checks come before the connectivity check, so empty input fails with
        // IllegalArgumentException even when not connected.
        if (propertyName.isEmpty()) {
            throw IllegalArgumentException("CDS property name for setting raw cds value must not be empty.")
        }
        if (rawValue.isEmpty()) {
            throw IllegalArgumentException("Value for setting a cds raw value must not be empty.")
        }
        logger.debug("setRawValue called for property $propertyName value $rawValue")
        ensureConnected(propertyName)

        // The write runs on the car thread, and nothing runs if the context is null. The throw
        // fires inside that block when the manager reference is null by then or the call yields
        // null, so where it surfaces depends on runOnCarThread.
        carContext?.runOnCarThread {
            carDataManager?.setRawValue(
                propertyName,
                rawValue
            ) ?: throw CdsDataException("Cds value for $propertyName couldn't be set")
        }
    }
}
