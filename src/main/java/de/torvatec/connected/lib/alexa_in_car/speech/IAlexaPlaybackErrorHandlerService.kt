/*
 * Monitors playback errors, plays an error message, finds a recording for a locale and downloads
 * error files. A lookup may return null.
 */
package de.torvatec.connected.lib.alexa_in_car.speech

import java.io.File
import java.util.Locale

import io.reactivex.rxjava3.core.Completable

interface IAlexaPlaybackErrorHandlerService {

    fun monitorPlaybackErrors(): Completable

    fun playPlaybackErrorMessage(): Completable

    fun getErrorRecordingForLanguage(alexaLanguage: Locale): File?

    fun downloadErrorFilesIfRequired(): Completable
}
