/*
 * Decrypts the stored access token, or any value passed in, through the crypto helpers with the
 * Context. Both methods turn any exception into null, so callers never see a decryption failure.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import authstorage.SettingsPreferenceStorage
import secure.storage.crypto.TokenDecryptor
import secure.storage.crypto.ValueDecryptor

class TokenStorage(
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val context: Context
) : StringProvider {
    override fun getText(): String? {
            // The stored token may be null and is passed to the decryptor as it is.
            val savedTokenEncrypted: String? = settingsPreferenceStorage.getAccessToken()
            var savedToken: String?
            try {
                savedToken = TokenDecryptor.decrypt(context, savedTokenEncrypted)
            } catch (ex: java.lang.Exception) {
                savedToken = null
            }
            return savedToken
        }

    /**
     * The uuid is decrypted directly; nothing is read from storage.
     */
    override fun translate(uuid: String): String? {
        var saltedData: String?
        try {
            saltedData = ValueDecryptor.decrypt(context, uuid)
        } catch (ex: java.lang.Exception) {
            saltedData = null
        }
        return saltedData
    }

}
