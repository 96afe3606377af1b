/*
 * Pushes the agent's configuration to Dart as a map of its seven settings. onListen keeps the sink
 * and subscribes to the configuration store, onCancel undoes both, and dispose ends the stream
 * first; all share the sink under this object's lock.
 */
package agentbridge

import agentconfig.AgentConfiguration
import agentconfig.AgentConfigurationStore
import com.dynatrace.android.agent.ConfigurationStreams
import io.flutter.plugin.common.EventChannel

/**
 * Streams the agent's configuration to Dart: the current one when Dart starts listening, then each
 * new one.
 */
class StreamRegistry : ConfigurationStreams() {
    private var sink: EventChannel.EventSink? = null
    /**
     * One stored lambda is both added and removed, so removeListener in onCancel matches what
     * onListen added.
     */
    private val listener: (AgentConfiguration) -> Unit = { send(it) }

    @Synchronized
    override fun onListen(arguments: Any?, sink: EventChannel.EventSink) {
        this.sink = sink
        AgentConfigurationStore.addListener(listener)
        // Null until the agent starts, in which case Dart waits for the first setCurrent.
        AgentConfigurationStore.getCurrent()?.let { send(it) }
    }

    @Synchronized
    override fun onCancel(arguments: Any?) {
        AgentConfigurationStore.removeListener(listener)
        sink = null
    }

    /**
     * Ends the stream Dart listens to.
     */
    @Synchronized
    fun dispose() {
        sink?.endOfStream()
        onCancel(null)
    }

    @Synchronized
    private fun send(configuration: AgentConfiguration) {
        sink?.success(
            mapOf(
                "applicationId" to configuration.applicationId,
                "beaconUrl" to configuration.beaconUrl,
                "userOptIn" to configuration.userOptIn,
                "crashReporting" to configuration.crashReporting,
                "debugLogging" to configuration.debugLogging,
                "certificateValidation" to configuration.certificateValidation,
                "lifecycleMonitoring" to configuration.lifecycleMonitoring,
            ),
        )
    }
}
