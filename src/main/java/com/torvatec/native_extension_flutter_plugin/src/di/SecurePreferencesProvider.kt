/*
 * Hands out the SharedPreferences stores the plugin uses, one per getter. Every getter except
 * getUserPreferences builds a Keystore-backed MasterKey under the default alias (AES in GCM mode,
 * no padding, default key size). It then opens an EncryptedSharedPreferences file with that key,
 * encrypting keys with AES256_SIV and values with AES256_GCM. getUserPreferences opens a plain
 * private file instead. Nothing is cached, so each call repeats the key build and file open, and
 * callers that need one store repeatedly should keep the returned object.
 */
package com.torvatec.native_extension_flutter_plugin.src.di

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * The only state is the Context. It is used both to reach the Android Keystore through MasterKey
 * and to open the preference files, so every store lives in that context's app data.
 */
class SecurePreferencesProvider(private val context: Context) : PreferencesProvider {
    override fun getDefaultPreferences(): SharedPreferences {
        // GCM with ENCRYPTION_PADDING_NONE is the pairing the Keystore accepts for AES-GCM keys.
        // Every getter uses DEFAULT_MASTER_KEY_ALIAS, so they all resolve to the same Keystore
        // key, and a change to this spec has to be made alike in each getter.
        val masterKey = MasterKey.Builder(context)
            .setKeyGenParameterSpec(
                KeyGenParameterSpec.Builder(
                    MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
                    .build()
            )
            .build()
        // SIV encryption of keys is deterministic, so the same plain key always maps to the same
        // stored entry and lookups work, while GCM on values uses a fresh nonce per write. The
        // file name fixes which store is opened: changing it opens a different, empty file and
        // leaves earlier data unread.
        return EncryptedSharedPreferences.create(
            context,
            "ToggleDataStorage",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    override fun getUserPreferences(): SharedPreferences {
        // Unlike the other getters, this store is not encrypted, and MODE_PRIVATE limits access to
        // this app. The name matches the file Flutter's shared_preferences plugin uses on Android,
        // so values set from Dart through that plugin are read here.
        return context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
    }


    override fun getVehiclePreferences(): SharedPreferences {
        val masterKey = MasterKey.Builder(context)
            .setKeyGenParameterSpec(
                KeyGenParameterSpec.Builder(
                    MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
                    .build()
            )
            .build()
        // Same key setup as getDefaultPreferences; only the file name differs, here
        // "VehicleDataStorage".
        return EncryptedSharedPreferences.create(
            context,
            "VehicleDataStorage",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )

    }

    override fun getWidgetPreferences(): SharedPreferences {
        val masterKey = MasterKey.Builder(context)
            .setKeyGenParameterSpec(
                KeyGenParameterSpec.Builder(
                    MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
                    .build()
            )
            .build()
        // The file opened here is "ErrorMessageDataStorage", and every caller of this getter reads
        // and writes that store.
        return EncryptedSharedPreferences.create(
            context,
            "ErrorMessageDataStorage",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    override fun getTokenPreferences(): SharedPreferences {
        val masterKey = MasterKey.Builder(context)
            .setKeyGenParameterSpec(
                KeyGenParameterSpec.Builder(
                    MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
                    .build()
            )
            .build()
        // Backed by "VehicleStateDataStorage"; a repeated call returns a new instance over the
        // same file.
        return EncryptedSharedPreferences.create(
            context,
            "VehicleStateDataStorage",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    override fun getSettingsPreferences(): SharedPreferences {
        val masterKey = MasterKey.Builder(context)
            .setKeyGenParameterSpec(
                KeyGenParameterSpec.Builder(
                    MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
                    .build()
            )
            .build()
        // Backed by "FlutterSecureStorage", encrypted with the same master key as the other
        // stores.
        return EncryptedSharedPreferences.create(
            context,
            "FlutterSecureStorage",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    override fun getCachePreferences(): SharedPreferences {
        val masterKey = MasterKey.Builder(context)
            .setKeyGenParameterSpec(
                KeyGenParameterSpec.Builder(
                    MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
                    .build()
            )
            .build()
        // Backed by "RemoteActionDataStorage".
        return EncryptedSharedPreferences.create(
            context,
            "RemoteActionDataStorage",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }


    override fun getLastTripPreferences(): SharedPreferences {
        val masterKey = MasterKey.Builder(context)
            .setKeyGenParameterSpec(
                KeyGenParameterSpec.Builder(
                    MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
                    .build()
            )
            .build()
        // Backed by "TripsDataStorage".
        return EncryptedSharedPreferences.create(
            context,
            "TripsDataStorage",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }


    override fun getStatisticsPreferences(): SharedPreferences {
        val masterKey = MasterKey.Builder(context)
            .setKeyGenParameterSpec(
                KeyGenParameterSpec.Builder(
                    MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
                    .build()
            )
            .build()
        // Backed by "AppConfigDataStorage". As with each encrypted getter, a Keystore or file
        // failure inside create propagates to the caller, since nothing here catches it.
        return EncryptedSharedPreferences.create(
            context,
            "AppConfigDataStorage",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
