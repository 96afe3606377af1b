/*
 * Checks that PriorityBasedBandSelector picks, from two offered access points with one SSID, the
 * one on the highest band the phone supports. Both select helpers offer a fixed list holding the 5
 * GHz and 6 GHz credentials. They return the first non-null selection from observeConnection
 * within 60 seconds. The first test answers the band questions through a fixed WifiController. The
 * second goes through MulticastLockController over Robolectric's WifiManager shadow.
 */
package com.sysalio.carconnectionevo.services.wifi

import android.net.MacAddress
import android.net.wifi.WifiManager
import com.sysalio.carconnectionevo.models.wifi.BandSpecificBssid
import com.sysalio.carconnectionevo.models.wifi.BandSpecificBssid.BandFrequency
import com.sysalio.carconnectionevo.providers.EventFlowProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wifi.Bssid
import wifi.VehicleAccessPointCredentials

@RunWith(RobolectricTestRunner::class)
class PriorityBasedBandSelectorTest {

    /**
     * The first argument is null, the SSID is vehicle-ap, then come the passphrase and the
     * band-specific BSSID the selector chooses between.
     */
    private fun credentials(band: BandFrequency, mac: String) = VehicleAccessPointCredentials(
        null, "vehicle-ap", "secret", BandSpecificBssid(band, Bssid(MacAddress.fromString(mac))),
    )

    private val on5Ghz = credentials(BandFrequency.Ghz5, "02:00:00:00:00:05")
    private val on6Ghz = credentials(BandFrequency.Ghz6, "02:00:00:00:00:06")

    private fun select(supports6Ghz: Boolean, supports5Ghz: Boolean) = select(object : WifiController {
        override fun is6GHzBandSupported() = supports6Ghz
        override fun is5GHzBandSupported() = supports5Ghz
        override fun isWifiEnabled() = true
        override fun acquireMulticastLock() {}
        override fun releaseMulticastLock() {}
    })

    private fun select(phoneWifi: WifiController): VehicleAccessPointCredentials = runBlocking {
        val offered = object : EventFlowProvider {
            // A MutableStateFlow already holds its value, so a collector gets the list at once.
            // Each call builds a new flow.
            override fun getEventFlow() = MutableStateFlow<List<VehicleAccessPointCredentials>?>(listOf(on5Ghz, on6Ghz))
        }
        withTimeout(60_000) {
            // filterNotNull passes over any null emission, and first cancels the collection after
            // one selection.
            PriorityBasedBandSelector(phoneWifi, offered, Dispatchers.Default).observeConnection().filterNotNull().first()
        }
    }

    @Test
    fun prefersTheHighestBandThePhoneSupportsAndFallsBackToTheSsidAlone() {
        assertEquals(on6Ghz, select(supports6Ghz = true, supports5Ghz = true))
        assertEquals(on5Ghz, select(supports6Ghz = false, supports5Ghz = true))

        // With neither band supported, the result keeps the SSID but has no band-specific BSSID.
        val fallback = select(supports6Ghz = false, supports5Ghz = false)
        assertEquals("vehicle-ap", fallback.ssid)
        assertNull(fallback.bandSpecificBssid)
    }

    @Test
    fun aPhoneWithFiveButNotSixGhzGetsTheFiveGhzAccessPoint() {
        val context = RuntimeEnvironment.getApplication()
        // Only 5 GHz support is set on the shadow, and 6 GHz is left at the shadow's default. The
        // expected result is the 5 GHz entry.
        shadowOf(context.getSystemService(WifiManager::class.java)).setIs5GHzBandSupported(true)
        assertEquals(on5Ghz, select(MulticastLockController(context)))
    }
}
