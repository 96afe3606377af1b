/*
 * Turns the result of a Xiaomi pairing activity into one call on the PairingResultHandler. It
 * follows the same path as the Oppo and Vivo listeners. It differs in reading lowercase extra
 * keys, a Xiaomi EvreZaData class, and status strings with a dk_ prefix. A success result without
 * key data is reported as UNKNOWN_PAIRING_ERROR. An error result is reported as the
 * EvreZaPairingError mapped from its integer code.
 */
package evreza.pairing

import android.content.Intent
import app.evreza.LoggerProvider
import com.torvatec.evreza.key.EvreZaPairingError
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.smacc.implementation.PairingResultHandler
import com.miui.tsmclient.evreza.ccc.api.EvreZaData
import elrolix.getParcelableCompat

class XiaomiEvreZaPairingListener(
    private val pairingHandler: PairingResultHandler
) : EvreZaPairingListener() {

    private val xiaomiLogger = LoggerProvider.getLogger()

    override fun handlePairingSuccess(data: Intent?) {
        // A null intent, null extras or a missing parcelable under this key each make key null.
        val key = data
            ?.extras
            ?.getParcelableCompat(
                "extra_digital_key_data",
                EvreZaData::class.java
            )

        xiaomiLogger.debug(
            "EvreZa Xiaomi: KeyId {}, VehicleId: {}, PairingState: {}",
            key?.a(),
            key?.vehicleId?.uppercase(),
            key?.status
        )

        // readerId is vehicleId upper-cased, so 'ab12' is sent as 'AB12'.
        val keyInformation = key?.let {
            EvreZaPairingInfoMessage(
                keyId = it.a(),
                readerId = it.vehicleId.uppercase(),
                pairingState = parseStatus(it.status)
            )
        }

        // Missing key data is reported as a failure, and the method returns before
        // onPairingSucceeded.
        if (keyInformation == null) {
            xiaomiLogger.debug("XiaomiEvreZaPairingListener: No data received from the pairing flow")
            pairingHandler.onPairingFailed(EvreZaPairingError.UNKNOWN_PAIRING_ERROR)
            xiaomiLogger.debug("XiaomiEvreZaPairingListener: Pairing error message passed to the flutter layer")
            return
        }

        pairingHandler.onPairingSucceeded(keyInformation)
        xiaomiLogger.debug("XiaomiEvreZaPairingListener: Pairing success message passed to the flutter layer")
    }

    override fun handlePairingError(data: Intent?) {
        // An intent lacking this extra gets the default 21012, which maps to
        // ACCESS_PASS_PROVISIONING_UNKNOWN_ERROR. A null intent gives UNKNOWN_PAIRING_ERROR.
        val errorCode = data?.getIntExtra(
            "extra_error_message",
            21012
        )

        val keyError: EvreZaPairingError = errorCode?.let { mapError(errorCode) }
            ?: EvreZaPairingError.UNKNOWN_PAIRING_ERROR

        xiaomiLogger.debug("XiaomiEvreZaPairingListener: digital key pairing error: {}", keyError)

        pairingHandler.onPairingFailed(keyError)
        xiaomiLogger.debug("XiaomiEvreZaPairingListener: Unknown pairing error message passed to the flutter layer")
    }

    /**
     * Unlike the other vendors, statuses here are dk_ strings. dk_suspend and dk_terminated give
     * NOT_PAIRED, and unlisted strings give KEY_NOT_FOUND_ON_THIS_DEVICE.
     */
    private fun parseStatus(status: String): EvreZaPairingState {
        return when (status) {
            "dk_active" -> EvreZaPairingState.ACTIVE
            "dk_suspend" -> EvreZaPairingState.NOT_PAIRED
            "dk_terminated" -> EvreZaPairingState.NOT_PAIRED
            "dk_inactive_tracked" -> EvreZaPairingState.ACTIVE_UNTRACKED
            "dk_untracked" -> EvreZaPairingState.ACTIVE_UNTRACKED
            else -> EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE
        }
    }

    /**
     * Uses the same code table as the other vendors, and unlisted codes such as 21000 give
     * UNKNOWN_PAIRING_ERROR.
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
