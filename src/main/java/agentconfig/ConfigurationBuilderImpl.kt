package agentconfig

/**
 * Settings left unset keep the agent's defaults: no user opt-in mode, crash reporting and
 * certificate validation on, debug logging off. Lifecycle monitoring is always on.
 */
class ConfigurationBuilderImpl(
    private val applicationId: String,
    private val beaconUrl: String,
) : ConfigurationBuilder {
    private var userOptIn = false
    private var crashReporting = true
    private var certificateValidation = true
    private var debugLogging = false

    override fun setUserOptIn(userOptIn: Boolean) = apply { this.userOptIn = userOptIn }

    override fun setCrashReporting(crashReporting: Boolean) = apply { this.crashReporting = crashReporting }

    override fun setCertificateValidation(certificateValidation: Boolean) =
        apply { this.certificateValidation = certificateValidation }

    override fun setDebugLogging(debugLogging: Boolean) = apply { this.debugLogging = debugLogging }

    override fun build() =
        AgentConfiguration(applicationId, beaconUrl, userOptIn, crashReporting, certificateValidation, debugLogging, true)
}
