/*
 * Implements the vehicle interface by forwarding directives, the no-Bluetooth notice, volume
 * warnings and Bluetooth switching to the communicator and audio source services. Fast-forward
 * ignoring, audio info and switching away from Bluetooth complete at once without contacting
 * either service. Each call to ownerInfoObservable returns a new relay that nothing here pushes
 * into.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car

import com.torvatec.alexaincar.flutterplugin.a4a.IAudioSourceService
import com.torvatec.alexaincar.flutterplugin.a4a.IBonAlexaCommunicatorService
import com.jakewharton.rxrelay3.PublishRelay

import de.torvatec.connected.lib.alexa_in_car.car.IAlexaVehicle
import de.torvatec.connected.lib.alexa_in_car.car.VehicleInfo
import de.torvatec.connected.lib.alexa_in_car.directives.DirectivePayloadId
import de.torvatec.connected.lib.audio.models.IAudioMetadata
import de.torvatec.connected.lib.audio.volume.VolumeNotificationType

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class AlexaA4aVehicle(
    private val communicatorService: IBonAlexaCommunicatorService,
    private val audioSourceService: IAudioSourceService,
    private val vehicleInfoSource: VehicleInfoSource,
) : IAlexaVehicle {

    /**
     * Read from the source once, when the object is built, and then held as this property's own
     * value.
     */
    override var vehicleInfo: VehicleInfo = vehicleInfoSource.vehicleInfo

    override fun directivesObservable(): Observable<DirectivePayloadId> = communicatorService.directivesObservable()

    override fun ignoreFastForwardCommand(): Completable = Completable.complete()

    override fun ownerInfoObservable(): Observable<Boolean> = PublishRelay.create()

    override fun sendAudioInfo(audioMetadata: IAudioMetadata): Completable = Completable.complete()

    override fun sendNoBluetoothAudioFound(): Completable = communicatorService.sendNoBluetoothAudioFound()

    override fun sendPhoneVolumeNotification(
        volumeNotificationType: VolumeNotificationType,
        deviceName: String
    ) = when(volumeNotificationType) {
        VolumeNotificationType.NO_NOTIFICATION -> communicatorService.resetVolumeWarning()
        VolumeNotificationType.VOLUME_LOW -> communicatorService.sendLowVolumeWarning(deviceName)
        VolumeNotificationType.VOLUME_VERY_LOW -> communicatorService.sendVeryLowVolumeWarning(deviceName)
    }

    /**
     * Only a switch to Bluetooth is delegated. Passing false completes at once.
     */
    override fun switchAudioSourceForStreaming(toBluetooth: Boolean): Completable {
        return if(toBluetooth) {
            audioSourceService.switchAutomaticallyToBluetooth()
        } else
            Completable.complete()
    }
}
