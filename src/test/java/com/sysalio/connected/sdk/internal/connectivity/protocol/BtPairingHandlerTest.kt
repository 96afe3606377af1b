/*
 * Drives the Bluetooth pairing handler against Robolectric's shadow adapter, with the head unit
 * already bonded and its SPP socket closed beforehand. The callback collects only errors. Each
 * requestPairing must end in PAIRING_FAILED, and the second failure shows that the first request
 * was finished rather than left pending.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol

import android.Manifest
import android.bluetooth.BluetoothAdapter
import com.sysalio.connected.sdk.util.ContextWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BtPairingHandlerTest {

    private val mac = "00:11:22:33:AA:BB"
    private val sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    @Test
    fun aFailedSocketToABondedHeadUnitEndsTheRequest() {
        val app = RuntimeEnvironment.getApplication()
        // BLUETOOTH_CONNECT is granted so the adapter and device calls are not refused for a
        // missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(mac)
        // Lists the device as bonded, so the handler sees a head unit that is already paired.
        shadowOf(adapter).setBondedDevices(setOf(device))
        // The head unit does not take the RFCOMM connection.
        device.createRfcommSocketToServiceRecord(sppUuid).close()

        val handler = BtPairingHandlerProvider.createInstance()
            .createBtPairingHandler(ContextWrapper(app), PairingBroadcastReceiver(), sppUuid)
        val errors = mutableListOf<BtPairingError>()
        handler.registerCallback(object : BtPairingCallback {
            override fun onStarted() {}
            override fun onSuccess() {}
            override fun onUserDeclined() {}
            override fun onError(error: BtPairingError) { errors += error }
        })

        // The error must reach the callback before requestPairing returns, because the list is
        // checked at once without waiting.
        handler.requestPairing(mac)
        assertEquals(listOf(BtPairingError.PAIRING_FAILED), errors)
        // The request is over, so a new one is taken rather than refused as pending.
        handler.requestPairing(mac)
        assertEquals(listOf(BtPairingError.PAIRING_FAILED, BtPairingError.PAIRING_FAILED), errors)
    }
}
