/*
 * Binds a ConfigurationStreams implementation to a Pigeon event channel, so Dart can listen for
 * configuration updates.
 */
package com.dynatrace.android.agent

import agentbridge.ConfigurationStreamWrapper
import agentbridge.ConfigurationStreamsApi
import agentbridge.MessageCodecProvider
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

abstract class ConfigurationStreams : ConfigurationStreamsApi {
    companion object {
        fun register(
            messenger: BinaryMessenger,
            streamHandler: ConfigurationStreams,
            instanceName: String = ""
        ) {
            // A non-empty instanceName adds a dot-prefixed suffix. For example, "second" gives a
            // channel name ending in configurations.second, which keeps separate instances on
            // separate channels.
            val separatedMessageChannelSuffix = if (instanceName.isNotEmpty()) ".$instanceName" else ""
            // The handler is wrapped in ConfigurationStreamWrapper, and the plugin's shared
            // message codec is used.
            EventChannel(
                messenger,
                "dev.flutter.pigeon.dynatrace_flutter_plugin.NativeConfigurationStream.configurations$separatedMessageChannelSuffix",
                MessageCodecProvider.getCodec()
            ).setStreamHandler(
                ConfigurationStreamWrapper(streamHandler)
            )
        }
    }
}
