/*
 * Passes privacy, location, user, data-clearing and configuration requests from Dart to
 * AgentBridge, and reads the current privacy options and stored settings back. Calls that change
 * agent state are dropped when SdkGuard rejects the SDK version. The exception is
 * applyConfiguration, which starts the agent with the context from the ContextProvider.
 * getPrivacyOptions and getSettings do no version check.
 */
package com.dynatrace.android.agent

import android.location.Location
import com.dynatrace.android.agent.SettingsPigeon.ConfigurationInfo
import com.dynatrace.android.agent.SettingsPigeon.PrivacyOptions
import com.dynatrace.android.agent.SettingsPigeon.SettingsInfo
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.h
import agentbridge.AgentBridge
import agentbridge.SdkGuard
import agentconfig.AgentConfigurationStore
import agentconfig.ConfigurationBuilder
import agentconfig.ConfigurationBuilderImpl
import plugincontext.ContextProvider

class SettingsHandler(val context: ContextProvider) : SettingsPigeon.SettingsApi {
    override fun applyPrivacyOptions(privacyOptions: PrivacyOptions, sdkVersion: Long) {
        if (!SdkGuard.isSupported(sdkVersion)) return

        // The data collection level arrives as an index into DataCollectionLevel.entries. An index
        // outside the entries, such as one equal to the entry count, throws
        // IndexOutOfBoundsException.
        val privacyConfiguration = h
            .f()
            .g(privacyOptions.crashReportingOptIn)
            .h(DataCollectionLevel.entries[privacyOptions.dataCollectionLevel.toInt()])
            .e()

        AgentBridge.applyPrivacyOptions(privacyConfiguration)
    }

    override fun reportLocation(latitude: Double, longitude: Double, sdkVersion: Long) {
        if (!SdkGuard.isSupported(sdkVersion)) return

        val location = Location("")
        // Only latitude and longitude are set on the Location that is passed to the agent.
        location.latitude = latitude
        location.longitude = longitude
        AgentBridge.setLocation(location)
    }

    override fun clearData(sdkVersion: Long) {
        if (!SdkGuard.isSupported(sdkVersion)) return

        AgentBridge.clearData()
    }

    override fun getPrivacyOptions(sdkVersion: Long): PrivacyOptions {
        val options = AgentBridge.getPrivacyOptions()
        // The level is returned as the enum ordinal, which is the same index that
        // applyPrivacyOptions reads from DataCollectionLevel.entries.
        return PrivacyOptions
            .Builder()
            .setCrashReportingOptIn(options.i())
            .setDataCollectionLevel(options.g().ordinal.toLong())
            .build()
    }

    override fun getSettings() : SettingsPigeon.SettingsInfo {
        // With no stored configuration, every field is null, because each value is read through
        // config?.
        val config = AgentConfigurationStore.getCurrent()
        val settings = SettingsInfo
            .Builder()
            .setApplicationId(config?.applicationId)
            .setBeaconUrl(config?.beaconUrl)
            .setUserOptIn(config?.userOptIn)
            .setCrashReporting(config?.crashReporting)
            .setDebugLogging(config?.debugLogging)
            .setCertificateValidation(config?.certificateValidation)
            .setLifecycleMonitoring(config?.lifecycleMonitoring)
            .build()
        return settings
    }

    override fun identifyUser(user: String, sdkVersion: Long) {
        if (!SdkGuard.isSupported(sdkVersion)) return

        AgentBridge.identifyUser(user)
    }

    override fun applyConfiguration(configuration: ConfigurationInfo) {
        // Application id and beacon URL are always passed in. Each other option is set on the
        // builder only when Dart sent a non-null value, and otherwise its setter is not called.
        val builder: ConfigurationBuilder = ConfigurationBuilderImpl(configuration.applicationId, configuration.beaconUrl)
        val userOptIn = configuration.userOptIn
        if(userOptIn != null) {
            builder.setUserOptIn(userOptIn)
        }
        val crashReporting = configuration.crashReporting
        if(crashReporting != null) {
            builder.setCrashReporting(crashReporting)
        }
        val certificateValidation = configuration.certificateValidation
        if(certificateValidation != null) {
            builder.setCertificateValidation(certificateValidation)
        }
        val debugLogging = configuration.debugLogging
        if(debugLogging != null) {
            builder.setDebugLogging(debugLogging)
        }

        val config = builder.build()
        // The agent is started with the context from ContextProvider. This call has no SdkGuard
        // check.
        AgentBridge.start(context.context, config)
    }
}
