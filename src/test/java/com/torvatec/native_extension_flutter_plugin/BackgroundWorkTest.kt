/*
 * Checks that a placed vehicle-status widget's car views are downloaded into the image cache, that
 * a failed download leaves image work enqueued, and that each per-widget refresh worker finishes
 * SUCCEEDED. The image tests set the images route, create the widget's view model so it subscribes
 * its car views, and then send vehicle data with a new VIN, which starts the download for that
 * vehicle.
 */
package com.torvatec.native_extension_flutter_plugin

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWVehicleStatusWidget
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.ImageFiles
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Vehicle images and the per-widget refresh workers. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [WidgetDart.SANDBOX])
class BackgroundWorkTest {
    private val dart = WidgetDart

    @After
    fun settle() {
        dart.routes.clear()
        dart.idle()
    }

    /**
     * Counts enqueued work tagged with the ImageWorker class name; a retried worker waits as
     * ENQUEUED, so a rising count shows a retry or a new request.
     */
    private fun imageWorkers() = WorkManager.getInstance(dart.context)
        .getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
        .count { "com.torvatec.native_extension_flutter_plugin.src.service.widget.image.ImageWorker" in it.tags }

    private fun waitFor(done: () -> Boolean) {
        // Polls up to 6000 times with 10 ms sleeps, about a minute, serving the main looper
        // between checks; on timeout it returns silently, so the assertion after it reports the
        // failure.
        repeat(6000) { if (done()) return; dart.idle(); Thread.sleep(10) }
    }

    @Test
    fun theWidgetsCarViewsAreDownloadedOnceForTheVehicle() {
        dart.widget("updateAppConfig", dart.appConfig())
        dart.routes["/eadrax-ics/v4/presentation/vehicles/images"] = {
            MockResponse().setBody(Buffer().write(ByteArray(16) { 7 }))
        }
        // The vehicle-status widget's view model subscribes the car views its layout shows.
        NativeBMWVehicleStatusWidget().viewModel
        // A VIN used only by this test gives a file name and work that no other test shares.
        dart.widget("updateVehicleData", dart.vehicleData().copy(vin = "WBAIMAGE000000001"))
        val image = File(ImageFiles.cacheDir(dart.context), ImageFiles.filename("WBAIMAGE000000001", CarView.SideViewLeft))
        waitFor { image.exists() }

        assertEquals(16, image.length().toInt())
        val request = dart.requests.last { it.path!!.contains("carView=SideViewLeft") }
        assertEquals("WBAIMAGE000000001", request.getHeader("bmw-vin"))
    }

    @Test
    fun aFailedDownloadIsRetriedLater() {
        dart.widget("updateAppConfig", dart.appConfig())
        dart.routes["/eadrax-ics/v4/presentation/vehicles/images"] = { MockResponse().setResponseCode(500) }
        NativeBMWVehicleStatusWidget().viewModel
        // Taken before the vehicle data is sent, so only work that the data causes raises the
        // count.
        val before = imageWorkers()
        dart.widget("updateVehicleData", dart.vehicleData().copy(vin = "WBARETRY000000001"))
        waitFor { imageWorkers() > before }
        assertTrue(imageWorkers() > before)
    }

    @Test
    fun theRefreshWorkersComplete() {
        listOf("BMWLastTrip", "BMWRemainingMileage", "BMWTripStatistics", "MiniBridaZa", "MiniVehicleStatus").forEach {
            // Each short name is expanded into a worker class name ending in WorkManager; the
            // class name also serves as the assertion message.
            val worker = "com.torvatec.native_extension_flutter_plugin.src.manager.work_manager.${it}WorkManager"
            assertEquals(worker, WorkInfo.State.SUCCEEDED, dart.runWork(worker))
        }
    }
}
