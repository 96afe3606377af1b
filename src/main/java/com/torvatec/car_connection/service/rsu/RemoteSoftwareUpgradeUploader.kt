package com.torvatec.car_connection.service.rsu

import com.sysalio.connected.sdk.remoting.rsu.RsuAdapter
import java.io.IOException

/** Uploads a [RsuDataSource] to the car in chunks, reporting each chunk's size and offset. */
interface RemoteSoftwareUpgradeUploader {
    @Throws(IOException::class)
    fun upload(
        rsuAdapter: RsuAdapter,
        rsuDataSource: RsuDataSource,
        transferId: Int,
        uploadProgressedNotifier: (Int, Long) -> Unit
    )

    /** Ends a running upload after its current chunk. */
    fun setAborted(aborted: Boolean)
}
