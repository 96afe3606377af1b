/*
 * Holds one digital key's state; since identity rests on the key id alone, copies differing in
 * pairing state or capabilities collapse in sets and maps.
 */
package com.torvatec.smacc

import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EvreZaType
import com.torvatec.evreza.key.EvreZaWirelessCapabilityItem

/**
 * Data of a digital key. Two instances are equal when their digital key ids match.
 */
class EvreZaData2(
    val evreZaId: String,
    val vehicleId: String,
    val pairingStatus: EvreZaPairingState,
    val isPassiveEntryAvailable: Boolean = false,
    val keyType: EvreZaType = EvreZaType.HIDDEN_BY_OS,
    val isDefaultKey: Boolean = false,
    val wirelessCapabilities: List<EvreZaWirelessCapabilityItem> = emptyList(),
) {

    /**
     * Other fields are ignored, and the is check also accepts subclass instances.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is EvreZaData2) {
            (this.evreZaId == other.evreZaId)
        } else {
            false
        }
    }

    /**
     * Hashes only evreZaId, matching equals.
     */
    override fun hashCode() = evreZaId.hashCode()

    override fun toString(): String {
        // Labels the output EvreZaData, not the class name.
        return "EvreZaData(evreZaId=$evreZaId, vehicleId=$vehicleId, pairingStatus=$pairingStatus" +
                ", isPassiveEntryAvailable=$isPassiveEntryAvailable, keyType=$keyType, isDefaultKey=$isDefaultKey" +
                ", wirelessCapabilities=$wirelessCapabilities)"
    }
}
