/*
 * Runs the downloader plugin end to end. A loopback HTTP server serves the test bytes, Robolectric
 * fakes an unmetered Wi-Fi network, and WorkManager runs under its test driver. Host calls go out
 * as pigeon messages over the registered engine's messenger, and handlers on the Flutter API
 * channels collect the updates the plugin sends back. Database rows and work appear after the host
 * reply, so each test polls the plugin's rows and WorkManager until the expected state is reached.
 */
package com.torvatec.downloader.services

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.fenmetix.Dart
import com.sun.net.httpserver.HttpServer
import com.torvatec.downloader.downloader_plugin_flutter.DownloadProgressUpdate
import com.torvatec.downloader.downloader_plugin_flutter.DownloadState
import com.torvatec.downloader.downloader_plugin_flutter.DownloadStatus
import com.torvatec.downloader.downloader_plugin_flutter.DownloaderMessageCodec
import com.torvatec.downloader.downloader_plugin_flutter.DownloaderSettings
import com.torvatec.downloader.downloader_plugin_flutter.FileDownload
import com.torvatec.downloader.downloader_plugin_flutter.FileDownloadFinishedUpdate
import com.torvatec.downloader.models.DownloadStateInternal
import com.torvatec.downloader.services.work.WorkManagerService
import io.flutter.plugins.RegisteredEngine
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID

/** Dart drives the downloader through the engine that GeneratedPluginRegistrant set up. */
@RunWith(RobolectricTestRunner::class)
class DownloaderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each byte is its index wrapped into a byte, so a copy with a shifted or dropped byte won't
     * match.
     */
    private val body = ByteArray(700_000) { it.toByte() }
    /**
     * Port 0 lets the system pick a free port, which url reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private lateinit var messenger: io.flutter.plugin.common.BinaryMessenger
    private val progress = mutableListOf<DownloadProgressUpdate>()
    private val finished = mutableListOf<FileDownloadFinishedUpdate>()
    /**
     * The server's handlers run on its own threads while the test thread reads this map.
     */
    private val headersSeen = java.util.concurrent.ConcurrentHashMap<String, List<String?>>()

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    @Before
    fun setUp() {
        // The root context answers any path that no longer context matches, sending the body's
        // first 29 bytes and recording both headers for that path.
        server.createContext("/") { exchange ->
            headersSeen[exchange.requestURI.path] = listOf("Authorization", "X-Vehicle").map { exchange.requestHeaders.getFirst(it) }
            exchange.sendResponseHeaders(200, 29)
            exchange.responseBody.use { it.write(body, 0, 29) }
        }
        server.createContext("/maps/a.bin") { exchange ->
            headersSeen[exchange.requestURI.path] = listOf("Authorization", "X-Vehicle").map { exchange.requestHeaders.getFirst(it) }
            // The full 700,000 bytes are sent with their exact length.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // A 404 with length -1 sends no body.
        server.createContext("/missing") { exchange -> exchange.sendResponseHeaders(404, -1); exchange.close() }
        server.start()
        // The active network is made a connected, validated, unmetered Wi-Fi network.
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        connectivity.setNetworkCapabilities(context.getSystemService(ConnectivityManager::class.java).activeNetwork, wifi)
        // SynchronousExecutor runs WorkManager's internal tasks on the calling thread, but work
        // still waits until the test driver marks its constraints as met.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

        messenger = RegisteredEngine().engine.dartExecutor
        dartListens("DownloaderServiceFlutterApi.onDownloadProgressUpdated") { progress += it as DownloadProgressUpdate }
        dartListens("DownloaderServiceFlutterApi.onFileDownloadFinished") { finished += it as FileDownloadFinishedUpdate }
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun dartListens(api: String, onMessage: (Any?) -> Unit) {
        // Each update arrives as a pigeon message list whose first element is the payload.
        messenger.setMessageHandler("dev.flutter.pigeon.com.bmw.downloader.$api") { message, reply ->
            onMessage((DownloaderMessageCodec.decodeMessage(message) as List<*>?)?.firstOrNull())
            // A list holding null is the reply for a callback that returns nothing.
            reply.reply(DownloaderMessageCodec.encodeMessage(listOf(null)))
        }
    }

    /**
     * Returns the reply list; a void call that succeeds replies with a list holding null, which is
     * what the asserts expect.
     */
    private fun host(method: String, vararg arguments: Any?): List<*>? =
        Dart.pigeon("dev.flutter.pigeon.com.bmw.downloader.DownloaderServiceHostApi.$method", arguments.toList(), DownloaderMessageCodec, messenger)

    private fun await(what: String, condition: () -> Boolean) {
        // Polls for up to 60 seconds and idles the main looper on each pass so posted callbacks
        // and replies can run.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    private fun rows(groupId: String) = DatabaseService.db.downloadDao().findByGroupId(groupId)

    /**
     * Each row's uniqueDownloadId holds its WorkManager work id as a UUID string.
     */
    private fun workIds(groupId: String) = rows(groupId).map { UUID.fromString(it.uniqueDownloadId) }

    private fun work(id: UUID): WorkInfo? = WorkManager.getInstance(context).getWorkInfoById(id).get()

    /**
     * By default each path becomes a file with the server URL, groupId plus path as destination,
     * no headers and the body's size as expected size.
     */
    private fun enqueue(groupId: String, vararg paths: String, files: List<FileDownload> = paths.map { FileDownload(url(it), "$groupId$it", null, body.size.toLong(), null) }) {
        assertEquals(listOf(null), host("enqueueDownload", groupId, files))
        // The host replies before the rows and work exist, so this waits for one row per path,
        // each with a work id that WorkManager knows.
        await("the work of $groupId") { rows(groupId).size == paths.size && rows(groupId).all { it.uniqueDownloadId != null } && workIds(groupId).all { work(it) != null } }
    }

    @Test
    fun dartDownloadsAGroupAndHearsItsProgress() {
        enqueue("g1", "/maps/a.bin", "/missing")
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        // Work stays enqueued until the test driver marks its constraints as met.
        workIds("g1").forEach { driver.setAllConstraintsMet(it) }
        // Waiting for FAILED as the last progress state makes sure the group update after both
        // files has arrived.
        await("both files reported") { finished.size == 2 && progress.lastOrNull()?.downloadState == DownloadState.FAILED }

        // a.bin finishes with 700,000 bytes, while /missing gets the 404 and reports 0 bytes and
        // failure.
        assertEquals(
            setOf(FileDownloadFinishedUpdate("g1", url("/maps/a.bin"), 700_000, true), FileDownloadFinishedUpdate("g1", url("/missing"), 0, false)),
            finished.toSet())
        // One failed file makes the group FAILED, with a.bin's 700,000 bytes counted.
        assertEquals(DownloadProgressUpdate("g1", DownloadState.FAILED, 700_000), progress.last())
        // The file lands under the app's external downloads directory at downloader/ plus its
        // destination.
        val file = File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "downloader/g1/maps/a.bin")
        assertArrayEquals(body, file.readBytes())

        assertEquals(listOf(null), host("acknowledgeCompleted", "g1", url("/maps/a.bin"), DownloadState.DOWNLOAD_FINISHED))
        // Only the acknowledged row changes, and getDownloadStatus still returns both files of the
        // group.
        await("the acknowledgement") { rows("g1").any { it.isAcknowledged } }
        val status = host("getDownloadStatus", "g1")!![0] as List<*>
        assertEquals(
            setOf(DownloadStatus(url("/maps/a.bin"), DownloadState.DOWNLOAD_FINISHED, "g1/maps/a.bin", 700_000, 700_000, null, true),
                DownloadStatus(url("/missing"), DownloadState.FAILED, "g1/missing", 0, 700_000, null, false)),
            status.toSet())
    }

    @Test
    fun filesCarryTheirHeadersKeepTheirBytesWithoutASizeAndBackToBackAcknowledgementsDropTheGroup() {
        val paths = listOf("/maps/a.bin", "/notes.txt", "/readme.txt")
        // The second file, notes.txt, gets no expected size, and each file sends its own Bearer
        // and X-Vehicle values.
        enqueue("g5", *paths.toTypedArray(), files = paths.mapIndexed { i, path ->
            FileDownload(url(path), "g5$path", mapOf("Authorization" to "Bearer $i", "X-Vehicle" to "V$i"), if (i == 1) null else body.size.toLong(), null)
        })
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        workIds("g5").forEach { driver.setAllConstraintsMet(it) }
        await("all files reported") { finished.size == 3 && progress.lastOrNull()?.downloadState == DownloadState.DOWNLOAD_FINISHED }

        // Every path was requested with its own headers, including the two files served by the
        // root context.
        assertEquals(paths.indices.associate { paths[it] to listOf("Bearer $it", "V$it") }, headersSeen.toMap())
        // With no expected size, notes.txt reports the 29 bytes it actually received.
        assertEquals(FileDownloadFinishedUpdate("g5", url("/notes.txt"), 29, true), finished.single { it.url == url("/notes.txt") })
        // The readme's expected size wins over the 29 bytes the server sent.
        assertEquals(DownloadProgressUpdate("g5", DownloadState.DOWNLOAD_FINISHED, 700_000 + 29 + 700_000), progress.last())

        // Acknowledging all three files back to back leaves no rows for the group.
        paths.forEach { host("acknowledgeCompleted", "g5", url(it), DownloadState.DOWNLOAD_FINISHED) }
        await("the acknowledged group dropped") { rows("g5").isEmpty() }
    }

    @Test
    fun pauseResumeAndCancelMoveTheGroupsWork() {
        enqueue("g2", "/maps/a.bin")
        val first = workIds("g2").single()

        // Pausing cancels the current work and marks the row PAUSED.
        host("pauseDownload", "g2")
        await("the pause") { progress.lastOrNull()?.downloadState == DownloadState.PAUSED }
        assertEquals(DownloadStateInternal.PAUSED, rows("g2").single().state)
        assertEquals(WorkInfo.State.CANCELLED, work(first)!!.state)

        // Resuming schedules new work under a new id and queues the row again.
        host("resumeDownload", "g2")
        await("the new work") { rows("g2").singleOrNull()?.state == DownloadStateInternal.QUEUED && work(workIds("g2").single()) != null }
        val second = workIds("g2").single()
        assertNotEquals(first, second)
        // The new work stays ENQUEUED because its constraints are never marked as met in this
        // test.
        assertEquals(WorkInfo.State.ENQUEUED, work(second)!!.state)

        // Cancelling cancels the work and deletes the group's rows.
        host("cancelDownload", "g2")
        await("the cancel") { work(second)!!.state == WorkInfo.State.CANCELLED }
        assertEquals(emptyList<Any>(), rows("g2"))
    }

    @Test
    fun aGroupPausedBeforeARestartFinishesWhenResumed() {
        enqueue("g6", "/maps/a.bin")
        host("pauseDownload", "g6")
        await("the pause") { rows("g6").single().state == DownloadStateInternal.PAUSED }

        // After a restart the paused group is observed with its old work id before Dart resumes it.
        val logger = org.slf4j.LoggerFactory.getLogger("DownloaderPlugin")
        // A fresh WorkManagerService over the same database is expected to observe the stored
        // paused group.
        val restarted = WorkManagerService(context, DatabaseService.db.downloadDao(), DatabaseService.db.progressDao(), logger, ConnectivityInfoProvider(context, logger))
        // The observer map is read while holding the service's lock.
        await("the paused group observed") { synchronized(restarted) { restarted.observersByGroupId.containsKey("g6") } }
        restarted.cancelDownload("g6")
        // The work id still stored for the group is made runnable, and the row is expected to
        // reach DOWNLOAD_FINISHED.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(workIds("g6").single())
        await("the finished download stored") { rows("g6").single().state == DownloadStateInternal.DOWNLOAD_FINISHED }
    }

    @Test
    fun enqueueingAFileAgainReplacesItsDownload() {
        enqueue("g4", "/maps/a.bin")
        val first = workIds("g4").single()
        // The same URL is enqueued again, this time with no expected size.
        host("enqueueDownload", "g4", listOf(FileDownload(url("/maps/a.bin"), "g4/maps/a.bin", null, null, null)))
        // The group ends with a single row whose work id differs from the first one.
        await("the one new download") { rows("g4").singleOrNull()?.uniqueDownloadId.let { it != null && it != first.toString() } }
        await("the first work cancelled") { work(first)!!.state == WorkInfo.State.CANCELLED }
    }

    @Test
    fun downloadsWaitForWifiUnlessCellularIsAllowed() {
        enqueue("g3", "/maps/a.bin")
        val wifiOnly = workIds("g3").single()
        // While cellular is not allowed, the work requires an unmetered network.
        assertEquals(NetworkType.UNMETERED, work(wifiOnly)!!.constraints.requiredNetworkType)

        // Allowing cellular reschedules the group under a new work id that needs only a connected
        // network, and cancels the old work.
        host("updateDownloaderSettings", DownloaderSettings(allowCellular = true))
        await("the rescheduled work") { workIds("g3").single() != wifiOnly && work(workIds("g3").single()) != null }
        assertEquals(NetworkType.CONNECTED, work(workIds("g3").single())!!.constraints.requiredNetworkType)
        assertEquals(WorkInfo.State.CANCELLED, work(wifiOnly)!!.state)
    }

    @Test
    fun aBluetoothConnectionTellsDartTheForegroundCapability() {
        var enabled = 0
        messenger.setMessageHandler("dev.flutter.pigeon.com.bmw.downloader.ForegroundCapabilityServiceFlutterApi.onForegroundCapabilityEnabled") { _, reply ->
            enabled++
            reply.reply(DownloaderMessageCodec.encodeMessage(listOf(null)))
        }
        // The looper is idled before the broadcast so earlier posted work runs first, and again
        // after it so the receiver and its message are handled.
        ShadowLooper.idleMainLooper()
        context.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED))
        ShadowLooper.idleMainLooper()
        // One ACL connection leads to exactly one call.
        assertEquals(1, enabled)
    }
}
