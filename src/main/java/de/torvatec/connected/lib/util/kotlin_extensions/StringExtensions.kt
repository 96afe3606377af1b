package de.torvatec.connected.lib.util.kotlin_extensions

import java.math.BigInteger
import java.net.MalformedURLException
import java.net.URL
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/* ktlint-disable filename */
private const val MD5 = "MD5"

fun String?.isNullOrEmpty() = this == null || this.isEmpty()

fun String?.isNotEmpty() = !this.isNullOrEmpty()

fun String?.isNullOrBlank() = this == null || this.trim().isEmpty()

fun String?.isNotNullOrBlank() = !this.isNullOrBlank()

/**
 * For use in when expressions
 */
inline fun <reified T> String?.eval(ifNotBlank: (String) -> T, ifBlank: () -> T): T =
    if (isNotNullOrBlank()) {
        ifNotBlank(this!!)
    } else {
        ifBlank()
    }

/**
 * Executes the function if the String is not null or blank.
 */
fun String?.execIfNotNullOrBlank(func: (String) -> Unit) {
    if (isNotNullOrBlank()) {
        func(this!!)
    }
}

/**
 * Executes the function if the String is null or blank.
 */
fun String?.execIfNullOrBlank(func: () -> Unit) {
    if (isNullOrBlank()) {
        func()
    }
}

/**
 * Creates an MD5 hash of a String.
 *
 * @return The created Hash.
 */
fun String.md5Hash(): String? = try {
    val digest = java.security.MessageDigest.getInstance(MD5)
    // Signum 1 reads the digest as non-negative, and %032X restores leading zero bytes that
    // BigInteger drops, giving 32 uppercase hex digits.
    val hashBytes = BigInteger(1, digest.digest(this.toByteArray()))
    String.format("%032X", hashBytes)
} catch (e: java.security.NoSuchAlgorithmException) {
    null
}

/**
 * Obtain a possible existing URL from String.
 *
 * @return Possible URL or null
 */
fun String?.obtainURL(): URL? = try {
    URL(this)
} catch (exception: MalformedURLException) {
    null
}

/**
 * Removes break lines with a space character on giving String. If String is null or empty, it
 * does nothing.
 *
 * @return The new String without break lines.
 */
fun String?.removeBreakLines(): String? = if (isNullOrEmpty()) {
    this
} else {
    // A "\r\n" line ending becomes two spaces, one for each character.
    this?.replace("\r", " ")
            ?.replace("\n", " ")
}

/**
 * Splits a CharSequence in 2 by a delimiter,
 * so that `1-2-3` with the delimiter `-` would return Pair(`1`,`2-3`)
 */
fun CharSequence.splitPairOrNull(
    delimiter: String
): Pair<String, String>? {
    val index = indexOf(delimiter)
    // Only the first occurrence splits. An empty delimiter gives Pair("", whole text).
    return if (index >= 0) {
        Pair(subSequence(0, index).toString(),
                subSequence(index + delimiter.length, length).toString())
    } else {
        null
    }
}

@Throws(ParseException::class)
fun String.toDate(format: String, timeZone: TimeZone? = null): Date? {
    val sdf: DateFormat = SimpleDateFormat(format)
    // Without a zone, the parser uses the default time zone.
    timeZone?.let { sdf.timeZone = it }
    return sdf.parse(this)
}

/**
 * The pattern is anchored at the start and needs two or three numeric parts, so "1.2.3-beta" gives
 * "1.2.3", while "v1.2" and "7" give null.
 */
private const val SEM_VER_REGEX = "^\\d+(\\.\\d+){1,2}"
fun String.toSemVer(): String? {
    val semVerRegex = Regex(SEM_VER_REGEX)
    return semVerRegex.find(this)
        ?.let { match ->
            substring(match.range.start, match.range.endInclusive + 1)
        }
}
