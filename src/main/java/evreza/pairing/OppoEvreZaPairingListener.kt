/*
 * Turns the result of an Oppo-family pairing activity into one call on the PairingResultHandler.
 * On success it reads an EvreZaData parcelable from the intent extras and upper-cases the vehicle
 * id into readerId. It maps the status string to an EvreZaPairingState and reports success, or
 * reports UNKNOWN_PAIRING_ERROR if no key data is found. On error it reads an integer error code
 * extra and maps it to an EvreZaPairingError. Each result leads to exactly one handler call,
 * either success or failure.
 */
package evreza.pairing

import android.content.Intent
import app.evreza.LoggerProvider
import com.torvatec.evreza.key.EvreZaPairingError
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.smacc.implementation.PairingResultHandler
import org.solrafen.android.ccc.evreza.EvreZaData

/**
 *  Handles Pairing specific for oppo devices. The "handlePairingSuccess" and the "handlePairingError"
 *  functions will be called from the [EvreZaPairingListener] class if the oppo activity is started for the pairing
 *  process.
 *
 *  @property pairingHandler: used to notify the flutter layer if the pairing was successful or not with error messages.
 */
class OppoEvreZaPairingListener(private val pairingHandler: PairingResultHandler) : EvreZaPairingListener() {

    private val oppoLogger = LoggerProvider.getLogger()

    override fun handlePairingSuccess(data: Intent?) {
        // The chain yields null when the intent, its extras or the parcelable under this key is
        // missing.
        val key = data
            ?.extras
            ?.getParcelable<EvreZaData>("org.solrafen.android.evreza.extra.DIGITAL_KEY_DATA")

        oppoLogger.debug(
            "EvreZa oppo: KeyId {} VehicleId: {} airingState: {}",
            key?.e,
            key?.vehicleId?.uppercase(),
            key?.status
        )

        // readerId is the vehicle id upper-cased, so 'ab12' becomes 'AB12'.
        val keyInformation = key?.let {
            EvreZaPairingInfoMessage(
                keyId = it.e,
                readerId = it.vehicleId.uppercase(),
                pairingState = parseStatus(it.status)
            )
        }

        // A break anywhere in the extraction chain ends here as a failure, never as a success with
        // empty fields.
        if (keyInformation == null) {
            oppoLogger.debug("OppoEvreZaPairingListener: No data received from the pairing flow")
            pairingHandler.onPairingFailed(EvreZaPairingError.UNKNOWN_PAIRING_ERROR)
            oppoLogger.debug("OppoEvreZaPairingListener: Pairing error message passed to the flutter layer")
            return
        }

        pairingHandler.onPairingSucceeded(keyInformation)
        oppoLogger.debug("OppoEvreZaPairingListener: Pairing success message passed to the flutter layer")
    }

    override fun handlePairingError(data: Intent?) {
        // An intent without this extra gets the default 21012, which maps to
        // ACCESS_PASS_PROVISIONING_UNKNOWN_ERROR. Only a null intent leaves errorCode null.
        val errorCode = data?.getIntExtra(
            "org.solrafen.android.extra.ERROR_MESSAGE",
            21012
        )

        oppoLogger.debug("OppoEvreZaPairingListener: digital key pairing error form oppo: {}", errorCode)

        // A null errorCode falls back to UNKNOWN_PAIRING_ERROR.
        val keyError: EvreZaPairingError = errorCode?.let { mapError(errorCode) }
            ?: EvreZaPairingError.UNKNOWN_PAIRING_ERROR

        oppoLogger.debug("OppoEvreZaPairingListener: digital key pairing error: {}", keyError)

        pairingHandler.onPairingFailed(keyError)
        oppoLogger.debug("OppoEvreZaPairingListener: Unknown pairing error message passed to the flutter layer")
    }

    /**
     * Matches exact status strings. Suspended and terminated both become NOT_PAIRED, and any
     * unlisted string becomes KEY_NOT_FOUND_ON_THIS_DEVICE.
     */
    private fun parseStatus(status: String): EvreZaPairingState {
        return when (status) {
            "STATUS_ACTIVE" -> EvreZaPairingState.ACTIVE
            "STATUS_SUSPENDED" -> EvreZaPairingState.NOT_PAIRED
            "STATUS_TERMINATED" -> EvreZaPairingState.NOT_PAIRED
            "STATUS_INACTIVE_TRACKED" -> EvreZaPairingState.ACTIVE_UNTRACKED
            "STATUS_UNTRACKED" -> EvreZaPairingState.ACTIVE_UNTRACKED
            else -> EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE
        }
    }

    /**
     * Codes outside the ten listed, for example 21000, map to UNKNOWN_PAIRING_ERROR.
     */
    private fun mapError(error: Int): EvreZaPairingError {
        return when (error) {
            21009 -> EvreZaPairingError.NFC_OFF
            21010 -> EvreZaPairingError.BLE_OFF
            21011 -> EvreZaPairingError.UWB_OFF
            21007 -> EvreZaPairingError.NO_SCREEN_LOCK
            21005 -> EvreZaPairingError.NON_RETRYABLE_TRACK_KEY_ERROR
            21021 -> EvreZaPairingError.VEHICLE_INCOMPATIBLE
            21012 -> EvreZaPairingError.ACCESS_PASS_PROVISIONING_UNKNOWN_ERROR
            21004 -> EvreZaPairingError.ACCESS_PASS_PROVISIONING_USER_CANCELED_ERROR
            21008 -> EvreZaPairingError.KEY_SERVER_UNREACHABLE
            21001 -> EvreZaPairingError.OWNER_PAIRING_ALREADY_IN_PROGRESS
            else -> EvreZaPairingError.UNKNOWN_PAIRING_ERROR
        }
    }
}
