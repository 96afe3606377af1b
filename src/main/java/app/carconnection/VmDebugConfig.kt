package app.carconnection

/**
 * Debug head unit running as a VM at the given address.
 */
data class VmDebugConfig(
    val ipAddress: String
) : DebugConfig
