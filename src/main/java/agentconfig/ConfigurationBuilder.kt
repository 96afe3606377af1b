package agentconfig

/**
 * Builds the agent's configuration from the application id and beacon URL plus optional settings.
 */
interface ConfigurationBuilder {
    fun setUserOptIn(userOptIn: Boolean): ConfigurationBuilder

    fun setCrashReporting(crashReporting: Boolean): ConfigurationBuilder

    fun setCertificateValidation(certificateValidation: Boolean): ConfigurationBuilder

    fun setDebugLogging(debugLogging: Boolean): ConfigurationBuilder

    fun build(): AgentConfiguration
}
