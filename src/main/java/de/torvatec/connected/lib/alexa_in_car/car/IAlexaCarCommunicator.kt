package de.torvatec.connected.lib.alexa_in_car.car

import de.torvatec.connected.lib.alexa_in_car.directives.DirectivePayloadId
import de.torvatec.connected.lib.audio.models.IAudioMetadata
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Lifecycle: highFive hands over the car context, isReady reports whether one is held, and mopUp
 * drops it again. In AlexaVehicleCommunicator, all three volume methods use one vehicle call,
 * sendPhoneVolumeNotification, and resetVolumeWarning sends NO_NOTIFICATION with an empty device
 * name. Calls made without a vehicle yield error results. The exceptions are
 * clearUserAuthentication and reportStreamingFinished, which return Completable.complete().
 */
interface IAlexaCarCommunicator {
    /**
     * Method to clear the user authentication data for Alexa
     */
    fun clearUserAuthentication(): Completable

    /**
     * Method to provide the actual directives from the car accessed by Alexa
     * @return observable of avs directives for the head unit
     */
    fun directivesObservable(): Observable<DirectivePayloadId>

    /**
     * Initialization of the communicator
     * @param carContext the started context of the car
     */
    fun highFive(carContext: ICarContext)

    /**
     * Method to send a command indicating that Alexa needs to be told to not forward/skip
     * when the user performs such an action.
     */
    fun ignoreFastForwardCommand(): Completable

    /**
     * Method to check if a vehicle is available.
     * @return true, if a vehicle has been set via 'highFive'
     */
    fun isReady(): Boolean

    /**
     * Method to do cleanup
     */
    fun mopUp()

    /**
     * Get the information for the vehicle - e.g. VIN
     * @return the information
     */
    fun ownerInfoObservable(): Observable<Boolean>

    /**
     * Report that streaming has finished.
     */
    fun reportStreamingFinished(): Completable

    /**
     * Method to reset a volume warning
     * @return a completable for completion
     */
    fun resetVolumeWarning(): Completable

    /**
     * Sending a song info to the vehicle
     * @param audioMetadata the information for a song
     * @return a completable for when it's done sending
     */
    fun sendAudioInfo(audioMetadata: IAudioMetadata): Completable

    /**
     * Inform the car that the volume is low.
     * @param deviceName the name of the device where the volume is low
     */
    fun sendLowVolumeWarning(deviceName: String): Completable

    /**
     * Inform the vehicle that no bluetooth audio device was found
     */
    fun sendNoBluetoothAudioFound(): Completable

    /**
     * Inform the car that the volume is very low.
     * @param deviceName the name of the device where the volume is low
     */
    fun sendVeryLowVolumeWarning(deviceName: String): Completable

    /**
     * Method that triggers to switch back to Bluetooth mode
     * @return a completable for completion
     */
    fun switchAutomaticallyToBluetooth(): Completable
}
