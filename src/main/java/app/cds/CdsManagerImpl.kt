/*
 * Wraps the car's CarDataManager service so many listeners can share one subscription per property
 * name, and offers value reads and raw writes. connect takes the service from a CarContext, and
 * disconnect destroys it and forgets every listener; between them the service reference serves as
 * the connected flag. Registration counts listeners per name: the first listener creates the
 * underlying subscription and removing the last one cancels it. Events from the single shared
 * callback are fanned out to the listeners stored under the event's name.
 */
package app.cds

import com.sysalio.carconnection.a4a.exception.CdsConnectivityException
import com.sysalio.carconnection.a4a.exception.CdsDataException
import com.sysalio.connected.CarContext
import com.sysalio.connected.car.CarData
import com.sysalio.connected.car.CarDataEventListener
import com.sysalio.connected.car.CarDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.support.Logger2 as Logger

class CdsManagerImpl(private val logger: Logger) : CdsManager {

    private var carContext: CarContext? = null

    private var carDataManager: CarDataManager? = null

    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Property name to its listeners; a name is present only while its subscription exists. Raw
     * and typed registrations share this map, so a name already present only gains a listener,
     * whichever method added it first.
     */
    private val listeners: MutableMap<String, MutableSet<CdsListener>> = mutableMapOf()

    // One shared instance, so that the same listener can be removed again
    private val eventListener = CarDataEventListener { event ->

        logger.debug("CDS Update received: ${event.eventType} ${event.name} ${event.value}")

        // Copies the set under the same monitor the @Synchronized methods use, then calls the
        // listeners outside it, so a listener may register or unregister from its callback without
        // changing the set being iterated. Events for names no longer in the map are dropped.
        synchronized(this@CdsManagerImpl) { listeners[event.name]?.toList() }?.forEach { listener ->
            listener.onDataReceived(
                event.name,
                Result.success(event.value),
            )
        }
    }


    @Synchronized
    override fun registerRawListener(
        propertyName: String,
        interval: Int,
        listener: CdsListener
    ) {
        logger.debug("registerRawListener called for property $propertyName")

        listeners.apply {
            when {
                // Later listeners join the existing subscription; their interval is ignored and no
                // connection check is made.
                containsKey(propertyName) -> {
                    logger.debug("property listener already registered for $propertyName, adding listener $listener, interval is not changed")
                    getValue(propertyName).add(listener)
                }

                else -> {
                    logger.debug("first listener for $propertyName, using interval $interval")

                    // Checked before the map is touched, so a failure leaves no entry without a
                    // subscription.
                    checkConnected(propertyName)

                    set(propertyName, mutableSetOf(listener))

                    carDataManager?.addRawListener(propertyName, interval, eventListener)
                }
            }
        }
    }

    @Synchronized
    override fun registerListener(
        propertyName: String,
        interval: Int,
        listener: CdsListener
    ) {
        logger.debug("registerListener called for property $propertyName")

        listeners.apply {
            when {
                containsKey(propertyName) -> {
                    logger.debug("property listener already registered for $propertyName, adding listener $listener, interval is not changed")
                    getValue(propertyName).add(listener)
                }

                else -> {
                    logger.debug("first listener for $propertyName, using interval $interval")

                    checkConnected(propertyName)

                    // Resolved before the entry is created, so an unknown name throws
                    // IllegalArgumentException and leaves no entry behind.
                    val propertyType = resolvePropertyType(propertyName)

                    set(propertyName, mutableSetOf(listener))

                    carDataManager?.addListener(propertyType, interval, eventListener)
                }
            }
        }
    }

    @Synchronized
    override fun unregisterRawListener(propertyName: String, listener: CdsListener) {
        logger.debug("unregisterRawListener called for property $propertyName")

        listeners[propertyName]?.run {
            this.remove(listener)
            when {
                isEmpty() -> {
                    logger.debug("No listeners remaining for property $propertyName. Unregistering property listener from cdsManager")

                    carDataManager?.removeRawListener(propertyName, eventListener)

                    listeners.remove(propertyName)
                }

                else -> logger.debug("Remaining listeners for property $propertyName: $size")
            }
        } ?: logger.warn("No listeners registered for property $propertyName. Nothing to unregister")
    }

    @Synchronized
    override fun unregisterListener(propertyName: String, listener: CdsListener) {
        logger.debug("unregisterListener called for property $propertyName")

        listeners[propertyName]?.run {
            this.remove(listener)
            when {
                isEmpty() -> {
                    logger.debug("No listeners remaining for property $propertyName. Unregistering property listener from cdsManager")

                    val propertyType = resolvePropertyType(propertyName)

                    // Typed subscriptions are removed by resolved type and raw ones by name, so a
                    // name must be unregistered through the same kind of method that created its
                    // subscription.
                    carDataManager?.removeListener(propertyType, eventListener)

                    listeners.remove(propertyName)
                }

                else -> logger.debug("Remaining listeners for property $propertyName: $size")
            }
        } ?: logger.warn("No listeners registered for property $propertyName. Nothing to unregister")
    }

    override fun setRawValue(propertyName: String, rawValue: String) {

        require(propertyName.isNotEmpty()) { "CDS property name for setting raw cds value must not be empty." }
        require(rawValue.isNotEmpty()) { "Value for setting a cds raw value must not be empty." }

        logger.debug("setRawValue called for property $propertyName value $rawValue")

        checkConnected(propertyName)

        // The write happens in the block passed to runOnCarThread; if carContext is null nothing
        // is written, and a manager cleared after checkConnected makes the block throw
        // CdsDataException.
        carContext?.runOnCarThread {
            carDataManager?.setRawValue(propertyName, rawValue) ?: throw CdsDataException("Cds value for $propertyName couldn't be set")
        }
    }


    override fun getValue(propertyName: String): Any? {

        // Reads with a fixed timeout of 5000, passed through to CarDataManager.getValue.
        return getValueWithTimeout(propertyName, 5000)
    }

    override fun isConnected() = carDataManager != null

    fun getValueWithTimeout(propertyName: String, timeout: Int): Any? {
        logger.debug("getValue called for property $propertyName")

        checkConnected(propertyName)

        val propertyType = resolvePropertyType(propertyName)
        
        return getValueByIds(propertyType, timeout)
    }

    private fun getValueByIds(
        propertyType: Int,
        timeout: Int
    ): Any {
        // The return inside runCatching leaves the method directly. Any failure, including the
        // CdsDataException for a null value, is rethrown as a new CdsDataException with the
        // original as cause, so a null value arrives wrapped twice.
        runCatching {
            return carDataManager?.getValue(propertyType, timeout)
                ?: throw CdsDataException("Cds value for ${CarData.toName(propertyType)} was null")
        }.getOrElse {
            throw CdsDataException("CdsManager threw exception during getValue", it)
        }
    }


    fun connect(carContext: CarContext) {

        // A second connect is ignored, even with a different CarContext, until disconnect clears
        // the manager.
        if (carDataManager != null) {
            logger.debug("CarConnectionCdsManager was already started")
            return
        }

        this.carContext = carContext
        carDataManager = carContext.getService("CAR_DATA_SERVICE") as CarDataManager
    }

    @Synchronized
    fun disconnect() {
        carContext = null
        // Subscriptions are not removed one by one before destroy; the map is cleared, so a later
        // connect starts with no registrations.
        carDataManager?.destroy()
        carDataManager = null
        listeners.clear()
    }

    private fun checkConnected(propertyName: String) {

        if (carDataManager == null) {
            logger.log("getValue or setValue for $propertyName failed since cdsManager is null")
            throw CdsConnectivityException()
        }
    }

    private fun resolvePropertyType(propertyName: String): Int {

        return with(CarData.toType(propertyName)) {

            // CarData.toType signals an unknown name with -1.
            if (this == -1) {
                throw IllegalArgumentException("Could not resolve $propertyName with CarData.toType")
            } else {
                this
            }
        }
    }
}
