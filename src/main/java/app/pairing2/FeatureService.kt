/*
 * Describes one named service of a given type that is reached at an address and port.
 */
package app.pairing2

data class FeatureService(
    val name: String,
    val type: String,
    val address: String,
    val port: Int
)
