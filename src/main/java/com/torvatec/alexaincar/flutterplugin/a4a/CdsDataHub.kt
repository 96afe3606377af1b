/*
 * Adapts the callback-based CdsManager to RxJava. hook wraps the registration of a raw listener
 * for one data type in an Observable of CdsDataEvent. setRaw defers writing a raw value until
 * someone subscribes. Each subscription to hook registers its own listener, and disposing that
 * subscription unregisters it, so the listener lives exactly as long as its subscriber.
 */
package com.torvatec.alexaincar.flutterplugin.a4a

import app.cds.CdsListener
import app.cds.CdsManager
import com.sysalio.connected.car.data.VehicleVin
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CdsDataHub(private val cdsManager: CdsManager) : ICdsDataHub {

    override fun hook(
        type: String,
        rate: Int
    ): Observable<CdsDataEvent> {
        LOGGER.debug("Raw CDS Hook: Requesting observable for type $type")

        // Observable.create runs this block once per subscriber, so two subscribers to the same
        // type register two separate listeners.
        return Observable.create<CdsDataEvent> { emitter ->
            val listener = object : CdsListener {
                override fun onDataReceived(propertyName: String, result: Result<Any>) {
                    // Failed results and null payloads both give null here and are dropped, so CDS
                    // errors never reach the emitter as onError.
                    val data = result.getOrNull()

                    if (data == null) {
                        LOGGER.debug("Raw CDS Hook: Ignoring empty car data event")
                        return
                    }

                    // Unregisters from inside the callback when an event arrives after disposal,
                    // which also covers a listener the disposal action could not remove.
                    if(emitter.isDisposed) {                        // still alive ?
                        LOGGER.debug("Raw CDS Hook: hook observable was disposed")
                        cdsManager.unregisterRawListener(type, this)
                        return
                    }

                    // A VehicleVin payload is unwrapped to its vin string, so each emitted event
                    // carries a plain string value.
                    if (data is VehicleVin) {
                        LOGGER.debug("Raw CDS Hook: got event of type $propertyName: ${data.vin}")
                        emitter.onNext(CdsDataEvent(propertyName, data.vin))
                    } else {
                        LOGGER.debug("Raw CDS Hook: got event of type $propertyName: $data")
                        emitter.onNext(CdsDataEvent(propertyName, data as String))
                    }
                }
            }

            // The cleanup is attached before registration, so a dispose that comes right after
            // registration already removes the listener.
            emitter.setDisposable(Disposable.fromAction {
                LOGGER.debug("Raw CDS Hook: hook observable is disposed")
                cdsManager.unregisterRawListener(type, listener)    // when unsubscribed, remove from CDS too
            })

            cdsManager.registerRawListener(type, rate, listener)     // add to CDS
            LOGGER.debug("Raw CDS Hook: Listening to type $type at a rate of $rate")
        }
    }

    override fun setRaw(
        propertyName: String,
        rawString: String
    ): Completable {
        // fromRunnable delays the write until subscription and repeats it on every subscribe, and
        // an exception from setRawValue becomes onError.
        return Completable.fromRunnable {
            cdsManager.setRawValue(propertyName, rawString)
        }
    }

    companion object {

        private val LOGGER: Logger = LoggerFactory.getLogger("AlexaInCar")
        private const val NO_TIMEOUT_VALUE = Int.MIN_VALUE
    }
}
