/*
 * Fetches the vehicle VIN over an AR data subscription and hands it to registered StringCallback
 * listeners. onConnected subscribes with a fixed subscription string through the adapter from
 * ArAdapterProvider. Each data update is parsed as JSON, and a non-blank VIN signal ends that
 * subscription and goes to every listener. The other connection callbacks do nothing.
 */
package callbacks

import app.support.Logger2
import ar.ArAdapterProvider
import ar.JsonParser
import com.sysalio.carconnection.mgu.ar.DataUpdateSignal
import com.sysalio.cegateway.ar.ArService
import com.sysalio.connected.sdk.connectivity.lifecycle.ArServiceConnectionListener
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.remoting.ArAdapterDataUpdateListener
import com.sysalio.connected.sdk.remoting.ArServiceException
import org.json.JSONException

class VinSubscriber(
  private val arAdapterProvider: ArAdapterProvider,
  private val logger: Logger2,
) : ArServiceConnectionListener, ArAdapterDataUpdateListener {
  private val subscription = "3-0-500-true--Vin"

  /**
   * The set is guarded by its own monitor in add, remove and delivery, and adding the same
   * listener twice keeps one entry.
   */
  private val listeners = mutableSetOf<StringCallback>()

  fun addListener(listener: StringCallback) {
    synchronized(this.listeners) {
      this.listeners.add(listener)
    }
  }

  fun removeListener(listener: StringCallback) {
    synchronized(this.listeners) {
      this.listeners.remove(listener)
    }
  }

  override fun onCarConnectionEvent(event: CarConnectionEvent?, params: MutableMap<String, Any?>?) {
  }

  override fun onConnected() {
    try {
      logger.verbose("subscribe on VIN with subscription $subscription")
      // If provide returns null, nothing is subscribed; an ArServiceException is logged and not
      // rethrown, and every later onConnected subscribes again.
      arAdapterProvider.provide()?.subscribe(subscription, this)
    } catch (e: ArServiceException) {
      logger.error("could not subscribe for VIN with subscription: $subscription", e)
    }
  }

  override fun onDataUpdate(subscriptionId: String?, timespec: ArService.ARTimespec?, value: String?) {
    logger.debug("Received AR Data $value")
    value?.let {
      try{
        val json = JsonParser.instance.parse(it).signals()
        val received = json[DataUpdateSignal.VIN]?.value()
        if(received is String && received.isNotBlank()){
          // Unsubscribing after the first valid VIN stops further updates on this subscription
          // until the next onConnected.
          subscriptionId?.let {
            arAdapterProvider.provide()?.unsubscribe(it)
          }
          synchronized(listeners){
            // Listeners run while the lock is held.
            listeners.forEach { it.onMessage(received) }
          }
        }else{
          // A blank or non-String value keeps the subscription, so a later update can still
          // deliver the VIN.
          logger.warn("The obtained VIN $received was invalid or null. Do not unregister")
        }
      }catch(p: JSONException){
        logger.error("Could not parse data from AR Service $it",p)
      }
    }
  }

  override fun onConnecting() {
  }

  override fun onConnectionError(error: CarConnectionError?) {
  }

  override fun onDisconnected() {
  }
}
