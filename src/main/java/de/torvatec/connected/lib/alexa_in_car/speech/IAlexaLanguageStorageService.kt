package de.torvatec.connected.lib.alexa_in_car.speech

import java.util.Locale

/**
 * Keeps the language Alexa last spoke in.
 */
interface IAlexaLanguageStorageService {
    fun setAlexaLanguage(value: Locale)
    fun getAlexaLanguage(): Locale
}
