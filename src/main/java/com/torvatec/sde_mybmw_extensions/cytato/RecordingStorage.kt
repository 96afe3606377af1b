/*
 * Picks where a recording's MP4 file goes: a CytaTo folder under the given cache directory, with a
 * name built from the creation time and the stream name. It only chooses and checks the path and
 * does not create the file itself.
 */
package com.torvatec.sde_mybmw_extensions.cytato

import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RecordingStorage(private val cacheDir: File) {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())

    @Throws(CytaToStorageError.FileAlreadyExists::class)
    fun prepareFile(streamName: String, createdAt: Date): File {
        Timber.v("EVO: prepare($streamName, $createdAt")
        val cytaToDir = File(cacheDir, "CytaTo")
        if (!cytaToDir.exists()) cytaToDir.mkdirs()

        // Names follow yyyy-MM-dd_HH-mm-ss_<stream>.mp4, so two prepares for one stream in the
        // same second get the same path.
        val fileName = "${dateFormat.format(createdAt)}_$streamName.mp4"
        val outputFile = File(cytaToDir, fileName)
        // Rejects stream names such as "../x" that resolve outside CytaTo. This throws
        // IllegalArgumentException, not FileAlreadyExists.
        require(
            outputFile.canonicalFile.toPath()
                .startsWith(cytaToDir.canonicalFile.toPath())
        ) { "EVO: invalid stream name $streamName" }
        // An existing file is never overwritten. The caller gets FileAlreadyExists with the
        // absolute path instead.
        if (outputFile.exists()) {
            Timber.e("EVO: $outputFile already exists")
            throw CytaToStorageError.FileAlreadyExists(
                outputFile.absolutePath
            )
        }

        Timber.d("EVO: prepare -> $outputFile")
        return outputFile
    }

    companion object
}
