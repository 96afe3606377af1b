/*
 * Holds at most one IAlexaVehicle at a time and forwards each communicator call to it, so every
 * result depends on that one field. highFive sets the field and mopUp clears it, so forwarding
 * calls only reach a vehicle between those two calls. Calls made with no vehicle do not throw.
 * They return a failed Completable or Observable, built through the private error helper.
 */
package de.torvatec.connected.lib.alexa_in_car.car

import de.torvatec.connected.lib.alexa_in_car.directives.DirectivePayloadId
import de.torvatec.connected.lib.audio.models.IAudioMetadata
import de.torvatec.connected.lib.audio.volume.VolumeNotificationType
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class AlexaVehicleCommunicator : IAlexaCarCommunicator {

    /**
     * Marked volatile so a vehicle set by highFive on one thread is visible to calls made on
     * another; each method reads it with ?. so a null at call time takes the fallback branch.
     */
    @Volatile
    private var alexaVehicle: IAlexaVehicle? = null

    private val logger: Logger =
        LoggerFactory.getLogger("AlexaInCar")

    /**
     * Passes a new Error to Completable.error instead of throwing it, so a missing vehicle reaches callers
     * through the return value.
     */
    private fun error(message: String): Completable = Completable.error(Error(message))

    /**
     * Shared by the three volume methods, which differ only in the state and name passed, e.g.
     * sendLowVolumeWarning("Phone") sends VOLUME_LOW with "Phone".
     */
    private fun sendVolumeNotification(state: VolumeNotificationType, deviceName: String): Completable =
        alexaVehicle?.sendPhoneVolumeNotification(state, deviceName)
            ?: error("Vehicle not available for notification")

    override fun clearUserAuthentication(): Completable = Completable.complete()

    override fun directivesObservable(): Observable<DirectivePayloadId> {
        // The null check only logs; the error still reaches the caller through the returned
        // Observable below.
        if (alexaVehicle == null) {
            logger.error("Alexa vehicle was null")
        }
        // toObservable turns the failed Completable into an Observable that emits no items and
        // then signals the error.
        return alexaVehicle?.directivesObservable()
            ?: error("Vehicle not available for directives").toObservable()
    }

    /**
     * Throws synchronously for any context that is not an IAlexaVehicle; in that case the
     * previously held vehicle stays in place.
     */
    override fun highFive(carContext: ICarContext) {
        if (carContext is IAlexaVehicle) {
            alexaVehicle = carContext
            logger.debug("Alexa vehicle set to ${carContext.javaClass.simpleName}")
        } else {
            throw Error("Not supported yet")
        }
    }

    override fun ignoreFastForwardCommand(): Completable =
        alexaVehicle?.ignoreFastForwardCommand()
            ?: error("Vehicle not available")

    override fun isReady(): Boolean = alexaVehicle != null

    override fun mopUp() {
        logger.debug("Setting alexa vehicle to null")
        // After this, isReady is false and forwarding calls take their no-vehicle branch.
        alexaVehicle = null
    }

    override fun ownerInfoObservable(): Observable<Boolean> =
        alexaVehicle?.ownerInfoObservable() ?: error("Vehicle not available for owner").toObservable()

    /**
     * Without a vehicle this falls back to Completable.complete(), not error(), unlike
     * switchAutomaticallyToBluetooth.
     */
    override fun reportStreamingFinished(): Completable =
        alexaVehicle?.switchAudioSourceForStreaming(false) ?: Completable.complete()

    /**
     * Passes an empty device name because clearing a warning names no device.
     */
    override fun resetVolumeWarning(): Completable = sendVolumeNotification(VolumeNotificationType.NO_NOTIFICATION, "")

    override fun sendAudioInfo(audioMetadata: IAudioMetadata): Completable =
        alexaVehicle?.sendAudioInfo(audioMetadata) ?: error("Vehicle not available")

    override fun sendLowVolumeWarning(deviceName: String): Completable =
        sendVolumeNotification(VolumeNotificationType.VOLUME_LOW, deviceName)

    override fun sendNoBluetoothAudioFound(): Completable = alexaVehicle?.sendNoBluetoothAudioFound()
        ?: error("Vehicle not available")

    override fun sendVeryLowVolumeWarning(deviceName: String): Completable =
        sendVolumeNotification(VolumeNotificationType.VOLUME_VERY_LOW, deviceName)

    override fun switchAutomaticallyToBluetooth(): Completable =
        alexaVehicle?.switchAudioSourceForStreaming(true) ?: error("Vehicle not available")
}
