package de.torvatec.connected.lib.alexa_in_car.car

import de.torvatec.connected.lib.alexa_in_car.directives.DirectivePayloadId
import de.torvatec.connected.lib.audio.models.IAudioMetadata
import de.torvatec.connected.lib.audio.volume.VolumeNotificationType
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * A car context that can carry Alexa traffic. AlexaVehicleCommunicator.highFive accepts only
 * contexts of this type.
 */
interface IAlexaVehicle : ICarContext {

    /**
     * AlexaVehicleCommunicator returns this stream to its callers unchanged.
     */
    fun directivesObservable(): Observable<DirectivePayloadId>

    /**
     * Mutable. AlexaVehicleCommunicator does not read it and forwards
     * ownerInfoObservable instead.
     */
    var vehicleInfo: VehicleInfo

    /**
     * Method to send a command indicating that Alexa needs to be informed to not forward/skip.
     * @return a completable for completion
     */
    fun ignoreFastForwardCommand(): Completable

    /**
     * Provides the information of the vehicle
     */
    fun ownerInfoObservable(): Observable<Boolean>

    /**
     * Use this method to send the audio information of the current playing song to the vehicle.
     * @param audioMetadata the metadata of the currently playing audio
     * @return a completable for completion
     */
    fun sendAudioInfo(audioMetadata: IAudioMetadata): Completable

    /**
     * Used for telling the car that no bluetooth audio device was found
     */
    fun sendNoBluetoothAudioFound(): Completable

    /**
     * Used for indicating that the phone received a low volume notification.
     * The [volumeStatus] will be used for prompting the user
     */
    fun sendPhoneVolumeNotification(volumeStatus: VolumeNotificationType, deviceName: String): Completable

    /**
     * Used for switching between bluetooth and streaming audio source
     * @param isAlexaPlaying true, if Alexa is now playing, false if we are playing bluetooth only
     */
    fun switchAudioSourceForStreaming(isAlexaPlaying: Boolean): Completable
}
