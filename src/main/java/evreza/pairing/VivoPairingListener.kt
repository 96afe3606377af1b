/*
 * Converts a pairing activity result into a single pairingFailed or pairingSucceeded call on
 * PairingResultHandler, after the base class has chosen the path by result code. The error path
 * maps the integer extra through toPairingError. The success path reads EvreZaData with
 * getParcelableCompat and maps its status string through toPairingState. Unknown codes and
 * statuses fall back to fixed enum values rather than failing.
 */
package evreza.pairing

import android.content.Intent
import com.torvatec.evreza.key.EvreZaPairingError
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.smacc.implementation.PairingResultHandler
import com.vivo.evreza.ccc.api.EvreZaData
import evreza.getParcelableCompat

/**
 * Reads pairing results with the plain EXTRA_ key names and this EvreZaData, whose key field
 * is evreZaId rather than keyId.
 */
class VivoPairingListener(
    val pairingHandler: PairingResultHandler,
) : BasePairingListener() {

    override fun handlePairingError(intent: Intent?) {
        // If the intent lacks this extra, 21012 is used and becomes
        // ACCESS_PASS_PROVISIONING_UNKNOWN_ERROR. Only a null intent leads to
        // UNKNOWN_PAIRING_ERROR.
        val errorCode = intent?.getIntExtra("EXTRA_ERROR_MESSAGE", 21012)
        val result = errorCode?.let { toPairingError(it) } ?: EvreZaPairingError.UNKNOWN_PAIRING_ERROR

        logger.debug("VivoEvreZaPairingListener: digital key pairing error: {}", result)
        pairingHandler.pairingFailed(result)
        logger.debug("VivoEvreZaPairingListener: Unknown pairing error message passed to the flutter layer")
    }

    override fun handlePairingSuccess(intent: Intent?) {
        // This is null when the intent or its extras are null, or when nothing comes back for this
        // key, and that sends the flow to the failure branch below.
        val data = intent?.extras?.getParcelableCompat("EXTRA_DIGITAL_KEY_DATA", EvreZaData::class.java)
        logger.debug("EvreZa vivo: KeyId {} \nVehicleId: {}\nPairingState: {}\"", data?.evreZaId, data?.vehicleId?.uppercase(), data?.status)

        // The message takes its keyId from evreZaId and its readerId from the uppercased
        // vehicleId, so "ab12" becomes "AB12".
        val evreZaPairingInfoMessage = data?.let {
            EvreZaPairingInfoMessage(
                keyId = it.evreZaId,
                readerId = (it.vehicleId).uppercase(),
                pairingState = toPairingState(it.status),
            )
        }

        // Missing data is reported as UNKNOWN_PAIRING_ERROR, so each call still ends in exactly
        // one handler callback.
        if (evreZaPairingInfoMessage == null) {
            logger.debug("VivoEvreZaPairingListener: No data received from the pairing flow")
            pairingHandler.pairingFailed(EvreZaPairingError.UNKNOWN_PAIRING_ERROR)
            logger.debug("VivoEvreZaPairingListener: Pairing error message passed to the flutter layer")
        } else {
            pairingHandler.pairingSucceeded(evreZaPairingInfoMessage)
            logger.debug("VivoEvreZaPairingListener: Pairing success message passed to the flutter layer")
        }
    }

    /**
     * The match is exact, so "status_active" is not ACTIVE but KEY_NOT_FOUND_ON_THIS_DEVICE.
     */
    fun toPairingState(value: String): EvreZaPairingState {
        return when (value) {
            "STATUS_ACTIVE" -> EvreZaPairingState.ACTIVE

            "STATUS_UNTRACKED",
            "STATUS_INACTIVE_TRACKED",
            -> EvreZaPairingState.ACTIVE_UNTRACKED

            "STATUS_TERMINATED",
            "STATUS_SUSPENDED",
            -> EvreZaPairingState.NOT_PAIRED

            else -> {
                EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE
            }
        }
    }

    /**
     * This is the same code table as the other listeners, and any unlisted value becomes
     * UNKNOWN_PAIRING_ERROR.
     */
    fun toPairingError(value: Int): EvreZaPairingError {
        return when (value) {
            21001 -> EvreZaPairingError.OWNER_PAIRING_ALREADY_IN_PROGRESS
            21004 -> EvreZaPairingError.ACCESS_PASS_PROVISIONING_USER_CANCELED_ERROR
            21005 -> EvreZaPairingError.NON_RETRYABLE_TRACK_KEY_ERROR
            21007 -> EvreZaPairingError.NO_SCREEN_LOCK
            21008 -> EvreZaPairingError.KEY_SERVER_UNREACHABLE
            21009 -> EvreZaPairingError.NFC_OFF
            21010 -> EvreZaPairingError.BLE_OFF
            21011 -> EvreZaPairingError.UWB_OFF
            21012 -> EvreZaPairingError.ACCESS_PASS_PROVISIONING_UNKNOWN_ERROR
            21021 -> EvreZaPairingError.VEHICLE_INCOMPATIBLE
            else -> EvreZaPairingError.UNKNOWN_PAIRING_ERROR
        }
    }
}
