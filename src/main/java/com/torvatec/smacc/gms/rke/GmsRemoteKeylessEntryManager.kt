/*
 * Answers the remote keyless entry support checks and finds the active digital key for a vehicle.
 * Key data and hardware capabilities come from the digital key service, while manufacturer and
 * wallet checks go through a manufacturer strategy. The key lookup reads every digital key,
 * converts each into EvreZaData2 and picks the first active one for the requested vehicle. Service
 * failures are logged and turned into null or false rather than thrown. The manufacturer strategy
 * is built once, on the first check that needs it, and reused afterwards.
 */
package com.torvatec.smacc.gms.rke

import android.content.Context
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EvreZaType
import com.torvatec.smacc.BaseRemoteKeylessEntryManager
import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.isApi31OrNewer
import com.torvatec.smacc.gms.evreza.GmsEvreZaService
import com.google.android.gms.dck.DigitalKeyData
import app.device.ManufacturerStrategy
import app.device.PhoneManufacturerFactory
import app.version.PackageVersionReader
import keystatus.toKeyType
import keystatus.toPairingState
import keystatus.WirelessCapabilityMappings

/**
 * The service client and manufacturer factory default to instances built from the given context,
 * so callers can pass their own. The action performer is also handed to the base class.
 */
internal class GmsRemoteKeylessEntryManager constructor(context: Context, actionPerformer: GmsRemoteKeylessEntryActionPerformer, evreZaClient: GmsEvreZaService = GmsEvreZaService(context), phoneManufacturerFactory: PhoneManufacturerFactory = PhoneManufacturerFactory(PackageVersionReader(context.getPackageManager()))) : BaseRemoteKeylessEntryManager(actionPerformer) {
    private val actionPerformer: GmsRemoteKeylessEntryActionPerformer
    private val context: Context
    private val evreZaClient: GmsEvreZaService
    private val phoneManufacturerFactory: PhoneManufacturerFactory

    /**
     * Built on first access through getPhoneManufacturer, then shared by the manufacturer check
     * and the wallet check.
     */
    private val phoneManufacturerDelegate: Lazy<ManufacturerStrategy> = lazy { createPhoneManufacturer() }

    // Wireless capabilities the phone hardware must support for RKE
    private val requiredWirelessCapabilities: Set<Int> = setOf(0, 1, 2)

    init {
        this.context = context
        this.actionPerformer = actionPerformer
        this.evreZaClient = evreZaClient
        this.phoneManufacturerFactory = phoneManufacturerFactory
    }

    private fun createPhoneManufacturer(): ManufacturerStrategy {
        return phoneManufacturerFactory.createManufacturer()
    }

    override fun getActionPerformer(): GmsRemoteKeylessEntryActionPerformer {
        return actionPerformer
    }

    private fun getPhoneManufacturer(): ManufacturerStrategy {
        return phoneManufacturerDelegate.value
    }

    /**
     * ACTIVE, ACTIVE_UNTRACKED and REQUIRES_ACTIVATION all count as active, and any other pairing
     * state excludes the key from lookup. Identity comparison works here because the states are
     * enum constants.
     */
    private fun isKeyActive(vehicleKey: EvreZaData2): Boolean {
        val pairedKey = EvreZaPairingState.ACTIVE
        return vehicleKey.pairingStatus === pairedKey || vehicleKey.pairingStatus === EvreZaPairingState.ACTIVE_UNTRACKED || vehicleKey.pairingStatus === EvreZaPairingState.REQUIRES_ACTIVATION
    }

    private fun toVehicleKey(data: DigitalKeyData): EvreZaData2 {
        val type: EvreZaType = data.keyType.toKeyType()
        val evreZaId = data.getEvreZaId()
        val vehicleId = data.getVehicleId()
        val state: EvreZaPairingState = data.status.toPairingState()
        // The service reports a disabled flag, so it is negated: a key with passive entry disabled
        // yields passiveEntryEnabled false.
        val passiveEntryEnabled = !data.getIsPassiveEntryDisabled()
        val isDefaultKey = data.getIsDefaultKey()
        // Each reported capability is converted with toInt before mapping, and the list keeps the
        // service's order.
        val wirelessCapabilities = data.getWirelessCapabilities().map { WirelessCapabilityMappings.toCapability(it.toInt()) }
        return EvreZaData2(evreZaId, vehicleId, state, passiveEntryEnabled, type, isDefaultKey, wirelessCapabilities)
    }

    override fun createEvreZaData(vehicleId: String?): EvreZaData2? {
        if (vehicleId == null) {
            return null
        }
        try {
            val dataList = this.evreZaClient.getAllDigitalKeys()
            // Keys are matched in the service's order, so if two active keys exist for one vehicle
            // the first wins. A key for the vehicle in another pairing state is skipped, and no
            // match gives null.
            return dataList.map { toVehicleKey(it) }.firstOrNull { it.vehicleId == vehicleId && isKeyActive(it) }
        } catch (e: Exception) {
            getLogger().debug("Cannot get digital keys. Error: {}", e.message)
            return null
        }
    }

    override fun isRkeSupportedByPhoneManufacturer(): Boolean {
        val isRkeSupported = getPhoneManufacturer().isRkeSupported()
        getLogger().debug("GmsRemoteKeylessEntryManager: isRkeSupportedByPhoneManufacturer == {}", isRkeSupported)
        return isRkeSupported
    }

    override fun isRkeSupportedByWalletVersion(): Boolean {
        val isRkeSupported = getPhoneManufacturer().isWalletSupported()
        getLogger().debug("GmsRemoteKeylessEntryManager: isRkeSupportedByWalletVersion == {}", isRkeSupported)
        return isRkeSupported
    }

    override fun isRkeSupportedByPhoneHardware(): Boolean {
        try {
            // Every required value must be reported. For example, reported {0, 1} gives false and
            // reported {0, 1, 2, 3} gives true. Any exception from the service is logged and
            // reported as false.
            val isRkeSupported = this.evreZaClient.getWirelessCapabilities().containsAll(requiredWirelessCapabilities)
            getLogger().debug("GmsRemoteKeylessEntryManager: isRkeSupportedByPhoneHardware == {}", isRkeSupported)
            return isRkeSupported
        } catch (exception: Exception) {
            getLogger().debug("GmsRemoteKeylessEntryManager: Exception while getting the phone hardware support: {}", exception.message)
            return false
        }
    }

    override fun isRkeSupportedByOSVersion(): Boolean {
        isApi31OrNewer
        return false
    }
}
