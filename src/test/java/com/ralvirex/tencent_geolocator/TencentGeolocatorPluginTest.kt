/*
 * Exercises the geolocator plugin over its method channel and its stream channel through a
 * RegisteredEngine host, with Robolectric's location manager standing in for the device. Fixes are
 * injected by simulateLocation and delivered once the main looper is idled, so each check on
 * streamed or pending results follows a call to fix. Activity and permission state gate the calls:
 * before an activity is attached even startLocation is answered as not implemented, and without
 * permission getLocation is too.
 */
package com.ralvirex.tencent_geolocator

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugins.RegisteredEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TencentGeolocatorPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = RegisteredEngine()
    private val device = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    /**
     * Collects each decoded envelope the plugin sends on the stream channel, in arrival order.
     */
    private val stream = mutableListOf<Any?>()

    private fun fix(latitude: Double) {
        device.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            longitude = 121.5
            time = 1000
        })
        // Idling the main looper runs the listener callbacks queued by the simulated fix; without
        // it the stream and the pending reply would stay empty.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun locationIsRefusedUntilTheAppIsInFrontWithPermission() {
        // No activity is attached yet, so even starting updates gets no implementation.
        assertTrue(host.call("tencent_geolocator", "startLocation").notImplemented)
        host.startActivity()
        // No permission was granted in this test, so the check reports 0, against 2 once fine
        // location is granted in the next test.
        assertEquals(0, host.call("tencent_geolocator", "checkPermission").value)
        assertTrue(host.call("tencent_geolocator", "getLocation").notImplemented)
    }

    @Test
    fun streamsFixesWhileStartedAndAnswersEachGetLocationWithTheNextFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        device.setLocationEnabled(true)
        // Replies null to each message so the plugin's sends complete, and decodes each message as
        // a method-call envelope.
        host.engine.dartExecutor.setMessageHandler("tencent_geolocator_stream") { message, reply ->
            stream.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message))
            reply.reply(null)
        }
        host.startActivity()
        assertEquals(2, host.call("tencent_geolocator", "checkPermission").value)
        assertEquals(true, host.call("tencent_geolocator", "isLocationServiceEnabled").value)

        // Dart listens first, then starts the updates.
        host.call("tencent_geolocator_stream", "listen")
        assertEquals(true, host.call("tencent_geolocator", "startLocation").value)
        fix(31.2)
        assertEquals(listOf(31.2), stream.map { (it as Map<*, *>)["latitude"] })
        assertEquals(true, host.call("tencent_geolocator", "stopLocation").value)
        fix(31.3)
        // The stream still holds only the first fix, because the 31.3 fix came after stopLocation.
        assertEquals(1, stream.size)

        val pending = host.call("tencent_geolocator", "getLocation")
        // getLocation does not answer from the last known fix; it stays pending until the next fix
        // arrives.
        assertFalse(pending.replied)
        fix(31.4)
        assertEquals(31.4, (pending.value as Map<*, *>)["latitude"])
    }
}
