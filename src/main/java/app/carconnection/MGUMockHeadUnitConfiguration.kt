/*
 * A DebugConfig that gives an IP address and a port, which defaults to 0.
 */
package app.carconnection

data class MGUMockHeadUnitConfiguration(
    val ipAddress: String,
    val port: Int = 0
) : DebugConfig
