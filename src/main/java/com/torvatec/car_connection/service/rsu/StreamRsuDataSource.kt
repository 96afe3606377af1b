package com.torvatec.car_connection.service.rsu

import logging.Logger2
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/**
 * A [RsuDataSource] which reads from an [InputStream].
 */
class StreamRsuDataSource(
    /**
     * The chunk size.
     */
    private val chunkSize: Int,
    /**
     * The input stream from which this data source reads bytes.
     */
    private val stream: InputStream,
    /**
     * The total size of the stream.
     */
    private val totalSize: Long
) : RsuDataSource {

    /**
     * The count of bytes read so far.
     */
    override var bytesRead: Int = 0
        private set

    /**
     * True if all bytes up to the total size have been read.
     */
    override val isFinished: Boolean
        get() = totalSize <= bytesRead

    @Throws(IOException::class)
    override fun readChunk(): ByteArray {
        try {
            // A fresh buffer is made on every call because a full chunk is returned without
            // copying; reusing one buffer would overwrite chunks already handed out.
            val buffer = ByteArray(size = chunkSize)
            val readSize = stream.read(buffer, 0, chunkSize)
            val chunk: ByteArray
            when {
                readSize == chunkSize -> {
                    bytesRead += readSize
                    chunk = buffer
                }

                // A short read is treated as the last chunk: it is trimmed to the bytes read and
                // the stream is closed. For example, chunkSize 4096 with 1000 bytes left gives a
                // 1000-byte chunk.
                readSize > 0 -> {
                    bytesRead += readSize
                    chunk = buffer.copyOf(readSize)
                    stream.close()
                }

                readSize < 0 -> throw IOException("Stream ended before totalSize bytes were read.")

                else -> {
                    // nothing read, thus empty chunk
                    chunk = byteArrayOf()
                }
            }

            return chunk
        } catch (e: IOException) {
            // The stream is closed before rethrowing, and the caller still receives the original
            // exception.
            stream.close()
            throw e
        }
    }

    override fun close() {
        try {
            stream.close()
        } catch (e: IOException) {
            // Close errors are logged, not thrown.
            Logger2.i(e, "Error while closing the InputStream.")
        }
    }

    companion object {
        /**
         * Gives back a [StreamRsuDataSource] object from a file.
         */
        @Throws(FileNotFoundException::class)
        fun open(chunkSize: Int, file: File, totalSize: Long): StreamRsuDataSource =
            StreamRsuDataSource(
                chunkSize,
                FileInputStream(file),
                totalSize
            )
    }
}
