/*
 * Reads and writes authentication values (tokens, their timestamps, device and session ids, an API
 * host and an OAuth config) as strings in one SharedPreferences instance. Most values go through
 * PreferenceProperty delegates whose entry name is a fixed prefix plus a per-value key, so a
 * missing entry reads as the delegate's default and writes are applied asynchronously. The access
 * and refresh token keys depend on whether the context is the example app. The device id lives
 * under an unprefixed key and is created on first read, and the OAuth config is parsed from stored
 * JSON on every call.
 */
package authstorage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.device2.Logger2
import app.device2.checkNonNullProperties
import com.torvatec.native_extension_flutter_plugin.src.manager.isExampleApp
import com.torvatec.native_extension_flutter_plugin.src.model.domain.OauthConfig
import com.google.gson.Gson
import java.util.UUID

/**
 * The delegates below are built while the instance is constructed, so any key getter they call is
 * evaluated once and fixed for the instance's lifetime.
 */
class AuthStore(
    private  val flutterSecureStoragePreferences: SharedPreferences,
    private val context: Context,
    private val gson: Gson,
    private val logger: Logger2,
) : SettingsPreferenceStorage {


    override fun getRefreshTokenExpiresTimestamp(): String {
        return refreshTokenExpiresTimestamp
    }

    override fun setRefreshToken(value: String) {
        refreshToken = value
    }

    override fun getRefreshToken(): String {
        return refreshToken
    }

    override fun setApproovDeviceId(value: String) {
        approovDeviceId = value
    }

    override fun getApproovDeviceId(): String {
        return approovDeviceId
    }

    /**
     * Picks the access token key by app variant; accessToken's delegate reads it only once, at
     * construction.
     */
    override fun getTokenKey(): String {
        return if (context.isExampleApp()) {
            "access_token"
        } else {
            "nw_access_token"
        }
    }

    /**
     * Returns the stored device id, or creates a random UUID, stores it under the unprefixed key
     * and returns it; the apply-style write updates the in-memory map at once, so the next call
     * returns the same id.
     */
    override fun getDeviceId(): String {
        val deviceId = flutterSecureStoragePreferences.getString("nw_device_id", null)
        if (deviceId == null) {
            val newDeviceId = UUID.randomUUID().toString()
            flutterSecureStoragePreferences.edit(commit = false) {
                putString("nw_device_id", newDeviceId)
            }
            return newDeviceId
        }
        return deviceId
    }

    override fun getOcpApimSubscriptionKey(): String {
        return ocpApimSubscriptionKey
    }

    override fun getRefreshTokenExpiresTimestampKey(): String {
        return "nw_refresh_token_expires_timestamp"
    }

    override fun setRefreshTokenTimestamp(value: String) {
        refreshTokenTimestamp = value
    }

    /**
     * In the example app this yields refresh_token, the same key appRefreshToken uses, so both
     * properties then share one entry.
     */
    override fun getRefreshTokenKey(): String {
        return if (context.isExampleApp()) {
            "refresh_token"
        } else {
            "nw_refresh_token"
        }
    }

    override fun getIdTokenKey(): String {
        return "id_token"
    }

    override fun setRefreshTokenExpiresTimestamp(value: String) {
        refreshTokenExpiresTimestamp = value
    }

    override fun getIdToken(): String {
        return idToken
    }

    /**
     * Prepends the same prefix the delegates use, so name must be an unprefixed key such as one
     * from the key getters; the unprefixed device id entry is never reached here.
     */
    override fun removeStoredValue(name: String) {
        flutterSecureStoragePreferences.edit().remove("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIHNlY3VyZSBzdG9yYWdlCg_" + name)
            .apply()
    }

    override fun getRefreshTokenTimestamp(): String {
        return refreshTokenTimestamp
    }


    override fun getAppRefreshToken(): String {
        return appRefreshToken
    }

    override fun getAccessToken(): String {
        return accessToken
    }


    override fun getRefreshTokenTimestampKey(): String {
        return "nw_refresh_token_timestamp"
    }

    /**
     * Returns null when no JSON is stored or when parsing or checkNonNullProperties throws; the
     * exception is logged rather than rethrown.
     */
    override fun getOauthConfig(): OauthConfig? {
        return try {
            if (oauthConfigJson.isNotEmpty()) {
                val config = gson.fromJson(oauthConfigJson, OauthConfig::class.java)
                checkNonNullProperties(config)
                config
            } else {
                null
            }
        } catch (exception: Exception) {
            logger.logError("SharedPreferences - Error reading oauth config from storage", exception)
            null
        }
    }

    /**
     * The JvmName overrides give the private accessors JVM names that differ from the interface's
     * getX and setX methods, which would otherwise have the same signatures.
     */
    @get:JvmName("storedIdToken") @set:JvmName("storeIdToken")
    private var idToken by delegateWithDefaults(getIdTokenKey())
    @get:JvmName("storedAccessToken") @set:JvmName("storeAccessToken")
    private var accessToken by delegateWithDefaults(getTokenKey())
    @get:JvmName("storedRefreshToken") @set:JvmName("storeRefreshToken")
    private var refreshToken by delegateWithDefaults(
        getRefreshTokenKey()
    )
    /**
     * Always uses the refresh_token key, whatever the app variant.
     */
    @get:JvmName("storedAppRefreshToken") @set:JvmName("storeAppRefreshToken")
    private var appRefreshToken by delegateWithDefaults(
        key = "refresh_token"
    )
    @get:JvmName("storedGcid") @set:JvmName("storeGcid")
    private var gcid by delegateWithDefaults("gcid")
    @get:JvmName("storedOcpApimSubscriptionKey") @set:JvmName("storeOcpApimSubscriptionKey")
    private var ocpApimSubscriptionKey by delegateWithDefaults(
        "Ocp-Apim-Subscription-Key"
    )
    @get:JvmName("storedOmcApiHost") @set:JvmName("storeOmcApiHost")
    private var omcApiHost by delegateWithDefaults(
        "omc_api_host", defaultValue = "https://invalid-url.example"
    )
    @get:JvmName("storedRefreshTokenExpiresTimestamp") @set:JvmName("storeRefreshTokenExpiresTimestamp")
    private var refreshTokenExpiresTimestamp by delegateWithDefaults(
        getRefreshTokenExpiresTimestampKey()
    )
    @get:JvmName("storedRefreshTokenTimestamp") @set:JvmName("storeRefreshTokenTimestamp")
    private var refreshTokenTimestamp by delegateWithDefaults(
        getRefreshTokenTimestampKey()
    )
    @get:JvmName("storedCustomSessionId") @set:JvmName("storeCustomSessionId")
    private var customSessionId: String by delegateWithDefaults(
        "cn_custom_bmw_session_id"
    )

    @get:JvmName("storedApproovDeviceId") @set:JvmName("storeApproovDeviceId")
    private var approovDeviceId: String by delegateWithDefaults(
        "custom_device_id_storage_key"
    )

    @get:JvmName("storedOauthConfigJson") @set:JvmName("storeOauthConfigJson")
    private var oauthConfigJson: String by delegateWithDefaults(getOauthConfigKey())

    /**
     * Every delegate gets the shared prefix unless one is passed, and a missing entry reads as
     * defaultValue, which is empty unless given.
     */
    private fun delegateWithDefaults(
        key: String,
        prefix: String = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIHNlY3VyZSBzdG9yYWdlCg_",
        defaultValue: String = ""
    ): PreferenceProperty = createDelegate(key, prefix, defaultValue)

    /**
     * Returns the raw stored JSON without the parsing or checks done by getOauthConfig.
     */
    fun getOauthConfigJson(): String {
        return oauthConfigJson
    }

    fun getOauthConfigKey(): String {
        return "oauth_config"
    }

    /**
     * The entry name is prefix followed by key, so the gcid delegate uses the prefix followed by
     * gcid.
     */
    fun createDelegate(
        key: String,
        prefix: String,
        defaultValue: String
    ): PreferenceProperty = PreferenceProperty(
        flutterSecureStoragePreferences, name = prefix + key,
        defaultValue = defaultValue
    )

    override fun getOmcApiHost(): String {
        return omcApiHost
    }

    override fun getGcid(): String {
        return gcid
    }

    override fun setGcid(value: String) {
        gcid = value
    }

    override fun getCustomSessionId(): String {
        return customSessionId
    }

    override fun setAccessToken(value: String) {
        accessToken = value
    }

    override fun setIdToken(value: String) {
        idToken = value
    }

    override fun setCustomSessionId(value: String) {
        customSessionId = value
    }

}
