/*
 * Exercises WifiService against Robolectric's ConnectivityManager shadow. observeCredentials is
 * collected in its own coroutine, which forwards each event into a channel. The test polls the
 * shadow until a network callback is registered, then calls onAvailable and onUnavailable by hand.
 * It expects WifiEvent.Available and then WifiEvent.Unavailable with the same credentials. A
 * second WifiService only builds a network specifier, so the SSID inside it can be checked.
 */
package com.sysalio.carconnectionevo.services.wifi

import android.net.ConnectivityManager
import bluetooth.NetworkRequestFactory
import bluetooth.WifiSpecifierFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import retry.NoRetryFactory
import wifi.VehicleAccessPointCredentials
import wifi.WifiEvent

/**
 * Joining the vehicle's Wi-Fi: a network request for its SSID, whose callbacks become the
 * connection's events.
 */
@RunWith(RobolectricTestRunner::class)
class WifiServiceTest {
    @Test
    fun requestsTheVehicleNetworkAndReportsItAvailableThenUnavailable() = runBlocking {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val credentials = VehicleAccessPointCredentials(null, "vehicle-ap", "secret-passphrase")
        // UNLIMITED, so the collector's send never suspends while the test sits between receives.
        val events = Channel<WifiEvent>(Channel.UNLIMITED)
        val collecting = launch(Dispatchers.Default) {
            WifiService(connectivity, WifiSpecifierFactory(), NetworkRequestFactory(), NoRetryFactory())
                .observeCredentials(credentials).collect { events.send(it) }
        }

        val callback = withTimeout(60_000) {
            // Polls every 10 ms because the request is registered by the collector on
            // Dispatchers.Default. single then fails unless exactly one callback exists.
            while (shadowOf(connectivity).networkCallbacks.isEmpty()) delay(10)
            shadowOf(connectivity).networkCallbacks.single()
        }
        callback.onAvailable(ShadowNetwork.newInstance(1))
        assertEquals(WifiEvent.Available, withTimeout(60_000) { events.receive() })
        callback.onUnavailable()
        assertEquals(WifiEvent.Unavailable(credentials), withTimeout(60_000) { events.receive() })

        val specifier = WifiService(connectivity, WifiSpecifierFactory(), NetworkRequestFactory(), NoRetryFactory())
            .createNetworkSpecifier(credentials)
        // Only the SSID is checked, through the specifier's string form.
        assertTrue(specifier.toString().contains("vehicle-ap"))
        // runBlocking waits for its child coroutines, so the collector is cancelled to let the
        // test return.
        collecting.cancel()
    }
}
