package de.torvatec.connected.lib.alexa_in_car.speech

import java.util.Date

/**
 * Keeps when the error prompt files were last checked for.
 */
interface IAlexaErrorMessageLastSyncStorageService {
    fun setLastCheckedOn(value: Date)
    fun getLastCheckedOn(): Date
}
