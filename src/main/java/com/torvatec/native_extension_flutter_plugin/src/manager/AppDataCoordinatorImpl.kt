/*
 * Reacts to authentication events by updating stored credentials and widget caches. Token refresh
 * and token save write fields of a TokenInfoApiResponse into SettingsPreferenceStorage with an
 * epoch-second timestamp. Login-required ends the analytics session with the current tokens, then
 * deletes the stored token keys. Logout empties the vehicle, trips, state and error caches, and
 * token expiry deletes widget images.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import app.countly.CountlyAnalytics
import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponse
import app.widget.errorcache.TripsDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import app.cache.CacheClearer
import app.device2.Logger2

import org.threeten.bp.Clock

class AppDataCoordinatorImpl(
    private val countlyAnalytics: CountlyAnalytics,
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val widgetLogger: Logger2,
    private val clock: Clock,
    private val vehicleDataCache: VehicleDataCache,
    private val tripsDataCache: TripsDataCache,
    private val vehicleStateDataCache: VehicleStateDataCache,
    private val widgetErrorMessageCache: WidgetErrorMessageCache,
    private val fileManager: CacheClearer

) : TokenStateListener {

    /**
     * Any null among accessToken, refreshToken, gcid and idToken throws IllegalArgumentException.
     * Fields set before the null one stay stored, since each value is written before the next one
     * is checked.
     */
    override fun onTokenRefreshed(token: TokenInfoApiResponse) {
        with(settingsPreferenceStorage) {
            val accessToken = token.accessToken ?: throw IllegalArgumentException("Required value was null.")
            setAccessToken(accessToken)
            logSavedValue(accessToken, "accessToken")
            val refreshToken = token.refreshToken ?: throw IllegalArgumentException("Required value was null.")
            setRefreshToken(refreshToken)
            logSavedValue(refreshToken, "refreshToken")

            val gcid = token.gcid ?: throw IllegalArgumentException("Required value was null.")
            setGcid(gcid)
            logSavedValue(gcid, "gcid")

            val idToken = token.idToken ?: throw IllegalArgumentException("Required value was null.")
            setIdToken(idToken)
            logSavedValue(idToken, "idToken")

            setRefreshTokenTimestamp(clock.instant().epochSecond.toString())
            // expiresIn is stored as given, not added to the timestamp, and a null is stored as
            // "3600". The log line below prints the raw value, so in that case it shows "null".
            setRefreshTokenExpiresTimestamp((token.expiresIn ?: 3600).toString())
            logAuth("Saved expiresIn ${token.expiresIn}")


        }
    }

    /**
     * If clearWidgetImages throws, the success line is not logged.
     */
    override fun onTokenExpired() {
        writeLog("removing car images...")

        fileManager.clearWidgetImages()

        writeLog("removing car images success")
    }

    /**
     * The tokens are read before removal because ending the analytics session needs them.
     * Reversing the order would pass whatever the getters return after deletion.
     */
    override fun onLoginRequired() {
        val accessToken = settingsPreferenceStorage.getAccessToken()
        val refreshToken = settingsPreferenceStorage.getRefreshToken()
        countlyAnalytics.endSession(accessToken, refreshToken)
        with(settingsPreferenceStorage) {
            removeStoredValue(getTokenKey())
            logAuth("deleted accessToken")
            removeStoredValue(getRefreshTokenKey())
            logAuth("deleted refreshToken")
            removeStoredValue(getRefreshTokenExpiresTimestampKey())
            logAuth("deleted refreshTokenExpiresTimestamp")
            removeStoredValue(getRefreshTokenTimestampKey())
            logAuth("deleted refreshTokenTimestamp")
            removeStoredValue(getIdTokenKey())
            logAuth("deleted idToken")
        }
    }

    /**
     * Clears cached widget data by saving null to three caches and an empty string as the error
     * text.
     */
    override fun onLogout() {
        vehicleDataCache.saveVehicleData(null)
        tripsDataCache.saveTripsData(null)
        vehicleStateDataCache.saveVehicleState(null)
        widgetErrorMessageCache.setErrorData("")
    }

    /**
     * Unlike onTokenRefreshed, this saves only the access and refresh tokens plus the two
     * timestamps, and logs step names instead of value prefixes. gcid and idToken are not required
     * here.
     */
    override fun onTokenSaved(token: TokenInfoApiResponse) {

        writeLog("saving accessToken")

        with(settingsPreferenceStorage) {
            val accessToken = token.accessToken ?: throw IllegalArgumentException("Required value was null.")
            setAccessToken(accessToken)
            writeLog("saving refreshToken")

            val refreshToken = token.refreshToken ?: throw IllegalArgumentException("Required value was null.")
            setRefreshToken(refreshToken)
            writeLog("saving refreshTokenTimestamp")

            setRefreshTokenTimestamp(clock.instant().epochSecond.toString())
            writeLog("saving refreshTokenExpiresTimestamp")

            setRefreshTokenExpiresTimestamp((token.expiresIn ?: 3600).toString())
        }
    }

    /**
     * Each read yields a bound reference to logMessage, so writeLog(...) logs the text as is,
     * without the [Auth] prefix.
     */
    private val writeLog: (String) -> Unit
        get() = widgetLogger::logMessage

    private fun logAuth(message: String) =
        widgetLogger.logMessage("[Auth] ${AppDataCoordinatorImpl::class.simpleName} - $message")

    // Longer values are logged only by their first three characters
    private fun logSavedValue(value: String, type: String) {
        when {
            // For example, "abcdef" logs "Saved accessToken abc...", while a four-character value
            // such as "abcd" logs only "Saved accessToken".
            value.length > 4 -> logAuth("Saved $type ${value.subSequence(0, 3)}...")
            else -> logAuth("Saved $type")
        }
    }
}
