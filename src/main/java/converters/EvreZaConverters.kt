package converters

import com.torvatec.cn.evreza.EvreZaPairingState as CnEvreZaPairingState
import com.torvatec.cn.evreza.EvreZaType as CnEvreZaType
import com.torvatec.cn.evreza.WirelessCapability
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EvreZaType
import com.torvatec.evreza.key.EvreZaWirelessCapabilityItem

/**
 * Pairing state of a phone maker's key as Flutter sees it: untracked and inactive-tracked keys are
 * active untracked, suspended and terminated keys are not paired, anything else is not on this
 * device.
 */
fun CnEvreZaPairingState?.convertPairingStatus(): EvreZaPairingState = when (this) {
    CnEvreZaPairingState.STATUS_ACTIVE -> EvreZaPairingState.ACTIVE
    CnEvreZaPairingState.STATUS_UNTRACKED, CnEvreZaPairingState.STATUS_INACTIVE_TRACKED -> EvreZaPairingState.ACTIVE_UNTRACKED
    CnEvreZaPairingState.STATUS_SUSPENDED, CnEvreZaPairingState.STATUS_TERMINATED -> EvreZaPairingState.NOT_PAIRED
    else -> EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE
}

/**
 * Unrecognized or missing key types are hidden by the OS.
 */
fun CnEvreZaType?.convertKeyType(): EvreZaType = when (this) {
    CnEvreZaType.OWNER -> EvreZaType.OWNER
    CnEvreZaType.FRIEND -> EvreZaType.FRIEND
    CnEvreZaType.UNKNOWN -> EvreZaType.UNKNOWN
    else -> EvreZaType.HIDDEN_BY_OS
}

/**
 * UNKNOWN has no counterpart and reads as NFC, the radio every key has.
 */
fun convertWirelessCapability(capability: WirelessCapability): EvreZaWirelessCapabilityItem = when (capability) {
    WirelessCapability.BLE -> EvreZaWirelessCapabilityItem.BLE
    WirelessCapability.UWB -> EvreZaWirelessCapabilityItem.UWB
    else -> EvreZaWirelessCapabilityItem.NFC
}
