/*
 * Declares getters and setters for the stored auth values. Some values only have a getter. Next to
 * the value getters are separate getters whose names end in Key, such as getTokenKey and
 * getRefreshTokenKey.
 */
package authstorage

import com.torvatec.native_extension_flutter_plugin.src.model.domain.OauthConfig

/**
 * The auth values shared with Flutter's secure storage: tokens and their timestamps, ids, the
 * subscription key, the API host and the OAuth config.
 */
interface SettingsPreferenceStorage {
    fun getRefreshTokenExpiresTimestamp(): String
    fun setRefreshToken(value: String)
    fun getRefreshToken(): String
    fun setApproovDeviceId(value: String)
    fun getApproovDeviceId(): String
    fun getTokenKey(): String
    fun getDeviceId(): String
    fun getOcpApimSubscriptionKey(): String
    fun getRefreshTokenExpiresTimestampKey(): String
    fun setRefreshTokenTimestamp(value: String)
    fun getRefreshTokenKey(): String
    fun getIdTokenKey(): String
    fun setRefreshTokenExpiresTimestamp(value: String)
    fun getIdToken(): String
    /**
     * Takes the name of a stored entry to delete, unlike the setters, which each write one fixed
     * value.
     */
    fun removeStoredValue(name: String)
    fun getRefreshTokenTimestamp(): String
    fun getAppRefreshToken(): String
    fun getAccessToken(): String
    fun getRefreshTokenTimestampKey(): String
    /**
     * The only nullable getter, so callers must handle a missing OAuth config.
     */
    fun getOauthConfig(): OauthConfig?
    fun getOmcApiHost(): String
    fun getGcid(): String
    fun setGcid(value: String)
    fun getCustomSessionId(): String
    fun setAccessToken(value: String)
    fun setIdToken(value: String)
    fun setCustomSessionId(value: String)
}
