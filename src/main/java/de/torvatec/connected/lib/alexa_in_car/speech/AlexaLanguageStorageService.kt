/*
 * Stores the chosen Alexa locale in preferences as a language tag and keeps an in-memory copy.
 * Reads load from storage only until the cache is filled.
 */
package de.torvatec.connected.lib.alexa_in_car.speech

import de.torvatec.connected.lib.util.IPreferences

import java.util.Locale

class AlexaLanguageStorageService(
    private val preferences: IPreferences
) : IAlexaLanguageStorageService {

    companion object {
        private const val ALEXA_LANGUAGE = "alexa_language"
    }

    private var alexaLanguageMemoryCache: Locale? = null

    /**
     * Converts the stored tag back to a `Locale` and caches it, so later reads skip preferences.
     */
    @Synchronized
    private fun readAlexaLanguage() =
        Locale.forLanguageTag(preferences.getString(ALEXA_LANGUAGE, "")).also {
            alexaLanguageMemoryCache = it
        }

    /**
     * Only one language is stored; a new value replaces the previous one.
     */
    @Synchronized
    override fun setAlexaLanguage(value: Locale) {
        // An equal locale skips the write, so repeated calls with the same value cause no storage
        // traffic.
        if (alexaLanguageMemoryCache != value) {
            alexaLanguageMemoryCache = value
            preferences.putStringApply(ALEXA_LANGUAGE, value.toLanguageTag() ?: "")
        }
    }

    override fun getAlexaLanguage(): Locale {
        return alexaLanguageMemoryCache ?: readAlexaLanguage()
    }
}
