/*
 * Runs the widgets' data-update worker and the vehicle status update service against WidgetDart's
 * mock backend, then checks what ends up in the container's caches and preference storage. Each
 * backend test stores a login session, sends the app config and vehicle data over the widget
 * bridge, and sets routes for the feature flags and the calls under test. After each test the
 * routes are cleared and the main looper is served, so pending work does not spill into the next
 * test. The last test checks the region this build selects and the features it allows.
 */
package com.torvatec.native_extension_flutter_plugin

import app.widget.errorcache.TripsDataCache
import app.widget.errorcache.VehicleStateDataCache
import authstorage.SettingsPreferenceStorage
import androidx.work.WorkInfo
import androidx.work.workDataOf
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.manager.Region
import com.torvatec.native_extension_flutter_plugin.src.manager.RegionDetector
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The widgets' backend access on the session that the app's login stored. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [WidgetDart.SANDBOX])
class BackendTest {
    /**
     * WidgetDart is a process-wide object, so all tests here share its backend, routes and
     * recorded requests.
     */
    private val dart = WidgetDart

    @After
    fun settle() {
        // With the routes cleared, any late request from a finished test's work gets 404 instead
        // of this test's responses.
        dart.routes.clear()
        dart.idle()
    }

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    private fun stateResponse(updatedAt: String) =
        json("""{"state":{"lastUpdatedAt":"$updatedAt","range":333,"isLscSupported":true},"capabilities":{"lastStateCallState":"ACTIVATED"}}""")

    /**
     * The cache is read through the container each time, because the container holds it rather
     * than the test.
     */
    private val storedState get() = dart.container<VehicleStateDataCache>("vehicleStateDataCache").readVehicleState()

    @Test
    fun thePeriodicWorkerFetchesTheVehicleState() {
        dart.storeSession()
        dart.widget("updateAppConfig", dart.appConfig())
        dart.widget("updateVehicleData", dart.vehicleData())
        dart.routes["/eadrax-fts/v2/flags"] = { json("""{"flags":[]}""") }
        dart.routes["/eadrax-vcs/v4/vehicles/state"] = { stateResponse("2024-06-01T08:00:00Z") }

        // Sends Robolectric's log output to standard out, so the worker's logs appear in the test
        // output.
        org.robolectric.shadows.ShadowLog.stream = System.out
        val input = workDataOf("isVehicleStateUpdateRequired" to true)
        // The worker is looked up by class name and run through WorkManager; runWork returns its
        // finished state, or its last state once the wait runs out.
        assertEquals(WorkInfo.State.SUCCEEDED, dart.runWork("com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.ApiDataUpdateWorker", input))

        // The response's range of 333 is stored as rangeKm 333L, and lastUpdatedAt is stored as
        // sent.
        assertEquals("2024-06-01T08:00:00Z", storedState!!.lastUpdatedAt)
        assertEquals(333L, storedState!!.range!!.rangeKm)
        // The last vehicle-state request must carry the stored access token as a bearer token and
        // the VIN from vehicleData in its VIN header.
        val request = dart.requests.last { it.path!!.startsWith("/eadrax-vcs") }
        assertEquals("Bearer access", request.getHeader("Authorization"))
        assertEquals("WBA00000000000001", request.getHeader("bmw-vin"))
    }

    @Test
    fun aFailedStateCallStillLetsTheTripsBeStored() {
        dart.storeSession()
        dart.widget("updateAppConfig", dart.appConfig())
        dart.widget("updateVehicleData", dart.vehicleData())
        dart.routes["/eadrax-fts/v2/flags"] = { json("""{"flags":[]}""") }
        // 503 makes the state call fail.
        dart.routes["/eadrax-vcs/v4/vehicles/state"] = { MockResponse().setResponseCode(503) }
        // The trips answer after the state call has failed.
        dart.routes["/eadrax-suscs/v1/vehicles/sustainability/widget"] = {
            json("""{"status":"Success","lastTrip":{"id":"trip-7","distance":{"distance":33.5,"distanceUnit":"km"}}}""").setBodyDelay(1, TimeUnit.SECONDS)
        }

        // With both flags set the worker does both updates, and it must still end SUCCEEDED and
        // store the trip although the state update failed.
        val input = workDataOf("isVehicleStateUpdateRequired" to true, "isTripsUpdateRequired" to true)
        assertEquals(WorkInfo.State.SUCCEEDED, dart.runWork("com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.ApiDataUpdateWorker", input))
        assertEquals("trip-7", dart.container<TripsDataCache>("tripsDataCache").readTripsData()!!.lastTrip!!.id)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheCallRepeated() {
        fetchStateRejectedOnceWith(MockResponse().setResponseCode(401), "2024-06-02T08:00:00Z")

        // The form-encoded refresh request carries the refresh token that storeSession wrote.
        val refresh = dart.requests.last { it.path!!.startsWith("/eadrax-coas") }
        assertTrue(refresh.body.readUtf8().contains("refresh_token=refresh"))
        // The renewed token from the token route replaces the expired one in storage.
        assertEquals("renewed", dart.container<SettingsPreferenceStorage>("settingsPreferenceStorage").getAccessToken())
        assertEquals("2024-06-02T08:00:00Z", storedState!!.lastUpdatedAt)
    }

    @Test
    fun aRejectionWithABodyIsClosedBeforeTheCallIsRepeated() {
        // Same flow as above, but the 401 carries a JSON error body.
        fetchStateRejectedOnceWith(json("""{"error":"token expired"}""").setResponseCode(401), "2024-06-03T08:00:00Z")

        assertEquals("2024-06-03T08:00:00Z", storedState!!.lastUpdatedAt)
    }

    /** Fetches the vehicle state with an expired token: the first call gets [rejection], the repeat [updatedAt]. */
    private fun fetchStateRejectedOnceWith(rejection: MockResponse, updatedAt: String) {
        dart.storeSession(accessToken = "expired")
        dart.widget("updateAppConfig", dart.appConfig())
        dart.widget("updateVehicleData", dart.vehicleData())
        dart.routes["/eadrax-fts/v2/flags"] = { json("""{"flags":[]}""") }
        // Only a request with the expired token gets the rejection, so the repeat with the renewed
        // token receives the state.
        dart.routes["/eadrax-vcs/v4/vehicles/state"] = { request ->
            if (request.getHeader("Authorization") == "Bearer expired") rejection
            else stateResponse(updatedAt)
        }
        dart.routes["/eadrax-coas/v3/oauth/token/widget"] = {
            json("""{"access_token":"renewed","refresh_token":"refresh-2","gcid":"gcid-1","token_type":"Bearer","expires_in":3600,"id_token":"id"}""")
        }

        // fetchUpdate is a suspend call; it runs on an IO thread while the main looper is served,
        // and returns after the repeated call.
        dart.inBackground { WidgetAppContainer.widgetModule.vehicleStatusApiUpdateService.fetchUpdate() }
    }

    @Test
    fun thisBuildSelectsTheChineseBackend() {
        val region = RegionDetector(dart.context)
        // RegionDetector is built from the context alone; in this build it reports CN, which
        // allows remote start but not trips.
        assertEquals(Region.CN, region.getRegion())
        assertTrue(region.supportsRemoteStart())
        assertTrue(!region.supportsTrips())
    }
}
