/*
 * Splits a byte range at each 0x00 byte and decodes each segment as US-ASCII, so [65, 0, 66, 0]
 * becomes ["A", "B"]. Bytes after the last terminator in the range are not returned, and adjacent
 * terminators yield empty strings.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol.util

import logging.Logger2

internal class RawBytesParser {
    
    private val nullTerminator : Byte = 0x00
    
    fun rawBytesToStringArray(rawBytes: ByteArray, from: Int, to: Int): Array<String> {
        val resultList = arrayListOf<ByteArray>()
        
        var startIndex = from
        for (index in from until to) {
            if (rawBytes[index] == nullTerminator) { 
                resultList.add(rawBytes.copyOfRange(startIndex, index)) 
                startIndex = index + 1
            }
        }
       
        val resultStringArray = resultList.map { bytes -> String(bytes, Charsets.US_ASCII) }
                .toTypedArray()

        Logger2.debug("Parsed ${rawBytes.joinToString(", ") { it.toString() }} to ${resultStringArray.toList()}")
        return resultStringArray
    } 
}
