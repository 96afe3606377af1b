/*
 * Pulls values out of BER-TLV byte arrays and renders bytes as lowercase hex for logging. Tag
 * lookup returns the first matching value or null. Positional lookup expects three entries tagged
 * 0x04 and returns an empty array on any mismatch or parse failure.
 */
package evreza

import app.components.LoggerHolder
import com.payneteasy.tlv.BerTag
import com.payneteasy.tlv.BerTlvParser

fun ByteArray.getFirstBytes(): ByteArray {
    return getBytesAt(0)
}

fun ByteArray.getThirdBytes(): ByteArray {
    return getBytesAt(2)
}

/**
 * Returns null both when no entry has the tag and when parsing throws, and only the second case
 * logs.
 */
fun ByteArray.getTlvValue(tag: Int) : ByteArray? {
    try {
        val tlvList = BerTlvParser().parse(this)
        return tlvList.list.firstOrNull { tlv -> tlv.tag == BerTag(tag) }?.bytesValue
    } catch (e: Exception) {
        LoggerHolder.getLogger().debug("ByteArray.getTlvValue failed to find Tag ${tag} in ${this.toHexString()}")
    }
    return null
}

// Expects a TLV list of exactly three entries and returns the value at index i if it carries tag 0x04.
fun ByteArray.getBytesAt(i: Int): ByteArray {
    val log = LoggerHolder.getLogger()
    // The empty array is the shared failure result, so callers cannot tell a failure from an empty
    // value.
    val error = ByteArray(0)
    if (!(i >= 0 && i <= 3)) {
        log.debug("error: index out of bounds: $i")
        return error
    }
    try {
        val tlvList = BerTlvParser().parse(this)
        if (tlvList.list.size != 3) {
            log.debug("error: incorrect list size: {}", tlvList.list.size)
            return error;
        }
    
        val bytes = tlvList.list[i]
        if(bytes.tag != BerTag(0x4)) {
            log.debug("error: unexpected tag: {}", bytes.tag)
            return error;
        }
        return bytes.bytesValue
    }
    catch (e: Exception) {
        log.debug("exception when parsing tlv: ${this.toHexString()}")
    }
    return error
}

fun ByteArray.toHexString() : String {
    return joinToString("") { it.toHexByte() }
}

/**
 * Gives two lowercase hex digits, so a negative byte such as -1 becomes ff.
 */
fun Byte.toHexByte(): CharSequence = "%02x".format(this)
