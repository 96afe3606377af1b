/*
 * Sets up the attestation service once, in the constructor, from an AttestationConfig, and then
 * hands out OkHttp clients through it. The constructor builds an options string from the reinit
 * value plus a device seed kept in storage, then initializes and enables ApproovService, and only
 * logs any exception it catches. A builder must be registered under a name before createHttpClient
 * asks for that name.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.security

import android.content.Context
import app.device2.Logger2
import authstorage.SettingsPreferenceStorage
import okhttp3.OkHttpClient
import attestation.ApproovService
import java.util.Base64
import java.util.UUID

class ApproovSdk(
    context: Context,
    config: AttestationConfig, val storage: SettingsPreferenceStorage, logger: Logger2) {
    init {
        try {
            val approovOptions = buildOptions(config.reinit)
            val approovToken = config.token
            logger.logMessage("Approov SDK config: token=$approovToken, options=$approovOptions")
            ApproovService.initialize(context.applicationContext, approovToken, approovOptions)
            if (config.fallback.isNotEmpty()) {
                ApproovService.setReinitHash(config.fallback)
            }
            ApproovService.enable(true)

            logger.logMessage("init Approov SDK success")
        } catch (e: Exception) {
            logger.logMessage("init Approov SDK failed: $e")
        }
    }

    /**
     * An empty reinitHash returns empty and leaves storage untouched. Otherwise, for example, hash
     * H with stored seed S gives options:did:H:S.
     */
    fun buildOptions(reinitHash: String): String {
        if (reinitHash.isEmpty()) {
            return ""
        }

        // Stored device seed; created once as Base64 of 16 UUID hex chars, never starting with "0"
        fun randomString(): String {
            var seed = storage.getApproovDeviceId()
            if (seed.isEmpty()) {
                do {
                    seed = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
                    seed = Base64.getEncoder().encodeToString(seed.toByteArray())
                } while (seed.startsWith("0"))
                // Persisting the seed keeps the same value across launches, so the loop runs at
                // most once per install.
                storage.setApproovDeviceId(seed)
            }
            return seed
        }

        val didState = randomString()

        return """options:did:${reinitHash}:${didState}"""
    }

    fun registerBuilder(name: String, builder: OkHttpClient.Builder) {
        ApproovService.addOkHttpClientBuilder(name, builder)
    }

    fun createHttpClient(name: String): OkHttpClient {
        return ApproovService.getOkHttpClient(name)
    }
}
