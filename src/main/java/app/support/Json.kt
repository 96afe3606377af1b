/*
 * Turns UTF-8 bytes into a string and hands it to the marshaller's decode.
 */
package app.support

fun Marshaller.decodeBytes(data: ByteArray): Any? {
    val json = String(data, Charsets.UTF_8)
    return decode(json)
}
