/*
 * Keeps auth tokens, ids, timestamps, the API host and a JSON OAuth config as strings in
 * SharedPreferences. Each property delegates to a PreferenceDelegate keyed by the shared prefix
 * plus a key name, so reads return the stored string or a default and assignments write straight
 * through. Access and refresh token key names depend on whether AppFlavorUtils reports the example
 * app. The device id uses an unprefixed key and is created on first request.
 */
package auth.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.torvatec.native_extension_flutter_plugin.src.manager.AppFlavorUtils
import com.torvatec.native_extension_flutter_plugin.src.model.domain.OauthConfig
import com.google.gson.Gson
import ja.AppRecording
import ja.WidgetLogger
import java.util.UUID

class OauthTokenStore(
    private val preferences: SharedPreferences,
    private val context: Context,
    private val gson: Gson,
    private val logger: WidgetLogger
) : SettingsPreferenceStorage {

    /**
     * Delegates are built during construction, so each flavor-dependent key name is fixed for the
     * life of the store.
     */
    override var idToken: String by createPreference(getIdTokenKey())
    override var accessToken: String by createPreference(getAccessTokenKey())
    override var refreshToken: String by createPreference(getRefreshTokenKey())
    /**
     * In the example app this reads the same entry as refreshToken, since both resolve to the
     * prefix plus refresh_token.
     */
    override val appRefreshToken: String by createPreference("refresh_token")
    override var gcid: String by createPreference("gcid")
    override val ocpApimSubscriptionKey: String by createPreference("Ocp-Apim-Subscription-Key")
    override val omcApiHost: String by createPreference("omc_api_host", defaultValue = "https://invalid.example")
    override var refreshTokenExpiresTimestamp: String by createPreference(getRefreshTokenExpiresTimestampKey())
    override var refreshTokenTimestamp: String by createPreference(getRefreshTokenTimestampKey())

    override var customBMWSessionId:String by createPreference("cn_custom_bmw_session_id")

    override var approovDeviceId: String by createPreference("custom_device_id_storage_key")

    private val oauthConfigJson: String by createPreference(getOauthConfigKey())

    // Keys are stored under the shared secure storage prefix
    private fun createPreference(key: String, prefix: String = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIHNlY3VyZSBzdG9yYWdlCg_", defaultValue: String = "") =
        PreferenceDelegate(preferences, prefix + key, defaultValue)

    override fun getDeviceId(): String {
        // Generated once as a random UUID and saved, so later calls return the same id.
        var deviceId = preferences.getString("nw_device_id", null)

        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString()

            preferences.edit {
                putString("nw_device_id", deviceId)
            }
        }
        return deviceId
    }

    override fun removeValue(name: String) {
        // Takes the unprefixed key name, so removeValue(getIdTokenKey()) clears the entry behind
        // idToken.
        preferences.edit().remove("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIHNlY3VyZSBzdG9yYWdlCg_" + name).apply()
    }

    fun getOauthConfigKey() = "oauth_config"

    override fun getIdTokenKey() = "id_token"

    override fun getRefreshTokenKey() = if(AppFlavorUtils.isExampleApp(context)) "refresh_token" else "nw_refresh_token"

    override fun getAccessTokenKey() = if(AppFlavorUtils.isExampleApp(context)) "access_token" else "nw_access_token"

    override fun getRefreshTokenExpiresTimestampKey() = "nw_refresh_token_expires_timestamp"

    override fun getRefreshTokenTimestampKey() = "nw_refresh_token_timestamp"

    override val oauthConfig: OauthConfig?
        get() = try {
            // The config is parsed again on every read: an empty stored string yields null, a JSON
            // error or null parse result is logged and also yields null, and each successful parse
            // is handed to AppRecording.
            if (oauthConfigJson.isNotEmpty()) {
                gson.fromJson(oauthConfigJson, OauthConfig::class.java)!!.also {
                    AppRecording.recordOauthConfig(it)
                }
            } else {
                null
            }
        } catch (e: Exception) {
            logger.e("SharedPreferences - Error reading oauth config from storage", e)
            null
        }
}
