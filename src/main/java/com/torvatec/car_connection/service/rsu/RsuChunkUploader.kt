package com.torvatec.car_connection.service.rsu

import com.sysalio.connected.sdk.remoting.rsu.RsuAdapter
import logging.Logger2
import java.io.IOException

/**
 * A [RemoteSoftwareUpgradeUploader] which reads from a [RsuDataSource] and transfers chunks to a
 * [RsuAdapter].
 */
class RsuChunkUploader : RemoteSoftwareUpgradeUploader {
    /**
     * Flag which indicates, whether the upload process should end before the end of the [RsuDataSource] is reached.
     */
    @Volatile
    private var aborted = false

    @Throws(IOException::class)
    override fun upload(
        rsuAdapter: RsuAdapter,
        rsuDataSource: RsuDataSource,
        transferId: Int,
        uploadProgressedNotifier: (Int, Long) -> Unit
    ) {
        // Cleared on each start, so an abort from an earlier upload does not carry over.
        aborted = false
        // Abort is checked only between chunks, so a chunk already being transferred completes.
        while (!aborted && !rsuDataSource.isFinished) {
            // Taken before the read, so it is the position of this chunk's first byte; with
            // 4096-byte chunks the third chunk has offset 8192.
            val offset = rsuDataSource.bytesRead.toLong()
            val chunk = rsuDataSource.readChunk()
            if (chunk.isEmpty()) {
                rsuDataSource.close()
                throw IOException("Data source ended at offset $offset before its total size was reached")
            }
            Logger2.d("Uploading: transferId=$transferId, offset=$offset, size=${chunk.size}")
            rsuAdapter.transferChunk(
                transferId,
                offset,
                chunk
            )
            uploadProgressedNotifier.invoke(chunk.size, offset)
        }
        // Reached whether the loop ended by finishing or by abort.
        rsuDataSource.close()
        Logger2.d("Upload finished: transferId=$transferId, wasAborted=$aborted")
    }

    override fun setAborted(aborted: Boolean) {
        this.aborted = aborted
    }

    fun isAborted(): Boolean = aborted
}
