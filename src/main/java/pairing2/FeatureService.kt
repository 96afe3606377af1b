/*
 * Describes one feature service by name, type, network address and port.
 */
package pairing2

data class FeatureService(
    val name: String,
    val type: String,
    val address: String,
    val port: Int,
)
