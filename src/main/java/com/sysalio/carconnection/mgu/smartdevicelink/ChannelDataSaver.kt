/*
 * Writes raw bytes received on one named channel into a file under a shared storage directory.
 * initStoragePath must run before any instance is built. The constructor checks the channel name,
 * empties any existing file and opens an appending stream; write then appends until close flushes
 * and releases it.
 */
package com.sysalio.carconnection.mgu.smartdevicelink

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import app.support.Logger2

class ChannelDataSaver(private val logger: Logger2, channel: String) {

    companion object {
        private var storagePath: String? = null

        /**
         * Only the first call takes effect; later paths are ignored for the rest of the process.
         */
        fun initStoragePath(path: String) {
            if (storagePath == null) {
                storagePath = path
            }
        }
    }

    private val file = File(storagePath, channel)
    private val stream: FileOutputStream

    /**
     * Only an existing file is deleted and recreated empty, so earlier data for the channel is
     * dropped; a failed recreate aborts construction.
     */
    private fun deleteExistingFile(file: File) {
        if (file.exists()) {
            logger.debug("Delete existing file ($file)")

            try {
                file.delete()
            } catch (e: Exception) {
                logger.warn("Could not delete file ($file)")
            }

            try {
                file.createNewFile()
            } catch (e: Exception) {
                throw IllegalArgumentException("Could not create file ($file)", e)
            }
        }
    }

    val path: String

    init {
        if (channel.contains("..")) {
            throw IllegalArgumentException("Path contains illegal characters. -> '..'")
        }

        val storagePath = ChannelDataSaver.storagePath
            ?: throw IllegalArgumentException("Storage path wasn't set at startup")
        // Canonical forms resolve symlinks and dot segments, e.g. channel "a/./b" under "/data"
        // becomes "/data/a/b", which passes the prefix check below.
        val canonicalPath = file.canonicalPath
        val allowedPath = File(storagePath).canonicalPath

        // The resolved file must stay inside the storage directory
        if (!canonicalPath.startsWith(allowedPath)) {
            throw IllegalArgumentException("Path contains illegal characters.")
        }

        deleteExistingFile(file)

        file.parentFile?.mkdirs()
        // Append mode keeps the stream's appends going onto the end of the file; the file has just
        // been emptied if it existed.
        stream = FileOutputStream(file, true)
        path = file.path
        logger.debug("Successfully created data saver for channel $channel")
    }

    fun close() {
        stream.flush()
        stream.close()
    }


    /**
     * Synchronized so each caller's buffer is appended whole, never interleaved with another; an
     * IOException becomes a SmartDeviceLinkDownloadException naming the path.
     */
    @Synchronized
    fun write(data: ByteArray) {
        try {
            stream.write(data)
        } catch (e: IOException) {
            throw SmartDeviceLinkDownloadException("Could not write data for channel $path: ${e.message}")
        }
    }
}
