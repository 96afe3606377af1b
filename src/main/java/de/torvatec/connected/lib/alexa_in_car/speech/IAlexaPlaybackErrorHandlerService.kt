package de.torvatec.connected.lib.alexa_in_car.speech

import java.io.File
import java.util.Locale

import uu.a_2

interface IAlexaPlaybackErrorHandlerService {

    fun monitorPlaybackErrors(): a_2

    fun playPlaybackErrorMessage(): a_2

    /**
     * The return value is nullable, so callers must handle having no recording for the language.
     */
    fun getErrorRecordingForLanguage(alexaLanguage: Locale): File?

    fun downloadErrorFilesIfRequired(): a_2
}
