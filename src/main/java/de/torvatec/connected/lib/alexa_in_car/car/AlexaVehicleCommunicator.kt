package de.torvatec.connected.lib.alexa_in_car.car

import de.torvatec.connected.lib.alexa_in_car.directives.AvsDirective
import de.torvatec.connected.lib.audio.models.IAudioMetadata
import de.torvatec.connected.lib.audio.volume.VolumeNotificationType
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import uu.a_2
import uu.p_2

/**
 * Every vehicle call is forwarded to the context set by highFive. Without one, most calls return
 * error() rather than throw.
 */
class AlexaVehicleCommunicator : IAlexaCarCommunicator {

    /**
     * Volatile so that a vehicle set or cleared on one thread is seen by calls made on another.
     */
    @Volatile
    private var alexaVehicle: IAlexaVehicle? = null

    private val logger: Logger =
        LoggerFactory.getLogger("AlexaInCar")

    /**
     * Passes a new Error to a_2.k instead of throwing it, so a missing vehicle reaches callers
     * through the return value.
     */
    private fun error(message: String): a_2 = a_2.k(Error(message))

    private fun sendVolumeNotification(state: VolumeNotificationType, deviceName: String): a_2 =
        alexaVehicle?.sendPhoneVolumeNotification(state, deviceName)
            ?: error("Vehicle not available for notification")

    override fun clearUserAuthentication(): a_2 = a_2.f()

    override fun directivesObservable(): p_2<AvsDirective> {
        if (alexaVehicle == null) {
            logger.error("Alexa vehicle was null")
        }
        return alexaVehicle?.directivesObservable()
            ?: error("Vehicle not available for directives").y()
    }

    /**
     * Only IAlexaVehicle contexts are accepted, and any other ICarContext throws an Error. A
     * second call replaces the earlier vehicle.
     */
    override fun highFive(carContext: ICarContext) {
        if (carContext is IAlexaVehicle) {
            alexaVehicle = carContext
            logger.debug("Alexa vehicle set to ${carContext.javaClass.simpleName}")
        } else {
            throw Error("Not supported yet")
        }
    }

    override fun ignoreFastForwardCommand(): a_2 =
        alexaVehicle?.ignoreFastForwardCommand()
            ?: error("Vehicle not available")

    override fun isReady(): Boolean = alexaVehicle != null

    override fun mopUp() {
        logger.debug("Setting alexa vehicle to null")
        alexaVehicle = null
    }

    override fun ownerInfoObservable(): p_2<VehicleInfo> =
        alexaVehicle?.ownerInfoObservable() ?: error("Vehicle not available for owner").y()

    /**
     * Without a vehicle this falls back to a_2.f(), not error(), unlike
     * switchAutomaticallyToBluetooth.
     */
    override fun reportStreamingFinished(): a_2 =
        alexaVehicle?.switchAudioSourceForStreaming(false) ?: a_2.f()

    override fun resetVolumeWarning(): a_2 = sendVolumeNotification(VolumeNotificationType.NO_NOTIFICATION, "")

    override fun sendAudioInfo(audioMetadata: IAudioMetadata): a_2 =
        alexaVehicle?.sendAudioInfo(audioMetadata) ?: error("Vehicle not available")

    override fun sendLowVolumeWarning(deviceName: String): a_2 =
        sendVolumeNotification(VolumeNotificationType.VOLUME_LOW, deviceName)

    override fun sendNoBluetoothAudioFound(): a_2 = alexaVehicle?.sendNoBluetoothAudioFound()
        ?: error("Vehicle not available")

    override fun sendVeryLowVolumeWarning(deviceName: String): a_2 =
        sendVolumeNotification(VolumeNotificationType.VOLUME_VERY_LOW, deviceName)

    override fun switchAutomaticallyToBluetooth(): a_2 =
        alexaVehicle?.switchAudioSourceForStreaming(true) ?: error("Vehicle not available")
}
