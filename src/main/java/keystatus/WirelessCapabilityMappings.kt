package keystatus

import com.torvatec.evreza.key.EvreZaWirelessCapabilityItem

/**
 * Radios as the digital car key framework numbers them: 0 NFC, 1 BLE, 2 UWB.
 */
object WirelessCapabilityMappings {
    /**
     * Any other number reads as NFC, the radio every key has.
     */
    fun toCapability(capability: Int): EvreZaWirelessCapabilityItem = when (capability) {
        1 -> EvreZaWirelessCapabilityItem.BLE
        2 -> EvreZaWirelessCapabilityItem.UWB
        else -> EvreZaWirelessCapabilityItem.NFC
    }
}
