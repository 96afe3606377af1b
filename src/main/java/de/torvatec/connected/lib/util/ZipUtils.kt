package de.torvatec.connected.lib.util

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Util class to deal with Zip files
 */
class ZipUtils {
    companion object {
        /**
         * Unzip bytes into a given folder.
         * @param zipAsBytes byte array of a zip
         * @param directory where the bytes will be unzipped
         * @throws IOException if sth. went wrong while unzipping bytes
         * @return the amount of files that were unzipped. Does not count folders
         */
        @Throws(IOException::class)
        fun unzipIntoFolder(zipAsBytes: ByteArray, directory: File): Int {
            // This fails before any entry is read.
            if (!directory.isDirectory) throw IOException("Could not unzip bytes. Given directory is not a directory")

            var count = 0
            var output: FileOutputStream? = null
            var zipStream: ZipInputStream? = null

            try {
                zipStream = ZipInputStream(ByteArrayInputStream(zipAsBytes))

                val buffer = ByteArray(1024)
                var read: Int
                var zipEntry: ZipEntry? = zipStream.nextEntry

                while (zipEntry != null) {
                    // Any name containing "..", even "a..b.txt", is rejected before the path
                    // check.
                    if (zipEntry.name.contains(".."))
                        throw SecurityException("Attempting to unzip an entry with name with two dots: ${zipEntry.name}")

                    val fileToUnzipTo = File(directory, zipEntry.name)
                    // Canonical paths resolve ".." and symlinks, so the check compares the real
                    // target location with the real directory.
                    val fileCanonicalPath = fileToUnzipTo.canonicalPath
                    val directoryCanonicalPath = directory.canonicalPath

                    if (fileCanonicalPath.startsWith(directoryCanonicalPath).not())
                        throw SecurityException("Attempting to unzip an entry with name '${zipEntry.name}' to $fileCanonicalPath")

                    if (zipEntry.isDirectory) {
                        // Directory entries create folders but do not add to count.
                        fileToUnzipTo.mkdirs()
                    } else {
                        output = FileOutputStream(fileToUnzipTo)

                        do {
                            read = zipStream.read(buffer)
                            // -1 marks the end of the current entry, not of the whole archive.
                            if (read == -1) break
                            output.write(buffer, 0, read)
                        } while (true)

                        // The stream is closed for each entry, so finally only has to close a
                        // stream whose write threw; a second close has no effect.
                        output.close()

                        zipStream.closeEntry()
                        count++
                    }
                    zipEntry = zipStream.nextEntry
                }
            } finally {
                output?.close()
                zipStream?.close()
            }

            return count
        }
    }
}
