/*
 * Reads settings values through helper objects that need a Context. Any exception from them
 * becomes null, so callers only ever see a value or null.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import secure.id.codec.SettingsValueDecoder
import secure.id.codec.UuidValueResolver
import storage.SettingsPreferenceStorage

class SettingsStorageImpl(
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val context: Context
): SettingsStorage {

    override fun loadSettingsValue(): String? {
        // The stored id goes to the decoder as it is, and any failure inside decode becomes null.
        val encryptID = settingsPreferenceStorage.loadEncryptId()
        return try {
            SettingsValueDecoder.decode(context, encryptID)
        } catch (exception: Exception) {
            null
        }
    }

    /**
     * Handles failures the same way as loadSettingsValue, but the key comes from the caller
     * instead of preference storage.
     */
    override fun loadValueForUuid(uuid: String): String? {
        return try {
            UuidValueResolver.resolve(context, uuid)
        } catch (exception: Exception) {
            null
        }
    }
}
