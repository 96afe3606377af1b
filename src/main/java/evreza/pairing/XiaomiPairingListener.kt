/*
 * Handles pairing results whose extras use lowercase key names and whose status strings are the
 * dk_ values held in the companion object. The base class routes each result by its code. The
 * error path then maps the integer extra with toPairingError, and the success path builds an
 * EvreZaPairingInfoMessage from EvreZaData. Each path ends in one pairingFailed or
 * pairingSucceeded call on PairingResultHandler.
 */
package evreza.pairing

import android.content.Intent
import com.torvatec.evreza.key.EvreZaPairingError
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.smacc.implementation.PairingResultHandler
import com.miui.tsmclient.evreza.ccc.api.EvreZaData
import evreza.getParcelableCompat

class XiaomiPairingListener(
    val pairingHandler: PairingResultHandler,
) : BasePairingListener() {

    override fun handlePairingError(intent: Intent?) {
        // With no such extra, the default 21012 gives ACCESS_PASS_PROVISIONING_UNKNOWN_ERROR.
        // errorCode is null only when the intent is null, and that case gives
        // UNKNOWN_PAIRING_ERROR.
        val errorCode = intent?.getIntExtra(EXTRA_ERROR_MESSAGE, 21012)
        val result = errorCode?.let { toPairingError(it) } ?: EvreZaPairingError.UNKNOWN_PAIRING_ERROR

        logger.debug("XiaomiEvreZaPairingListener: digital key pairing error: {}", result)
        pairingHandler.pairingFailed(result)
        logger.debug("XiaomiEvreZaPairingListener: Unknown pairing error message passed to the flutter layer")
    }

    override fun handlePairingSuccess(intent: Intent?) {
        // This is null when the intent or its extras are null, or when nothing comes back for this
        // key.
        val data = intent?.extras?.getParcelableCompat("extra_digital_key_data", EvreZaData::class.java)
        logger.debug("EvreZa Xiaomi: KeyId {}, VehicleId: {}, PairingState: {}", data?.keyId, data?.vehicleId?.uppercase(), data?.status)

        // readerId is vehicleId uppercased, so "ab12" gives "AB12", while keyId passes through
        // unchanged.
        val evreZaPairingInfoMessage = data?.let {
            EvreZaPairingInfoMessage(
                keyId = it.keyId,
                readerId = (it.vehicleId).uppercase(),
                pairingState = toPairingState(it.status),
            )
        }

        // A null message still ends the flow, as a failure with UNKNOWN_PAIRING_ERROR.
        if (evreZaPairingInfoMessage == null) {
            logger.debug("XiaomiEvreZaPairingListener: No data received from the pairing flow")
            pairingHandler.pairingFailed(EvreZaPairingError.UNKNOWN_PAIRING_ERROR)
            logger.debug("XiaomiEvreZaPairingListener: Pairing error message passed to the flutter layer")
        } else {
            pairingHandler.pairingSucceeded(evreZaPairingInfoMessage)
            logger.debug("XiaomiEvreZaPairingListener: Pairing success message passed to the flutter layer")
        }
    }

    fun toPairingState(value: String): EvreZaPairingState {
        return when (value) {
            // Values are matched exactly against the lowercase dk_ constants, so "DK_ACTIVE" in
            // capitals would fall to the else branch.
            DK_ACTIVE -> EvreZaPairingState.ACTIVE
            DK_UNTRACKED -> EvreZaPairingState.ACTIVE_UNTRACKED

            // Both untracked and inactive-tracked keys report ACTIVE_UNTRACKED, the same as the
            // other listeners do for their status strings.
            DK_INACTIVE_TRACKED -> EvreZaPairingState.ACTIVE_UNTRACKED
            DK_TERMINATED, DK_SUSPEND -> EvreZaPairingState.NOT_PAIRED

            else -> {
                // we always should get something from above cases, but if not
                // we set the state as KEY_NOT_FOUND_ON_THIS_DEVICE
                EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE
            }
        }
    }

    /**
     * Codes not in this table, such as 21003, become UNKNOWN_PAIRING_ERROR.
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

    /**
     * These are the error key and status strings this listener expects in the result intent. The
     * success data key is written inline in handlePairingSuccess instead.
     */
    companion object {
        private const val EXTRA_ERROR_MESSAGE = "extra_error_message"
        private const val DK_ACTIVE = "dk_active"
        private const val DK_SUSPEND = "dk_suspend"
        private const val DK_UNTRACKED = "dk_untracked"
        private const val DK_TERMINATED = "dk_terminated"
        private const val DK_INACTIVE_TRACKED = "dk_inactive_tracked"
    }
}
