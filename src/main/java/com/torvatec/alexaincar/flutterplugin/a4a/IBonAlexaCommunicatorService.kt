package com.torvatec.alexaincar.flutterplugin.a4a

import de.torvatec.connected.lib.alexa_in_car.directives.DirectivePayloadId
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Messages to the vehicle side. The send and reset calls return Completables; the last three
 * members return no completion signal.
 */
interface IBonAlexaCommunicatorService {
    /**
     * A completable which sends the user authentication to the vehicle.
     *
     */
    fun sendUserAuthentication(): Completable

    /**
     * A completable which deletes the access token on vehicle side.
     *
     */
    fun clearUserAuthentication(): Completable

    /**
     * A completable which reports that no bluetooth audio was found.
     *
     */
    fun sendNoBluetoothAudioFound(): Completable

    /**
     * A completable which resets the volume warning.
     *
     */
    fun resetVolumeWarning(): Completable

    /**
     * A completable which sends a device information for a VERY_LOW_VOLUME error.
     *
     * @param deviceName Name of the device connected to the car.
     */
    fun sendVeryLowVolumeWarning(deviceName: String): Completable


    /**
     * A completable which sends a device information for a LOW_VOLUME error.
     *
     * @param deviceName Name of the device connected to the car.
     */
    fun sendLowVolumeWarning(deviceName: String): Completable


    /**
     * The element type is left open by this interface.
     */
    fun directivesObservable(): Observable<DirectivePayloadId>

    fun mopUp()

    fun highFive()
}
