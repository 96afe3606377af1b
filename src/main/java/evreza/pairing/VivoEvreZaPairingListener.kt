/*
 * Turns the result of a Vivo pairing activity into one call on the PairingResultHandler. A success
 * result is read through getParcelableCompat as a Vivo EvreZaData parcelable under its own extra
 * key. It is then turned into an EvreZaPairingInfoMessage and reported, and missing data is
 * reported as UNKNOWN_PAIRING_ERROR. An error result reads an integer code extra and reports the
 * mapped EvreZaPairingError. Status strings and error codes map the same way as in the Oppo
 * listener.
 */
package evreza.pairing

import android.content.Intent
import app.evreza.LoggerProvider
import com.torvatec.evreza.key.EvreZaPairingError
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.smacc.implementation.PairingResultHandler
import com.vivo.evreza.ccc.api.EvreZaData
import elrolix.getParcelableCompat

class VivoEvreZaPairingListener(
    private val pairingHandler: PairingResultHandler
) : EvreZaPairingListener() {

    private val vivoLogger = LoggerProvider.getLogger()

    override fun handlePairingSuccess(data: Intent?) {
        // getParcelableCompat is given the class explicitly. A null from any step of the chain
        // leads to the failure branch below.
        val key = data
            ?.extras
            ?.getParcelableCompat(
                "EXTRA_DIGITAL_KEY_DATA",
                EvreZaData::class.java
            )

        vivoLogger.debug(
            "EvreZa vivo: KeyId {} \n" +
                    "VehicleId: {}\n" +
                    "PairingState: {}\"", key?.evreZaId,
            key?.vehicleId?.uppercase(),
            key?.status
        )

        // keyId comes from evreZaId, and readerId is vehicleId upper-cased, so 'ab12' becomes
        // 'AB12'.
        val keyInformation = key?.let {
            EvreZaPairingInfoMessage(
                keyId = it.evreZaId,
                readerId = it.vehicleId.uppercase(),
                pairingState = parseStatus(it.status)
            )
        }
        // Missing key data means failure with UNKNOWN_PAIRING_ERROR and an early return, so
        // onPairingSucceeded is not called.
        if (keyInformation == null) {
            vivoLogger.debug("VivoEvreZaPairingListener: No data received from the pairing flow")
            pairingHandler.onPairingFailed(EvreZaPairingError.UNKNOWN_PAIRING_ERROR)
            vivoLogger.debug("VivoEvreZaPairingListener: Pairing error message passed to the flutter layer")
            return
        }

        pairingHandler.onPairingSucceeded(keyInformation)
        vivoLogger.debug("VivoEvreZaPairingListener: Pairing success message passed to the flutter layer")
    }

    override fun handlePairingError(data: Intent?) {
        // An intent without this extra yields 21012, which maps to
        // ACCESS_PASS_PROVISIONING_UNKNOWN_ERROR. A null intent yields null and then
        // UNKNOWN_PAIRING_ERROR.
        val errorCode = data?.getIntExtra(
            "EXTRA_ERROR_MESSAGE",
            21012
        )

        val keyError: EvreZaPairingError = errorCode?.let { mapError(errorCode) }
            ?: EvreZaPairingError.UNKNOWN_PAIRING_ERROR

        vivoLogger.debug("VivoEvreZaPairingListener: digital key pairing error: {}", keyError)

        pairingHandler.onPairingFailed(keyError)
        vivoLogger.debug("VivoEvreZaPairingListener: Unknown pairing error message passed to the flutter layer")
    }

    /**
     * Exact-match mapping: suspended and terminated give NOT_PAIRED, and any unlisted string gives
     * KEY_NOT_FOUND_ON_THIS_DEVICE.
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
     * Any code not listed, such as 21000, becomes UNKNOWN_PAIRING_ERROR.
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
