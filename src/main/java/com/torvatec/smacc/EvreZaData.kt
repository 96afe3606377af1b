package com.torvatec.smacc

import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EvreZaType

data class EvreZaData(
    val evreZaId: String,
    val vehicleId: String,
    val pairingStatus: EvreZaPairingState,
    val isPassiveEntryAvailable: Boolean = false,
    val keyType: EvreZaType = EvreZaType.HIDDEN_BY_OS,
    val isDefaultKey: Boolean = false,
    val wirelessCapabilities: List<Int> = emptyList()
) {
    /**
     * Equality and hash use only evreZaId, so instances that differ in pairing state or flags
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is EvreZaData) {
            return evreZaId == other.evreZaId
        }
        return false
    }

    override fun hashCode(): Int {
        return evreZaId.hashCode()
    }
}
