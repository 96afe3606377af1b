/*
 * Holds a JSON Web Token together with its certificate chain as text.
 */
package pairing2

data class Token(
    val jsonWebToken: String,
    val certChain: String,
)
