/*
 * Reads a stream in fixed-size chunks for upload and counts the bytes consumed, so that isFinished
 * turns true once offset reaches the declared total size. A full read returns the whole buffer, a
 * short read returns a trimmed copy, and a read error closes the stream before the exception is
 * rethrown.
 */
package com.torvatec.car_connection.service.rsu

import logging.Logger
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

internal class InputStreamRsuDataSource(
    private val chunkSize: Int,
    private val inputStream: InputStream,
    private val totalSize: Long,
) : RsuDataSource {
  override var offset = 0
    private set

  override val isFinished: Boolean
    get() = totalSize <= offset

  override fun readChunk(): ByteArray =
      try {
        val buffer = ByteArray(chunkSize)
        // For example, with chunkSize 4096 and 1000 bytes left, read returns 1000, which gives a
        // 1000-byte copy and raises offset by 1000.
        val readBytes = inputStream.read(buffer, 0, chunkSize)
        when {
          readBytes == chunkSize -> {
            offset += readBytes
            buffer
          }
          // Last, partial chunk: the stream is exhausted, so it is closed here.
          readBytes > 0 -> {
            offset += readBytes
            val partialChunk = ByteArray(readBytes)
            buffer.copyInto(partialChunk, 0, 0, readBytes)
            inputStream.close()
            partialChunk
          }
          readBytes < 0 -> throw IOException("Stream ended before totalSize bytes were read.")
          else -> ByteArray(0)
        }
      } catch (e: IOException) {
        inputStream.close()
        throw e
      }

  override fun close() {
    try {
      inputStream.close()
    } catch (e: IOException) {
      Logger.i(e, "Error while closing the InputStream.")
    }
  }

  companion object {

    fun fromFile(
        chunkSize: Int,
        file: File,
        totalSize: Long,
    ): InputStreamRsuDataSource = InputStreamRsuDataSource(
      chunkSize = chunkSize,
      inputStream = FileInputStream(file),
      totalSize = totalSize,
    )
  }
}
