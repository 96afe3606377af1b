/*
 * Sets up an attestation SDK once, during construction, and then lets callers register OkHttp
 * client builders under a name and fetch clients by that name. Construction builds an options
 * string, initializes, optionally sets a user property and message signing, then enables. The
 * storage keeps a device id across runs.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.security

import android.content.Context
import attestation.App
import attestation.AppRecording
import app.device2.Logger2 as WidgetLogger
import okhttp3.OkHttpClient
import auth.storage.SettingsPreferenceStorage
import java.util.Base64
import java.util.UUID

class ApproovInitializer(
        context: Context,
        attestationConfig: AttestationConfig,
        private val storage: SettingsPreferenceStorage,
        logger: WidgetLogger
) {

    init {
        // Any exception is only logged, so the object still exists and its client methods remain
        // callable after a failed setup.
        try {
            val option = buildOptions(attestationConfig.reinit)
            logger.log("Approov SDK config loaded")
            App.initialize(context.applicationContext, attestationConfig.token, option)
            if (attestationConfig.userProperty.isNotEmpty()) {
                App.setUserProperty(attestationConfig.userProperty)
            }
            if (attestationConfig.isMessageSigningEnabled) {
                App.setMessageSigning(AppRecording().create(AppRecording.defaultConfig()))
            }
            App.setEnabled(true)
            logger.log("init Approov SDK success")
        } catch (e: Exception) {
            logger.log("init Approov SDK failed: $e")
        }
    }

    fun registerClientBuilder(
        builderName: String, builder: OkHttpClient.Builder
    ) {
        App.setOkHttpClientBuilder(builderName, builder)
    }

    fun getClient(builderName: String): OkHttpClient {
        return App.getOkHttpClient(builderName)
    }

    fun buildOptions(reinit: String): String {
        // An empty reinit value gives empty options and skips reading or creating the device id.
        if (reinit.isEmpty()) return ""
        var identifier = storage.getDeviceId() // 获取已存储的设备标识
        if (identifier.isEmpty()) {
            // 重新生成，直到编码结果不以 "0" 结尾
            do {
                // Keeps 16 of the 32 hex digits, so the id is the Base64 form of 16 ASCII bytes.
                val uuid = UUID.randomUUID().toString().replace("-", "")
                    .substring(0, 16)
                identifier = Base64.getEncoder().encodeToString(uuid.encodeToByteArray())
            } while (identifier.endsWith("0"))
            storage.saveDeviceId(identifier) // 保存设备标识
        }
        // For example, reinit "r1" and id "abc" give "options:did:r1:abc".
        return "options:did:$reinit:$identifier"
    }
}
