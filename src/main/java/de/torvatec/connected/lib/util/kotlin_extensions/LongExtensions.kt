/*
 * Formats milliseconds as mm:ss.mmm, with a leading minus for negatives and "-" for null; 65123
 * gives 01:05.123, and -65123 gives -01:05.123.
 */
package de.torvatec.connected.lib.util.kotlin_extensions

fun Long?.millisAsDuration(): String {
    if (this == null) return "-"
    val minutes = this / 60000
    val seconds = (this % 60000) / 1000
    val ms = this % 1000

    val formatted = "%02d:%02d.%03d".format(Math.abs(minutes), Math.abs(seconds), Math.abs(ms))
    return if (this < 0) {
        "-$formatted"
    } else {
        formatted
    }
}
