/*
 * Checks the reading of tag-length-value byte arrays: entries are read by their position, and a
 * value is read by its tag.
 */
package evreza

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TlvExtTest {
    @Test
    fun signingTlvsAreReadByPositionAndTag() {
        // Three 0x04 octet strings: app bundle id, unused, nonce.
        val oemAppData = byteArrayOf(0x04, 0x01, 0x0A, 0x04, 0x01, 0x0B, 0x04, 0x02, 0x0C, 0x0D)
        // getFirstBytes gives the value of the first entry, and getThirdBytes gives the value of
        // the third.
        assertArrayEquals(byteArrayOf(0x0A), oemAppData.getFirstBytes())
        assertArrayEquals(byteArrayOf(0x0C, 0x0D), oemAppData.getThirdBytes())
        // Two entries are not a signing answer.
        assertEquals(0, byteArrayOf(0x04, 0x01, 0x0A, 0x04, 0x01, 0x0B).getFirstBytes().size)
        val signature = byteArrayOf(0x9E.toByte(), 0x02, 0x01, 0x02)
        assertArrayEquals(byteArrayOf(0x01, 0x02), signature.getTlvValue(0x9E))
        // A tag that is not present gives null.
        assertNull(signature.getTlvValue(0x9F))
    }
}
