/*
 * Checks that the vivo pairing listener and the CN client turn activity results and failures into
 * the pairing message that the handler resumes with. The pair helper runs the action inside
 * awaitPairing and blocks until the handler has a message.
 */
package evreza.pairing

import android.content.Intent
import app.dalrivo.CnEvreZaClient
import com.torvatec.cn.evreza.listener.CnEvreZaPairingError
import com.torvatec.cn.evreza.listener.CnPairingResultException
import com.torvatec.evreza.key.EvreZaPairingError
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.smacc.implementation.PairingResultHandler
import com.vivo.evreza.ccc.api.EvreZaData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Wallet pairing screens answer through activity results; the handler resumes the waiting pairing. */
@RunWith(RobolectricTestRunner::class)
class PairingResultsTest {
    /**
     * A new handler is made for each test, since JUnit creates a new instance for each test
     * method.
     */
    private val handler = PairingResultHandler()

    private fun pair(result: () -> Unit): EvreZaPairingInfoMessage = runBlocking { handler.awaitPairing(result) }

    @Test
    fun vivoPairingScreenResultsBecomePairingMessages() {
        val listener = VivoPairingListener(handler)
        val key = EvreZaData("key-1", "wba12345", "STATUS_ACTIVE", "WCC3", "OWNER")
        // The key data becomes a message with the key id, the VIN in upper case, and ACTIVE for
        // STATUS_ACTIVE.
        assertEquals(
            EvreZaPairingInfoMessage("key-1", "WBA12345", EvreZaPairingState.ACTIVE),
            pair { listener.onActivityResult(0, 21015, Intent().putExtra("EXTRA_DIGITAL_KEY_DATA", key)) },
        )
        // Success without key data is a failed pairing; a missing error code is the unknown provisioning error.
        assertEquals(EvreZaPairingError.UNKNOWN_PAIRING_ERROR, pair { listener.onActivityResult(0, 21016, Intent()) }.pairingError)
        assertEquals(EvreZaPairingError.ACCESS_PASS_PROVISIONING_UNKNOWN_ERROR, pair { listener.onActivityResult(0, 1, Intent()) }.pairingError)
    }

    @Test
    fun cnClientHandsOnTheMappedPairingError() {
        val client = CnEvreZaClient(RuntimeEnvironment.getApplication(), handler)
        val message = pair { client.onFailure(CnPairingResultException(CnEvreZaPairingError.WRONG_PASSWORD)) }
        // A failure maps to NOT_PAIRED, and the CN error is carried over under the same name.
        assertEquals(EvreZaPairingInfoMessage(pairingState = EvreZaPairingState.NOT_PAIRED, pairingError = EvreZaPairingError.WRONG_PASSWORD), message)
        handler.cancelPairing()
    }
}
