package com.torvatec.smacc

import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EvreZaType

/**
 * Data of a digital key. Two instances are equal when their digital key ids match.
 */
class EvreZaData2(
    private val evreZaId: String,
    private val vehicleId: String,
    private val pairingStatus: EvreZaPairingState,
    private val isPassiveEntryAvailable: Boolean = false,
    private val keyType: EvreZaType = EvreZaType.HIDDEN_BY_OS,
    private val isDefaultKey: Boolean = false,
    private val wirelessCapabilities: List<WirelessCapability> = emptyList(),
) {
    fun getEvreZaId() = evreZaId
    fun getVehicleId() = vehicleId
    fun getKeyType() = keyType
    fun getPairingStatus() = pairingStatus
    fun isPassiveEntryAvailable() = isPassiveEntryAvailable
    fun isDefaultKey() = this.isDefaultKey
    fun getWirelessCapabilities() = wirelessCapabilities

    /**
     * Only the digital key id counts. A key with the same id but a different pairing status or key
     * type is equal, so a set or map keeps the old instance.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is EvreZaData2) {
            (this.evreZaId == other.evreZaId)
        } else {
            false
        }
    }

    /**
     * Built from the same id as equals, so equal keys hash alike.
     */
    override fun hashCode() = evreZaId.hashCode()

    override fun toString(): String {
        return "EvreZaData(evreZaId=$evreZaId, vehicleId=$vehicleId, pairingStatus=$pairingStatus" +
                ", isPassiveEntryAvailable=$isPassiveEntryAvailable, keyType=$keyType, isDefaultKey=$isDefaultKey" +
                ", wirelessCapabilities=$wirelessCapabilities)"
    }
}
