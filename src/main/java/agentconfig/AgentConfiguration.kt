package agentconfig

/**
 * The configuration the agent was started with.
 */
data class AgentConfiguration(
    val applicationId: String,
    val beaconUrl: String,
    val userOptIn: Boolean,
    val crashReporting: Boolean,
    val certificateValidation: Boolean,
    val debugLogging: Boolean,
    val lifecycleMonitoring: Boolean,
)
