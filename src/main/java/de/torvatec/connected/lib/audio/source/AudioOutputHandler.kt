/*
 * Reports whether audio output currently goes to a Bluetooth device, and turns the system's
 * audio-becoming-noisy broadcast into a stream. isUsingBluetoothAudio first searches the output
 * device list for an A2DP entry, then for a SCO entry. Only if neither is listed does it fall back
 * to the AudioManager's Bluetooth flags. becomingNoisyObserver builds a new broadcast-backed
 * Observable on each read and keeps only the fact that an event arrived.
 */
package de.torvatec.connected.lib.audio.source

import android.content.Context
import android.content.IntentFilter
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import de.torvatec.connected.lib.util.OnSubscribeBroadcastRegister
import org.slf4j.LoggerFactory
import io.reactivex.rxjava3.core.Observable

internal class AudioOutputHandler(private val context: Context) : IAudioOutputHandler {

    private val logger = LoggerFactory.getLogger("AlexaInCar")

    private val noisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

    override fun isUsingBluetoothAudio(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioManager != null) {
            // Two passes over the same list mean an A2DP entry is reported before any SCO entry,
            // whatever the list order. The result is true either way; only the logged message
            // differs.
            val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            for (device in devices) {
                if (device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    logger.debug("Connected audio to an A2DP Bluetooth device")
                    return true
                }
            }
            for (device in devices) {
                if (device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    logger.debug("Connected audio to a SCO Bluetooth device")
                    return true
                }
            }
            // No Bluetooth device listed, so fall back to AudioManager flags, checked A2DP first,
            // then SCO on. SCO available off call alone is a capability, not a connection.
            logger.debug("No Bluetooth output device found, found: {}", devices.joinToString { it.type.toString() })
            return when {
                audioManager.isBluetoothA2dpOn -> {
                    logger.info("Bluetooth A2dpOn, assuming Bluetooth audio")
                    true
                }
                audioManager.isBluetoothScoAvailableOffCall && audioManager.isBluetoothScoOn -> {
                    logger.info("Bluetooth SCO is on and available off call, assuming Bluetooth audio")
                    true
                }
                // Reached when SCO is on but not available off call. It still returns true, so the
                // branch above changes only the log level and message.
                audioManager.isBluetoothScoOn -> {
                    logger.warn("Bluetooth SCO is on BUT not available off call, assuming Bluetooth audio")
                    true
                }
                else -> {
                    logger.info("No Bluetooth output device found")
                    false
                }
            }
        } else {
            // A missing AudioManager counts as not using Bluetooth audio instead of throwing.
            logger.error("AudioManager was null")
            return false
        }
    }

    private fun getBecomingNoisyIntentObserver(): Observable<Intent> =
        Observable.create(OnSubscribeBroadcastRegister(context, noisyIntentFilter))

    /**
     * Each read calls getBecomingNoisyIntentObserver again and gets a new Observable, and each
     * Intent becomes Unit, so subscribers see no intent data.
     */
    override val becomingNoisyObserver: Observable<Unit>
        get() = getBecomingNoisyIntentObserver()
            .map { }
}
