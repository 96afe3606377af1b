/*
 * Supplies audio volume values as a stream, started and stopped through init and deinit.
 */
package de.torvatec.connected.lib.audio.volume

import de.torvatec.connected.lib.util.ISimpleLifecycle
import io.reactivex.rxjava3.core.Observable

interface IAudioVolumeChangeHandler : ISimpleLifecycle {
    val audioVolume: Observable<Float>
}
