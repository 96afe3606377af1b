/*
 * Obtains the vehicle VIN from the AR service. On connect it subscribes to a VIN signal and parses
 * each data update. On the first non-blank VIN it unsubscribes and passes the value to every
 * registered VinListener. Invalid or missing VINs keep the subscription alive, so a later update
 * can still deliver one. Adds, removes and notifications all lock the listener set.
 */
package carconnection

import app.support.Logger2
import ar.ArAdapterProvider
import ar.ArDataParser
import com.sysalio.carconnection.mgu.ar.DataUpdateSignal
import com.sysalio.cegateway.ar.ArService
import com.sysalio.connected.sdk.connectivity.lifecycle.ArServiceConnectionListener
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.remoting.ArAdapterDataUpdateListener
import com.sysalio.connected.sdk.remoting.ArServiceException
import org.json.JSONException

class VinFetcher(
    private val arAdapterProvider: ArAdapterProvider,
    private val logger: Logger2
) : ArServiceConnectionListener, ArAdapterDataUpdateListener {

    private val vinSubscription: String = "3-0-500-true--Vin";
    private val listeners: MutableSet<VinListener> = mutableSetOf()

    fun addListener(listener: VinListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: VinListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    override fun onCarConnectionEvent(
        event: CarConnectionEvent?,
        params: MutableMap<String, Any>?
    ) {
        // nothing to do
    }

    override fun onConnected() {
        try {
            logger.verbose("subscribe on VIN with subscription $vinSubscription")
            // If getArAdapter returns null, nothing is subscribed and nothing is logged.
            arAdapterProvider.getArAdapter()?.subscribe(vinSubscription, this)
        } catch (arServiceException: ArServiceException) {
            logger.error("could not subscribe for VIN with subscription: $vinSubscription", arServiceException)
        }
    }

    override fun onConnecting() {
        // nothing to do
    }

    override fun onConnectionError(error: CarConnectionError?) {
        // nothing to do
    }

    override fun onDataUpdate(
        subscriptionId: String?,
        timespec: ArService.ARTimespec?,
        value: String?
    ) {
        logger.debug("Received AR Data $value")
        // A null payload is dropped without a warning, and the subscription stays active.
        if (value == null) return
        try {
            val vin = ArDataParser.parse(value).values[DataUpdateSignal.VIN]
            // When vin is null, vin?.value is also null and not a String, so a missing VIN is
            // covered too. Past this check, vin.value is smart-cast to a non-blank String.
            // Example: a VIN of "  " logs a warning and keeps the subscription.
            if (vin?.value !is String || vin.value.isBlank()) {
                logger.warn("The obtained VIN ${vin?.value} was invalid or null. Do not unregister")
                return
            }

            if (subscriptionId != null) {
                // Unsubscribes using the id this update arrived on, before notifying listeners.
                // With a null id the subscription stays active.
                arAdapterProvider.getArAdapter()?.unsubscribe(subscriptionId)
            }

            synchronized(listeners) {
                // Listeners run while the lock is held, so an add or remove from another thread
                // waits until notification finishes.
                for (listener in listeners) {
                    listener.onVinReceived(vin.value)
                }
            }

        } catch (jsonException: JSONException) {
            // Only JSON parse errors are caught.
            logger.error("Could not parse data from AR Service $value", jsonException)
        }
    }

    override fun onDisconnected() {
        // nothing to do
    }

}
