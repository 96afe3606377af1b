/*
 * Carries the agent's configuration, privacy options, user and location between Dart and the host.
 * SettingsApi.setUp registers seven channels through setUpHostApi, and codec reads and writes
 * ConfigurationInfo as type 129, PrivacyOptions as 130 and SettingsInfo as 131, each as its field
 * list in toList order. applyConfiguration, applyPrivacyOptions, identifyUser, reportLocation and
 * clearData answer [null] on success, while getSettings and getPrivacyOptions answer with the
 * SettingsInfo or PrivacyOptions that the host returns.
 */
package com.dynatrace.android.agent

import io.flutter.plugin.common.BinaryMessenger

/**
 * Pigeon messages for the agent's configuration, privacy options, user and location.
 */
object SettingsPigeon {
    /**
     * ConfigurationInfo and SettingsInfo list certificateValidation and debugLogging in opposite
     * orders, so each decoder must follow its own class's toList.
     */
    data class ConfigurationInfo(
        val applicationId: String,
        val beaconUrl: String,
        val userOptIn: Boolean?,
        val crashReporting: Boolean?,
        val certificateValidation: Boolean?,
        val debugLogging: Boolean?,
    ) : PigeonData {
        override fun toList(): List<Any?> =
            listOf(applicationId, beaconUrl, userOptIn, crashReporting, certificateValidation, debugLogging)
    }

    data class PrivacyOptions(val crashReportingOptIn: Boolean, val dataCollectionLevel: Long) : PigeonData {
        override fun toList(): List<Any?> = listOf(crashReportingOptIn, dataCollectionLevel)

        /**
         * Defaults are false and 0, so an unset field still gives a complete PrivacyOptions;
         * build() before any setter yields PrivacyOptions(false, 0).
         */
        class Builder {
            private var crashReportingOptIn = false
            private var dataCollectionLevel = 0L

            fun setCrashReportingOptIn(value: Boolean) = apply { crashReportingOptIn = value }

            fun setDataCollectionLevel(value: Long) = apply { dataCollectionLevel = value }

            fun build() = PrivacyOptions(crashReportingOptIn, dataCollectionLevel)
        }
    }

    data class SettingsInfo(
        val applicationId: String?,
        val beaconUrl: String?,
        val userOptIn: Boolean?,
        val crashReporting: Boolean?,
        val debugLogging: Boolean?,
        val certificateValidation: Boolean?,
        val lifecycleMonitoring: Boolean?,
    ) : PigeonData {
        override fun toList(): List<Any?> =
            listOf(applicationId, beaconUrl, userOptIn, crashReporting, debugLogging, certificateValidation, lifecycleMonitoring)

        /**
         * Every field defaults to null and each setter accepts null, so a caller can leave or
         * reset any setting to unknown; build() passes them in constructor order, which matches
         * toList.
         */
        class Builder {
            private var applicationId: String? = null
            private var beaconUrl: String? = null
            private var userOptIn: Boolean? = null
            private var crashReporting: Boolean? = null
            private var debugLogging: Boolean? = null
            private var certificateValidation: Boolean? = null
            private var lifecycleMonitoring: Boolean? = null

            fun setApplicationId(value: String?) = apply { applicationId = value }

            fun setBeaconUrl(value: String?) = apply { beaconUrl = value }

            fun setUserOptIn(value: Boolean?) = apply { userOptIn = value }

            fun setCrashReporting(value: Boolean?) = apply { crashReporting = value }

            fun setDebugLogging(value: Boolean?) = apply { debugLogging = value }

            fun setCertificateValidation(value: Boolean?) = apply { certificateValidation = value }

            fun setLifecycleMonitoring(value: Boolean?) = apply { lifecycleMonitoring = value }

            fun build() =
                SettingsInfo(applicationId, beaconUrl, userOptIn, crashReporting, debugLogging, certificateValidation, lifecycleMonitoring)
        }
    }

    /**
     * Slot indexes here must match toList: for PrivacyOptions, l[0] is crashReportingOptIn and
     * l[1] is dataCollectionLevel, read through long(...)!! so that an Int or a Long from Dart
     * both work.
     */
    val codec = PigeonCodec(
        ConfigurationInfo::class.java to { l ->
            ConfigurationInfo(l[0] as String, l[1] as String, l[2] as Boolean?, l[3] as Boolean?, l[4] as Boolean?, l[5] as Boolean?)
        },
        PrivacyOptions::class.java to { l -> PrivacyOptions(l[0] as Boolean, long(l[1])!!) },
        SettingsInfo::class.java to { l ->
            SettingsInfo(
                l[0] as String?, l[1] as String?, l[2] as Boolean?, l[3] as Boolean?,
                l[4] as Boolean?, l[5] as Boolean?, l[6] as Boolean?,
            )
        },
    )

    interface SettingsApi {
        fun applyConfiguration(configuration: ConfigurationInfo)

        fun getSettings(): SettingsInfo

        fun applyPrivacyOptions(privacyOptions: PrivacyOptions, sdkVersion: Long)

        fun getPrivacyOptions(sdkVersion: Long): PrivacyOptions

        fun identifyUser(user: String, sdkVersion: Long)

        fun reportLocation(latitude: Double, longitude: Double, sdkVersion: Long)

        fun clearData(sdkVersion: Long)

        companion object {
            // Extra arguments follow the data class in the argument list, so for
            // applyPrivacyOptions a is [PrivacyOptions, sdkVersion]. reportLocation takes its
            // coordinates as Number and converts them to Double, so it accepts any numeric type
            // the codec produces for them.
            fun setUp(messenger: BinaryMessenger, api: SettingsApi?) = setUpHostApi(
                messenger, "SettingsApi", codec, api,
                mapOf(
                    "applyConfiguration" to { a -> api!!.applyConfiguration(a[0] as ConfigurationInfo) },
                    "getSettings" to { _ -> api!!.getSettings() },
                    "applyPrivacyOptions" to { a -> api!!.applyPrivacyOptions(a[0] as PrivacyOptions, long(a[1])!!) },
                    "getPrivacyOptions" to { a -> api!!.getPrivacyOptions(long(a[0])!!) },
                    "identifyUser" to { a -> api!!.identifyUser(a[0] as String, long(a[1])!!) },
                    "reportLocation" to { a ->
                        api!!.reportLocation((a[0] as Number).toDouble(), (a[1] as Number).toDouble(), long(a[2])!!)
                    },
                    "clearData" to { a -> api!!.clearData(long(a[0])!!) },
                ),
            )
        }
    }
}
