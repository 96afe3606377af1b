/*
 * Switches the entertainment audio source to external Bluetooth. It asks the factory for an
 * entertainment status for that source, serializes it to JSON and writes it raw to the data hub
 * under the available-sources key.
 */
package com.torvatec.alexaincar.flutterplugin.a4a

import com.torvatec.alexaincar.flutterplugin.a4a.factory.IEntertainmentStatusFactory
import com.torvatec.alexaincar.flutterplugin.a4a.model.EntertainmentStatus

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import io.reactivex.rxjava3.core.Completable

class AudioSourceService(private val cdsDataHub: ICdsDataHub, private val entertainmentStatusFactory: IEntertainmentStatusFactory) :
    IAudioSourceService {
    private val logger: Logger = LoggerFactory.getLogger("AlexaInCar")

    override fun switchAutomaticallyToBluetooth(): Completable {
        // Because of defer, the status is built and written only when the Completable is
        // subscribed, and again on every subscription; setRaw supplies the returned Completable.
        return Completable.defer {
            logger.debug("Setting audio source to external Bluetooth")
            val entertainmentStatus = entertainmentStatusFactory.make(EntertainmentStatus.EntertainmentSource.EXTERNAL_BLUETOOTH)

            val entertainmentStatusJson = entertainmentStatus.toJSON()
            cdsDataHub.setRaw(ENTERTAINMENT_STATUS_AVAILABLE_SOURCES_TYPE, entertainmentStatusJson)
        }
    }

    companion object {
        private const val ENTERTAINMENT_STATUS_AVAILABLE_SOURCES_TYPE = "entertainment.statusAvailableSources"
    }
}
