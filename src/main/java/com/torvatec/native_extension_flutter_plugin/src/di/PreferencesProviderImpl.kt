/*
 * Hands out the app's SharedPreferences stores: one plain file and eight files encrypted through
 * androidx.security. Every encrypted getter repeats the same three steps: build a 256-bit AES-GCM
 * key spec under the default master-key alias, wrap it in a MasterKey, then open its own named
 * file with EncryptedSharedPreferences. Because of this, all encrypted files are protected by one
 * keystore key. Nothing is cached, so each call rebuilds the key handle and returns a fresh
 * preferences object. No getter has to be called before another.
 */
package com.torvatec.native_extension_flutter_plugin.src.di

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Each encrypted getter builds its own key spec and opens its own encrypted file. All of them use
 * the one default keystore alias, so the spec must stay identical in every method.
 */
class PreferencesProviderImpl(
    private val context: Context
) : PreferencesProvider {
    /**
     * A plain, unencrypted file opened in private mode. This is the file name Flutter's
     * shared_preferences plugin uses, so entries here share storage with the Dart side and get
     * none of the encryption used below.
     */
    override fun getUserPreferences(): SharedPreferences =
        context.getSharedPreferences(
            "FlutterSharedPreferences", Context.MODE_PRIVATE
        )

    override fun getCachePreferences(): SharedPreferences {
        // The spec's alias must equal the alias given to MasterKey.Builder, which is the default
        // one here. MasterKey also checks for encrypt and decrypt purposes, GCM mode, no padding
        // and a 256-bit size, and throws IllegalArgumentException if any of these differ.
        val spec = KeyGenParameterSpec.Builder(
            MasterKey.DEFAULT_MASTER_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT).apply {
                setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                // GCM carries its own authentication tag and takes no padding.
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                setKeySize(256)
            }.build()
        // The key is generated in the Android keystore only if the alias does not exist yet. Later
        // builds reuse the stored key, so editing the spec does not change a key that already
        // exists on a device.
        val mainKey = MasterKey.Builder(context)
            .setKeyGenParameterSpec(spec)
            .build()
        // This names the underlying XML file, which holds the encrypted entries together with the
        // wrapped key sets that EncryptedSharedPreferences keeps alongside them.
        val fileToBeEncrypted = "RemoteActionDataStorage"
        // AES256_SIV encrypts each key name deterministically, so the same name always maps to the
        // same stored entry and lookups work. AES256_GCM encrypts values with a random nonce, so
        // equal values stored twice look different.
        return EncryptedSharedPreferences
            .create(
                context,
                fileToBeEncrypted,
                mainKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
    }

    override fun getSettingsPreferences(): SharedPreferences {
        // Same steps and same key as getCachePreferences; only the file name below differs.
        val spec = KeyGenParameterSpec.Builder(
            MasterKey.DEFAULT_MASTER_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT).apply {
                setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                setKeySize(256)
            }.build()
        val mainKey = MasterKey.Builder(context)
            .setKeyGenParameterSpec(spec)
            .build()
        // Changing this string would open a new, empty file and leave entries already written
        // under the old name unread.
        val fileToBeEncrypted = "FlutterSecureStorage"
        return EncryptedSharedPreferences
            .create(
                context,
                fileToBeEncrypted,
                mainKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
    }

    /**
     * Another instance opened on every call; writes from one instance reach another only through
     * the shared file.
     */
    override fun getVehiclePreferences(): SharedPreferences {
        val spec = KeyGenParameterSpec.Builder(
                MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT).apply {
                    setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    setKeySize(256)
                }.build()
        val mainKey = MasterKey.Builder(context)
                .setKeyGenParameterSpec(spec)
                .build()
        // Vehicle entries are kept apart from the other stores by this file name alone, since the
        // key is shared.
        val fileToBeEncrypted = "VehicleDataStorage"
        return EncryptedSharedPreferences
                .create(
                        context,
                        fileToBeEncrypted,
                        mainKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
    }

    override fun getLastTripPreferences(): SharedPreferences {
        val spec = KeyGenParameterSpec.Builder(
                MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT).apply {
                    setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    setKeySize(256)
                }.build()
        val mainKey = MasterKey.Builder(context)
                .setKeyGenParameterSpec(spec)
                .build()
        // Trip entries live in their own file, so clearing this store leaves the others intact.
        val fileToBeEncrypted = "TripsDataStorage"
        return EncryptedSharedPreferences
                .create(
                        context,
                        fileToBeEncrypted,
                        mainKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
    }

    override fun getTokenPreferences(): SharedPreferences {
        val spec = KeyGenParameterSpec.Builder(
                MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT).apply {
                    setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    setKeySize(256)
                }.build()
        val mainKey = MasterKey.Builder(context)
                .setKeyGenParameterSpec(spec)
                .build()
        // This getter's entries are stored in VehicleStateDataStorage, not in a file named after
        // tokens.
        val fileToBeEncrypted = "VehicleStateDataStorage"
        return EncryptedSharedPreferences
                .create(
                        context,
                        fileToBeEncrypted,
                        mainKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
    }

    override fun getWidgetPreferences(): SharedPreferences {
        val spec = KeyGenParameterSpec.Builder(
                MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT).apply {
                    setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    setKeySize(256)
                }.build()
        val mainKey = MasterKey.Builder(context)
                .setKeyGenParameterSpec(spec)
                .build()
        // This getter is backed by the file ErrorMessageDataStorage.
        val fileToBeEncrypted = "ErrorMessageDataStorage"
        return EncryptedSharedPreferences
                .create(
                        context,
                        fileToBeEncrypted,
                        mainKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
    }

    override fun getStatisticsPreferences(): SharedPreferences {
        val spec = KeyGenParameterSpec.Builder(
                MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT).apply {
                    setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    setKeySize(256)
                }.build()
        val mainKey = MasterKey.Builder(context)
                .setKeyGenParameterSpec(spec)
                .build()
        // This getter is backed by the file AppConfigDataStorage.
        val fileToBeEncrypted = "AppConfigDataStorage"
        return EncryptedSharedPreferences
                .create(
                        context,
                        fileToBeEncrypted,
                        mainKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
    }

    /**
     * Despite its name, this returns an encrypted store backed by its own file, not the app's
     * default preferences file.
     */
    override fun getDefaultPreferences(): SharedPreferences {
        val spec = KeyGenParameterSpec.Builder(
            MasterKey.DEFAULT_MASTER_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT).apply {
                setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                setKeySize(256)
            }.build()
        val mainKey = MasterKey.Builder(context)
            .setKeyGenParameterSpec(spec)
            .build()
        // The store is ToggleDataStorage. Like every encrypted getter, it becomes unreadable if
        // the shared keystore key is deleted.
        val fileToBeEncrypted = "ToggleDataStorage"
        return EncryptedSharedPreferences
            .create(
                context,
                fileToBeEncrypted,
                mainKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
    }
}
