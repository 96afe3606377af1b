/*
 * Answers whether remote keyless entry can run on this phone and builds the key record for a given
 * vehicle. Support is split into four checks: the maker service is not a no-op, the key store
 * reports ready, the key framework version is high enough, and the OS level is at least S.
 * createEvreZaData reads every stored key, keeps those bound to the vehicle, converts them into
 * EvreZaData2 records and returns the first active one. Any error during that scan gives null.
 */
package com.torvatec.smacc.cn.rke

import android.content.Context
import com.torvatec.cn.evreza.EvreZaWcc
import com.torvatec.cn.evreza.client.rke.NoOpRkeService
import com.torvatec.cn.evreza.isDkfVersionSupported
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.smacc.BaseRemoteKeylessEntryManager
import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.isSdkAtLeastS
import converters.convertKeyType
import converters.convertPairingStatus
import converters.convertWirelessCapability
import evreza.factory.EvreZaClientFactory

class CnRemoteKeylessEntryManager(
    private val context: Context,
    actionPerformer: CnRemoteKeylessEntryActionPerformer
) : BaseRemoteKeylessEntryManager(actionPerformer) {
    /**
     * Kept as its own property so that the override below returns the concrete
     * CnRemoteKeylessEntryActionPerformer type rather than the base type.
     */
    private val actionPerformer = actionPerformer

    override fun getActionPerformer() = actionPerformer
    /**
     * Both clients come from the factory for this context and are created once, when the manager
     * is built.
     */
    private val evreZaStore = EvreZaClientFactory.getEvreZaClient(context)
    private val connectionManager = EvreZaClientFactory.getRemoteKeylessEntryClient(context)



    /**
     * A key counts as active in either ACTIVE or ACTIVE_UNTRACKED state; every other pairing state
     * fails this test.
     */
    fun EvreZaData2.isActive() = pairingStatus == EvreZaPairingState.ACTIVE ||
            pairingStatus == EvreZaPairingState.ACTIVE_UNTRACKED

    override fun isRkeSupportedByPhoneManufacturer(): Boolean {
        // The factory hands back a NoOpRkeService when the maker offers no keyless-entry service,
        // so any other client means support.
        val isEnabled = connectionManager !is NoOpRkeService
        getLogger().debug("CnRemoteKeylessEntryManager: isRkeSupportedByPhoneManufacturer == {}", isEnabled)
        return isEnabled
    }

    /**
     * Phone hardware support: the phone maker's key service reports the device ready for digital
     * keys. False when the check fails, as on a phone without that service.
     */
    override fun isRkeSupportedByPhoneHardware(): Boolean = runCatching { evreZaStore.isReady() }
        .onFailure { getLogger().debug("CnRemoteKeylessEntryManager: Exception while getting the phone hardware support: {}", it.message) }
        .getOrDefault(false)

    /**
     * Wallet version support: the vivo key framework must be at least the DKF version RKE needs;
     * other makers pass.
     */
    override fun isRkeSupportedByWalletVersion(): Boolean = isDkfVersionSupported(context)

    /**
     * S is Android 12 (API 31).
     */
    override fun isRkeSupportedByOSVersion(): Boolean = isSdkAtLeastS

    override fun createEvreZaData(vehicleId: String?): EvreZaData2? {
        // A null vehicle id returns null at once, without querying the key store.
        if (vehicleId == null) return null
        return try {
            // Capabilities are read once and shared by every record built below.
            val wirelessCapabilities = evreZaStore.getWirelessCapabilities().map {
                convertWirelessCapability(it)
            }

            val evreZaIds = evreZaStore.listEvreZaIds()
            val filteredKeyIds = mutableListOf<String>()

            evreZaIds.forEach {
                val evreZa = evreZaStore.getEvreZa(it)
               // Ids whose key can no longer be read give a null, and null?.vehicleId never equals
               // the non-null vehicleId, so those ids are dropped.
               if (evreZa?.vehicleId == vehicleId) {
                    filteredKeyIds.add(it)
                }

            }


            // Each kept key is read again. If it has gone by now, its entry is null. The WCC3
            // check becomes the boolean flag.
            val digitalKeys = filteredKeyIds.map {keyId ->
                val evreZa = evreZaStore.getEvreZa(keyId)
                 evreZa?.let {
                     EvreZaData2(
                         evreZa.evreZaId,
                         evreZa.vehicleId,
                         evreZa.pairingStatus.convertPairingStatus(),
                         evreZa.wcc == EvreZaWcc.WCC3,
                         evreZa.keyType.convertKeyType(),
                         true,
                         wirelessCapabilities
                     )
                 }
           }
             // Example: with keys K1 (inactive) and K2 (ACTIVE_UNTRACKED), both for vehicle V,
             // this returns K2's record; with no active key it returns null.
             digitalKeys.find { it != null && it.vehicleId == vehicleId && it.isActive()}

        } catch (e: Throwable) {
            // The catch takes any Throwable, so store or conversion failures are logged and turned
            // into a null result instead of being rethrown.
            getLogger().error("CnRemoteKeylessEntryManager: Failed to get digital key for readId", e)
            null
        }

    }
}
