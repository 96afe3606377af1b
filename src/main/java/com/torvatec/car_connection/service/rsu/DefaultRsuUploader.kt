/*
 * Sends an upgrade payload to the vehicle adapter one chunk at a time, reporting each chunk's size
 * and start offset, until the data source is finished or the volatile flag is set from another
 * thread; the source is closed either way.
 */
package com.torvatec.car_connection.service.rsu

import com.sysalio.connected.sdk.remoting.rsu.RsuAdapter
import logging.Logger

internal class DefaultRsuUploader : RsuUploader {
  @Volatile
  private var cancelled = false

  override fun upload(rsuAdapter: RsuAdapter,
                      rsuDataSource: RsuDataSource,
                      transferId: Int,
                      uploadProgressedNotifier:  (Int, Long) -> Unit) {
    setCancelled(false)
    while (!isCancelled && !rsuDataSource.isFinished) {
        // The offset is read before readChunk advances it, so it marks where this chunk starts.
        val offset = rsuDataSource.offset.toLong()
        val buffer = rsuDataSource.readChunk()
        Logger.d("Uploading: transferId=$transferId, offset=$offset, size=${buffer.size}")
        rsuAdapter.transferChunk(transferId, offset, buffer)
        uploadProgressedNotifier.invoke(buffer.size,offset);
      }
      rsuDataSource.close()
    Logger.d("Upload finished: transferId=$transferId, wasAborted=$isCancelled")
  }

  override fun setCancelled(value: Boolean) {
    cancelled = value
  }

  val isCancelled: Boolean
    get() = cancelled
}
