/*
 * Defines the closed set of outgoing message payloads as Moshi-serialisable data classes, so a
 * sender can match over the sealed parent without an else branch. Two subclasses add a secondary
 * constructor that turns library types into the flat fields that get written. A volume
 * notification becomes a status string, and account and vehicle details merge into one account
 * message.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonClass
import de.torvatec.connected.lib.alexa_in_car.car.MappingStatus
import de.torvatec.connected.lib.alexa_in_car.car.VehicleInfo
import de.torvatec.connected.lib.audio.volume.VolumeNotificationType

sealed class OutgoingOapMessage {
    @JsonClass(generateAdapter = true)
    data class BtVolume(
        val deviceName: String,
        val volume: String
    ) : OutgoingOapMessage() {
        /**
         * The when has no else branch, so a new notification constant stops this from compiling
         * until it is mapped; for example VOLUME_VERY_LOW gives volume "VERY_LOW".
         */
        constructor(deviceName: String, volumeNotificationType: VolumeNotificationType) : this(
            deviceName = deviceName,
            volume = when (volumeNotificationType) {
                VolumeNotificationType.NO_NOTIFICATION -> "OK"
                VolumeNotificationType.VOLUME_LOW -> "LOW"
                VolumeNotificationType.VOLUME_VERY_LOW -> "VERY_LOW"
            }
        )
    }

    @JsonClass(generateAdapter = true)
    data class AudioInfo(
        val provider: Provider?,
        val albumCoverUrl: String?
    ) : OutgoingOapMessage() {
        /**
         * Every field down this chain is nullable, so a provider with no name, no logo, or a logo
         * with no sources is still a valid value.
         */
        @JsonClass(generateAdapter = true)
        data class Provider(val name: String?, val logo: Logo?) {
            @JsonClass(generateAdapter = true)
            data class Logo(
                val sources: List<LogoSource>?
            )

            @JsonClass(generateAdapter = true)
            data class LogoSource(val url: String?, val darkBackgroundUrl: String?)
        }
    }

    @JsonClass(generateAdapter = true)
    data class FastForwardPress(
        val isFastForWardPressed : Boolean
    ) : OutgoingOapMessage()

    @JsonClass(generateAdapter = true)
    data class MguAccountInfo(
        val gcid: String,
        val vin: String,
        val mobileClientUserAgent: String,
        val deviceName: String,
        val mapping: MappingStatus
    ) : OutgoingOapMessage() {
        /**
         * Takes gcid, user agent and device name from the account and vin and mapping from the
         * vehicle, and checks or changes none of them.
         */
        constructor(accountInfo: AccountInfo, vehicleInfo: VehicleInfo) : this(
            gcid = accountInfo.gcid,
            vin = vehicleInfo.vin,
            mobileClientUserAgent = accountInfo.mobileClientUserAgent,
            deviceName = accountInfo.deviceName,
            mapping = vehicleInfo.mapping
        )
    }

    @JsonClass(generateAdapter = true)
    data class SwitchAudioSource(val useStreamingAudioSource: Boolean) : OutgoingOapMessage()
}
