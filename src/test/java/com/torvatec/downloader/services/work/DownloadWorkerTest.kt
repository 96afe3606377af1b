/*
 * Runs DownloadWorker through WorkManager's test builder against a loopback HTTP server and checks
 * which Result it returns for a 404 and for a refused connection at chosen run attempt counts. The
 * run helper builds a fresh worker with a URL and a destination file in the cache directory, sets
 * the attempt count and calls doWork synchronously through runBlocking.
 */
package com.torvatec.downloader.services.work

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class DownloadWorkerTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The attempt argument becomes the run attempt count the worker sees, which decides between
     * retry and failure in the assertions below.
     */
    private fun run(url: String, attempt: Int): ListenableWorker.Result = runBlocking {
        TestListenableWorkerBuilder<DownloadWorker>(context)
            .setInputData(workDataOf("DOWNLOAD_URL" to url, "DESTINATION_PATH" to File(context.cacheDir, "out.bin").absolutePath))
            .setRunAttemptCount(attempt)
            .build()
            .doWork()
    }

    @Test
    fun aLostConnectionIsRetriedUpToThirtyTimesAndAMissingFileFails() {
        // Port 0 lets the system pick a free port, read back through server.address.port.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // A response length of -1 sends the 404 with no body.
        server.createContext("/missing") { exchange -> exchange.sendResponseHeaders(404, -1); exchange.close() }
        server.start()
        val missing = "http://127.0.0.1:${server.address.port}/missing"
        // The expected failure carries the URL as output data, so the equality check covers that
        // data too.
        val failure = ListenableWorker.Result.failure(workDataOf("DOWNLOAD_URL" to missing))
        try {
            assertEquals(failure, run(missing, 0))
        } finally {
            // Stopping in finally frees the port even if the 404 assertion fails, and the calls
            // below need the server gone.
            server.stop(0)
        }
        // The server is gone: the connection is refused, which is retried until the 31st attempt.
        assertEquals(ListenableWorker.Result.retry(), run(missing, 30))
        // At attempt 31 the refused connection ends in the same failure, with the same output
        // data, as the 404.
        assertEquals(failure, run(missing, 31))
    }

}
