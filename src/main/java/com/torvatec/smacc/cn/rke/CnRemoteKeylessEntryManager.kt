package com.torvatec.smacc.cn.rke

import android.content.Context
import com.torvatec.cn.evreza.EvreZaWcc
import com.torvatec.cn.evreza.client.rke.NoOpRkeService
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.smacc.BaseRemoteKeylessEntryManager
import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.ManufacturerChecks
import converters.convertKeyType
import converters.convertPairingStatus
import converters.convertWirelessCapability
import evreza.factory.EvreZaClientFactory

class CnRemoteKeylessEntryManager(
    context: Context,
    actionPerformer: CnRemoteKeylessEntryActionPerformer
) : BaseRemoteKeylessEntryManager(actionPerformer) {
    override val actionPerformer = actionPerformer
    private val evreZaStore = EvreZaClientFactory.instance.getEvreZaClient(context)
    private val connectionManager = EvreZaClientFactory.instance.getRemoteKeylessEntryClient(context)



    /**
     * Both ACTIVE and ACTIVE_UNTRACKED count as active.
     */
    fun EvreZaData2.isActive() = pairingStatus == EvreZaPairingState.ACTIVE ||
            pairingStatus == EvreZaPairingState.ACTIVE_UNTRACKED

    override fun isEnabled(): Boolean {
        // Enabled whenever the factory returned anything other than the no-op service.
        val isEnabled = connectionManager !is NoOpRkeService
        logger.debug("CnRemoteKeylessEntryManager: isRkeSupportedByPhoneManufacturer == {}", isEnabled)
        return isEnabled
    }

    /**
     * Depends only on the SDK level check, not on any stored key.
     */
    override fun isPaired(): Boolean = ManufacturerChecks.isSdkAtLeastS()

    override fun getEvreZaData(readId: String?): EvreZaData2? {
        // A null id returns null without touching the store.
        if (readId == null) return null
        return try {
            // Read once and shared by every key built below.
            val wirelessCapabilities = evreZaStore.wirelessCapabilities.map {
                convertWirelessCapability(it)
            }

            val evreZaIds = evreZaStore.listEvreZaIds()
            val filteredKeyIds = mutableListOf<String>()

            // Ids whose lookup returns null are dropped here.
            evreZaIds.forEach {
                val evreZa = evreZaStore.getEvreZa(it)
               if (evreZa?.vehicleId == readId) {
                    filteredKeyIds.add(it)
                }

            }


            // Each id is looked up again; a key that is now missing maps to null and is skipped by
            // the find below.
            val digitalKeys = filteredKeyIds.map {s ->
                val evreZa = evreZaStore.getEvreZa(s)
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
             // The first active key for the vehicle wins; no match gives null.
             digitalKeys.find { it != null && it.vehicleId == readId && it.isActive()}

        } catch (e: Throwable) {
            // Any throwable from the store is logged and turned into a null result.
            logger.error("CnRemoteKeylessEntryManager: Failed to get digital key for readId", e)
            null
        }

    }
}
