/*
 * Extracts values from BER-TLV byte arrays and formats bytes as hex. Parse failures are logged at
 * debug level and returned as null or an empty array rather than thrown.
 */
package elrolix

import app.evreza.LoggerProvider
import com.payneteasy.tlv.BerTag
import com.payneteasy.tlv.BerTlvParser

/**
 * Both shortcuts go through getTlvValueAt, so they share its need for a three-item list and tag
 * 0x04.
 */
fun ByteArray.getFirstTlvValue(): ByteArray = getTlvValueAt(0)
fun ByteArray.getThirdTlvValue(): ByteArray = getTlvValueAt(2)

fun ByteArray.findTlvValue(tag: Int): ByteArray? {
    return try {
        val tlvList = BerTlvParser().parse(this)
        val item = tlvList.list.firstOrNull {
            it.tag == BerTag(tag)
        }
        item?.bytesValue
    } catch (ex: Exception) {
        LoggerProvider.getLogger().debug("ByteArray.getTlvValue failed to find Tag $tag in " + this.toHexString())
        null
    }
}

fun ByteArray.getTlvValueAt(index: Int): ByteArray {
    val logger = LoggerProvider.getLogger()
    if(index !in 0..3) {
        logger.debug("error: index out of bounds: $index")
        return ByteArray(0)
    }
    try {
        val tlvList = BerTlvParser().parse(this)

        val list = tlvList.list
        // Only a top-level list of exactly three items is accepted, and any other count returns an
        // empty array.
        if (list.size != 3) {
            logger.debug("error: incorrect list size: {}", list.size)
            return ByteArray(0)
        }
        val tlvItem = list[index]
        if (tlvItem.tag != BerTag(0x04)) {
            logger.debug("error: unexpected tag: {}", tlvItem.tag)
            return ByteArray(0)
        }
        return tlvItem.bytesValue
    } catch (e: Exception) {
        logger.debug("exception when parsing tlv: " + this.toHexString())
    }
    return ByteArray(0)
}

fun ByteArray.toHexString(): String {
    return this.joinToString("") { byteToHex(it) }
}

fun byteToHex(b: Byte): CharSequence {
    // Each byte becomes two lowercase hex digits, so -1 gives ff and 10 gives 0a.
    return String.format("%02x", b)
}
