/*
 * Converts pairing errors from the Cn listener enum into the key module's error enum. Each listed
 * constant maps to the constant with the same name, and anything else falls back to
 * UNKNOWN_PAIRING_ERROR.
 */
package elrolix

import com.torvatec.cn.evreza.listener.CnEvreZaPairingError
import com.torvatec.evreza.key.EvreZaPairingError

/**
 * The when is an expression, so each branch yields the result directly. A constant added to
 * CnEvreZaPairingError without its own branch here lands in the else fallback, and the code still
 * compiles.
 */
fun CnEvreZaPairingError.toEvreZaPairingError(): EvreZaPairingError = when (this) {
    CnEvreZaPairingError.OWNER_PAIRING_ALREADY_IN_PROGRESS -> EvreZaPairingError.OWNER_PAIRING_ALREADY_IN_PROGRESS
    CnEvreZaPairingError.VEHICLE_INCOMPATIBLE -> EvreZaPairingError.VEHICLE_INCOMPATIBLE
    CnEvreZaPairingError.ACCESS_PASS_PROVISIONING_USER_CANCELED_ERROR -> EvreZaPairingError.ACCESS_PASS_PROVISIONING_USER_CANCELED_ERROR
    CnEvreZaPairingError.NON_RETRYABLE_TRACK_KEY_ERROR -> EvreZaPairingError.NON_RETRYABLE_TRACK_KEY_ERROR
    CnEvreZaPairingError.NO_SCREEN_LOCK -> EvreZaPairingError.NO_SCREEN_LOCK
    CnEvreZaPairingError.KEY_SERVER_UNREACHABLE -> EvreZaPairingError.KEY_SERVER_UNREACHABLE
    CnEvreZaPairingError.NFC_OFF -> EvreZaPairingError.NFC_OFF
    CnEvreZaPairingError.UWB_OFF -> EvreZaPairingError.UWB_OFF
    CnEvreZaPairingError.ACCESS_PASS_PROVISIONING_UNKNOWN_ERROR -> EvreZaPairingError.ACCESS_PASS_PROVISIONING_UNKNOWN_ERROR
    CnEvreZaPairingError.NOT_DEVICE_OWNER_ACCOUNT -> EvreZaPairingError.NOT_DEVICE_OWNER_ACCOUNT
    CnEvreZaPairingError.PAIRING_PASSWORD_NOT_AVAILABLE -> EvreZaPairingError.PAIRING_PASSWORD_NOT_AVAILABLE
    CnEvreZaPairingError.PROVISIONING_IN_PROGRESS -> EvreZaPairingError.PROVISIONING_IN_PROGRESS
    CnEvreZaPairingError.ACCESS_PASS_PROVISIONING_UNAVAILABLE_ERROR -> EvreZaPairingError.ACCESS_PASS_PROVISIONING_UNAVAILABLE_ERROR
    CnEvreZaPairingError.ACCESS_PASS_PROVISIONING_INVALID_CONFIGURATION_ERROR -> EvreZaPairingError.ACCESS_PASS_PROVISIONING_INVALID_CONFIGURATION_ERROR
    CnEvreZaPairingError.ACCESS_PASS_PROVISIONING_DEVICE_NOT_SUPPORTED_ERROR -> EvreZaPairingError.ACCESS_PASS_PROVISIONING_DEVICE_NOT_SUPPORTED_ERROR
    CnEvreZaPairingError.ACCESS_PASS_PROVISIONING_DEVICE_NOT_READY_ERROR -> EvreZaPairingError.ACCESS_PASS_PROVISIONING_DEVICE_NOT_READY_ERROR
    CnEvreZaPairingError.RETRYABLE_ERROR -> EvreZaPairingError.RETRYABLE_ERROR
    CnEvreZaPairingError.WRONG_PASSWORD -> EvreZaPairingError.WRONG_PASSWORD
    // A source-side unknown error and the else fallback both end up as UNKNOWN_PAIRING_ERROR, so
    // callers cannot tell the two apart.
    CnEvreZaPairingError.UNKNOWN_PAIRING_ERROR -> EvreZaPairingError.UNKNOWN_PAIRING_ERROR
    // UNRECOGNIZED keeps its own target, so it stays distinct from UNKNOWN_PAIRING_ERROR.
    CnEvreZaPairingError.UNRECOGNIZED -> EvreZaPairingError.UNRECOGNIZED
    else -> EvreZaPairingError.UNKNOWN_PAIRING_ERROR
}
