/*
 * Serves an in-memory byte array to the platform media player as a random-access data source. It
 * copies each requested range and signals the end of data with -1.
 */
package xyz.lanreria.audioplayers

import android.annotation.TargetApi
import android.media.MediaDataSource
import android.os.Build

@TargetApi(Build.VERSION_CODES.M)
class ByteArrayDataSource(val data: ByteArray) : MediaDataSource() {
    private fun clampReadSize(readSize: Int, position: Long): Int {
        val inputSize = readSize.toLong()
        // Cuts a read that runs past the end down to the bytes left: for a 100-byte array, a
        // 10-byte read at position 95 gives 10 + (100 - 105) = 5.
        return if (position + inputSize > data.size) {
            (inputSize + (data.size - (position + inputSize))).toInt()
        } else readSize
    }

    @Synchronized override fun close() {}

    @Synchronized override fun getSize(): Long = data.size.toLong()

    @Synchronized
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        // A position at or past the end reports the end of the stream.
        if (position >= data.size) return -1
        val bytesRead = clampReadSize(size, position)
        System.arraycopy(data, position.toInt(), buffer, offset, bytesRead)
        return bytesRead
    }
}
