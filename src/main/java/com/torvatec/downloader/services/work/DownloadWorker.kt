/*
 * Downloads one URL named in WorkManager input data to a local file, streaming it on a shared
 * single thread and turning the outcome into a WorkManager result. doWork checks the inputs, the
 * stop flag and the attempt count, then runs the blocking downloadFile inside withContext.
 * Progress reaches WorkManager through setProgressAsync from the callback passed into
 * downloadFile.
 */
package com.torvatec.downloader.services.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

internal class DownloadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        // Our thread that will be used for downloading
        private val downloadDispatcher = newSingleThreadContext("DownloaderPlugin-DownloadWorker-Thread")
    }

    private val logger = LoggerFactory.getLogger("DownloaderPlugin")

    fun downloadFile(url: String, path: String, downloadProgressUpdate: ((Long, Long) -> Unit)?): Data {
        val urlObject = URL(url)
        val connection = urlObject.openConnection()
        connection.connectTimeout = 5000
        connection.readTimeout = 15000
        // Each input key starting with HEADER_ becomes a request header with the prefix removed,
        // so HEADER_Accept sets Accept; its value must be a String for the cast to succeed.
        inputData.keyValueMap.forEach { (key, value) -> if (key.startsWith("HEADER_")) connection.setRequestProperty(key.removePrefix("HEADER_"), value as String) }

        connection.connect()

        // URLConnection gives -1 when the length is unknown, and that -1 is passed on unchanged to
        // progress and output.
        val fileLength = connection.contentLengthLong;

        // Read from the configured connection so that the timeouts apply
        connection.getInputStream().use { input ->
            FileOutputStream(path, false).use { output ->
                val data = ByteArray(1024 * 64) // Kilobytes to download at once.
                var reportCount = 0L
                var total = 0L
                var count = input.read(data)
                while (count >= 0) {
                    output.write(data, 0, count)
                    total += count.toLong()
                    reportCount += count.toLong()
                    // With full 65536-byte reads, the eighth read brings reportCount to 524288 and
                    // triggers a report, so reports come roughly every 512KB rather than exactly
                    // every 500KB.
                    if (reportCount >= 500000L) { // Report every 500KB
                        downloadProgressUpdate?.invoke(total, fileLength)
                        reportCount = 0L
                    }

                    count = input.read(data)

                    // Stopping breaks out of the loop, so the bytes written so far are still
                    // returned as ordinary output.
                    if (isStopped) {
                        logger.debug("[Android] DownloadWorker has been stopped: {} - {}", id, url)

                        break
                    }
                }

                // Returning inside both use blocks closes the output file and the input stream
                // first.
                return workDataOf(
                    "DOWNLOAD_URL" to url,
                    "DOWNLOADED_BYTES" to total,
                    "DOWNLOAD_SIZE" to fileLength
                )

            }
        }
    }

    override suspend fun doWork(): Result {
        val downloadUrl = inputData.getString("DOWNLOAD_URL")
        val targetDirectory = inputData.getString("DESTINATION_PATH")

        if (downloadUrl.isNullOrEmpty() || targetDirectory.isNullOrEmpty()) {
            return Result.failure(workDataOf("DOWNLOAD_URL" to downloadUrl))
        }

        if (isStopped) {
            logger.debug("[Android] DownloadWorker has been stopped: {} - {}", id, downloadUrl)

            // A worker stopped before it starts reports success and echoes its input.
            return Result.success(inputData)
        }

        // runAttemptCount starts at 0, so at most 31 attempts run.
        if (runAttemptCount > 30) {
            logger.error("[Android] Maximum number of retry attempts reached: $id - $downloadUrl")

            return Result.failure(workDataOf("DOWNLOAD_URL" to downloadUrl))
        }

        val result = withContext(downloadDispatcher) {
            logger.info("[Android] Attempt #$runAttemptCount: Download source: $downloadUrl | destination: $targetDirectory, thread: ${Thread.currentThread().name}")

            try {
                val data = downloadFile(downloadUrl, targetDirectory) { total, filelength ->
                    val url = downloadUrl.substring(downloadUrl.length - 6)
                    logger.info("[Android] Progress Update $url: $total, attempt #$runAttemptCount")
                    setProgressAsync(workDataOf("DOWNLOAD_URL" to downloadUrl, "DOWNLOADED_BYTES" to total, "DOWNLOAD_SIZE" to filelength))
                }

                Result.success(data)
            } catch (ex: FileNotFoundException) {
                logger.error("[Android] Download error for url (failure): " + downloadUrl, ex)

                return@withContext Result.failure(workDataOf("DOWNLOAD_URL" to downloadUrl))
            } catch (ex: IOException) {
                logger.error("[Android] Download error for url (retry): " + downloadUrl, ex)

                return@withContext Result.retry()
            }
        }

        logger.debug("[Android] Finished download of " + downloadUrl)

        return result
    }

}
