/*
 * Wraps a byte array so equality and hashing compare its contents, which lets arrays act as map
 * keys or set members.
 */
package com.sysalio.carconnectionevo.util

class Bytes(val data: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Bytes

        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }

}
