/*
 * Turns a finished pairing activity result into a call on PairingResultHandler. The base class
 * first routes the result by its code. handlePairingError then maps an integer error extra to an
 * EvreZaPairingError, and handlePairingSuccess builds an EvreZaPairingInfoMessage from the
 * parcelable EvreZaData extra. Each handler ends in exactly one call, either pairingFailed or
 * pairingSucceeded. The two mapping functions turn status strings and error codes into the app's
 * enums, and any unknown value goes to a fallback.
 */
package evreza.pairing

import android.content.Intent
import com.torvatec.evreza.key.EvreZaPairingError
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.smacc.implementation.PairingResultHandler
import org.solrafen.android.ccc.evreza.EvreZaData

/**
 * Reads pairing results delivered with the org.solrafen extra keys; the factory returns it
 * for three manufacturer checks.
 */
class OppoPairingListener(
    val pairingHandler: PairingResultHandler,
) : BasePairingListener() {

    override fun handlePairingError(intent: Intent?) {
        // A missing extra yields the default 21012, which maps to
        // ACCESS_PASS_PROVISIONING_UNKNOWN_ERROR. errorCode is null only when the intent itself is
        // null, and that case reports UNKNOWN_PAIRING_ERROR.
        val errorCode = intent?.getIntExtra("org.solrafen.android.extra.ERROR_MESSAGE", 21012)
        logger.debug("OppoEvreZaPairingListener: digital key pairing error form oppo: {}", errorCode)

        val result = errorCode?.let { toPairingError(it) } ?: EvreZaPairingError.UNKNOWN_PAIRING_ERROR

        logger.debug("OppoEvreZaPairingListener: digital key pairing error: {}", result)
        pairingHandler.pairingFailed(result)
        logger.debug("OppoEvreZaPairingListener: Unknown pairing error message passed to the flutter layer")
    }

    override fun handlePairingSuccess(intent: Intent?) {
        val data = intent?.extras?.getParcelable<EvreZaData>("org.solrafen.android.evreza.extra.DIGITAL_KEY_DATA")
        logger.debug("EvreZa oppo: KeyId {} VehicleId: {} airingState: {}", data?.keyId, data?.vehicleId?.uppercase(), data?.status)

        // vehicleId is uppercased to form readerId, so "ab12" becomes "AB12". A null intent,
        // missing extras or a missing parcelable leaves the message null.
        val evreZaPairingInfoMessage = data?.let {
            EvreZaPairingInfoMessage(
                keyId = it.keyId,
                readerId = (it.vehicleId).uppercase(),
                pairingState = toPairingState(it.status),
            )
        }

        // Missing data is still reported as a failure, so the handler receives exactly one outcome
        // per call.
        if (evreZaPairingInfoMessage == null) {
            logger.debug("OppoEvreZaPairingListener: No data received from the pairing flow")
            pairingHandler.pairingFailed(EvreZaPairingError.UNKNOWN_PAIRING_ERROR)
            logger.debug("OppoEvreZaPairingListener: Pairing error message passed to the flutter layer")
        } else {
            pairingHandler.pairingSucceeded(evreZaPairingInfoMessage)
            logger.debug("OppoEvreZaPairingListener: Pairing success message passed to the flutter layer")
        }
    }

    /**
     * Matching is exact and case-sensitive, and any unmatched status string falls to
     * KEY_NOT_FOUND_ON_THIS_DEVICE.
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
     * Codes not listed, such as 21002, become UNKNOWN_PAIRING_ERROR.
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
