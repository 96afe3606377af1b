package com.torvatec.car_connection.service.rsu

import java.io.IOException

/** The bytes of a file that a remote software upgrade uploads, read chunk by chunk. */
interface RsuDataSource {
    /** The count of bytes read so far, which is the offset of the next chunk. */
    val bytesRead: Int

    val isFinished: Boolean

    @Throws(IOException::class)
    fun readChunk(): ByteArray

    @Throws(IOException::class)
    fun close()
}
