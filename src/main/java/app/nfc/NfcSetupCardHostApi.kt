/*
 * Bridges setup-card calls to Android NFC reader mode and ISO-DEP. executeEvreZaSetupCardCommand
 * checks the adapter and host activity, stores its callback and turns on reader mode. The first
 * tag then runs onCardDiscovered, which connects, sends the command and keeps the connection in
 * card. discoverEvreZaSetupCard sends further APDUs only to that stored card, matched by its hex
 * id. Failures come back as a success Result whose NfcError field is set, never as Result.failure.
 */
package app.nfc

import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import com.torvatec.evreza.EvreZaSetupCardCommand
import com.torvatec.evreza.EvreZaSetupCardDiscoveryResponse
import com.torvatec.evreza.EvreZaSetupCardRequest
import com.torvatec.evreza.EvreZaSetupCardResponse
import com.torvatec.evreza.NfcError
import java.io.IOException

/**
 * Talks to a digital key setup card over NFC (ISO-DEP). The discovery command finds a card in the
 * host activity's reader mode and sends it the given command APDU; later requests exchange APDUs
 * with that card. Commands and answers travel as hex strings.
 */
class NfcSetupCardHostApi(private val context: Context) : NativeNfcHostApi {
    /** The activity reader mode runs in; set while the plugin is attached to one. */
    var activity: Activity? = null

    private var card: IsoDep? = null
    /**
     * Callback of a discovery still waiting for a tag; onCardDiscovered and
     * stopDiscoveringEvreZaSetupCard both set it to null when they answer it.
     */
    private var pendingDiscovery: ((Result<EvreZaSetupCardDiscoveryResponse>) -> Unit)? = null

    override fun phoneSupportsNfc(): Boolean = NfcAdapter.getDefaultAdapter(context) != null

    override fun executeEvreZaSetupCardCommand(
        command: String,
        callback: (Result<EvreZaSetupCardDiscoveryResponse>) -> Unit,
    ) {
        val adapter = NfcAdapter.getDefaultAdapter(context)
        val host = activity
        // Checks run in this order, so isEnabled is read only on a non-null adapter, and a missing
        // activity is reported only when NFC itself is usable.
        val error = when {
            adapter == null -> NfcError.NFC_NOT_SUPPORTED
            !adapter.isEnabled -> NfcError.NFC_DISABLED
            host == null -> NfcError.NO_ACTIVITY
            else -> null
        }
        if (error != null) {
            callback(Result.success(EvreZaSetupCardDiscoveryResponse(null, error)))
            return
        }
        // Stored before reader mode starts, so a tag found at once already sees the callback.
        pendingDiscovery = callback
        adapter!!.enableReaderMode(
            host,
            { tag -> onCardDiscovered(tag, command) },
            NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
            null,
        )
    }

    private fun onCardDiscovered(tag: Tag, command: String) {
        val callback = pendingDiscovery ?: return
        pendingDiscovery = null
        val response = try {
            // A tag without ISO-DEP becomes an IOException, so it gets the same
            // COMMUNICATION_ERROR as a failed exchange.
            val isoDep = IsoDep.get(tag) ?: throw IOException("Not an ISO-DEP card")
            isoDep.connect()
            isoDep.transceive(command.hexToBytes())
            card = isoDep
            // The identifier is the uppercase hex of the tag id, e.g. bytes 0x04, 0xA1 give
            // "04A1", and later requests must send it back unchanged.
            EvreZaSetupCardDiscoveryResponse(tag.id.toHex(), null)
        } catch (e: IOException) {
            EvreZaSetupCardDiscoveryResponse(null, NfcError.COMMUNICATION_ERROR)
        }
        callback(Result.success(response))
    }

    override fun discoverEvreZaSetupCard(
        request: EvreZaSetupCardRequest,
        callback: (Result<EvreZaSetupCardResponse>) -> Unit,
    ) {
        val isoDep = card
        // Compared as exact strings, so a lowercase identifier never matches the uppercase hex
        // from toHex.
        if (isoDep == null || isoDep.tag.id.toHex() != request.cardIdentifier) {
            callback(Result.success(EvreZaSetupCardResponse(null, NfcError.CARD_NOT_FOUND)))
            return
        }
        // Null data becomes an empty array, so SELECT then carries a zero-length application id.
        val apdu = when (request.command) {
            EvreZaSetupCardCommand.SELECT -> selectApdu(request.data.orEmpty().hexToBytes())
            EvreZaSetupCardCommand.TRANSCEIVE -> request.data.orEmpty().hexToBytes()
        }
        val response = try {
            EvreZaSetupCardResponse(isoDep.transceive(apdu).toHex(), null)
        } catch (e: IOException) {
            EvreZaSetupCardResponse(null, NfcError.COMMUNICATION_ERROR)
        }
        callback(Result.success(response))
    }

    override fun stopDiscoveringEvreZaSetupCard() {
        activity?.let { NfcAdapter.getDefaultAdapter(context)?.disableReaderMode(it) }
        pendingDiscovery?.invoke(Result.success(EvreZaSetupCardDiscoveryResponse(null, NfcError.CANCELLED)))
        pendingDiscovery = null
    }

    override fun stopNfcCommunication() {
        try {
            card?.close()
        } catch (e: IOException) {
            // The card is gone either way.
        }
        card = null
    }

    /** ISO 7816-4 SELECT by application id. */
    private fun selectApdu(aid: ByteArray): ByteArray =
        byteArrayOf(0x00, 0xA4.toByte(), 0x04, 0x00, aid.size.toByte()) + aid + byteArrayOf(0x00)

    private fun ByteArray.toHex(): String = joinToString("") { "%02X".format(it) }

    /**
     * Reads two characters per byte, e.g. "0aFF" gives 0x0A and 0xFF; an odd length leaves a last
     * one-digit byte, and a non-hex character makes toInt throw NumberFormatException.
     */
    private fun String.hexToBytes(): ByteArray = chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}
