/*
 * Pairs optional icon bytes with the text shown beside them.
 */
package app.display

data class BridaZaMileageIconAndText(
    val icon: ByteArray?,
    val text: String
)
