/*
 * Turns pairing outcomes from the Wi-Fi and BLE core providers into one shared stream of
 * token-usage results. Each provider's events stream is switched to the newest extended pairing
 * result of the latest event. A successful result emits one Successful per non-null vehicle
 * identification, while a failure emits one Failed only for token-related reasons. Any other
 * outcome emits nothing. The two per-transport streams are merged and shared in a scope on the
 * given dispatcher, and the upstream runs only while something collects.
 */
package com.sysalio.carconnectionevo.providers

import com.sysalio.carconnectionevo.models.pairing.PairingResult as CorePairingResult
import com.sysalio.carconnectionevo.providers.sdipcore.SdipCoreProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.services.PairingFailedReason
import com.sysalio.carconnectionevo.services.PairingResult as PairingFailure
import com.sysalio.carconnectionevo.services.VehiclePairingService
import app.dependency.DependencyResolver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import logging.Logger
import pairing2.ExtendedPairingInformation
import pairing2.PairingInformation
import pairing2.Token

internal class PairingTokenUsageProvider(
    private val wifiPairingProvider: SdipCoreProvider,
    private val blePairingProvider: SdipCoreProvider,
    private val dispatcher: CoroutineDispatcher,
) : FlowProvider {
    // Failure reasons that count as a use of the pairing token
    private val tokenFailureReasons =
        setOf(
            PairingFailedReason.TOKEN_INVALID,
            PairingFailedReason.TOKEN_FOR_DIFFERENT_VEHICLE,
            PairingFailedReason.TOKEN_EXPIRED,
            PairingFailedReason.CERTCHAIN_INVALID,
        )

    /**
     * Hosts the shared upstream started by getFlow, on Dispatchers.IO when built through the
     * container constructor.
     */
    private val scope = CoroutineScope(dispatcher)

    /**
     * Resolves both core providers from the container.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(WifiAutomaticPairingServiceProvider::class.java),
        dependencyContainer.resolve(BleAutomaticPairingServiceProvider::class.java),
        Dispatchers.IO,
    )

    /**
     * Each call builds a new merged shared flow, so callers that want one upstream must keep the
     * returned instance. WhileSubscribed stops the upstream after the last collector leaves and
     * restarts it for the next, with no replay.
     */
    override fun getFlow(): SharedFlow<PairingResult> {
            return merge(
                pairingTokenUsageFlow(wifiPairingProvider, "WifiFlow"),
                pairingTokenUsageFlow(blePairingProvider, "BleFlow"),
            ).shareIn(scope, SharingStarted.WhileSubscribed())
        }

    private fun pairingTokenUsageFlow(
        sdipProvider: SdipCoreProvider,
        logTag: String,
    ): Flow<PairingResult> =
        sdipProvider.events
            .flatMapLatest {
                // Both flatMapLatest calls cancel the previous inner flow when a newer event or
                // result arrives. For example, a new Successful result stops mapping
                // identifications from the older one.
                it.extendedPairingResultStateFlow.flatMapLatest { extendedPairingResult ->
                    when (extendedPairingResult) {
                        is CorePairingResult.Successful -> {
                            // Read into a local so the null check smart-casts. A successful result
                            // without a pairing service emits nothing.
                            val pairingService = it.pairingService
                            if (pairingService != null) {
                                pairingService.successfulUsageFlow(
                                    extendedPairingResult.token,
                                    extendedPairingResult.pairingInformation,
                                )
                            } else {
                                emptyFlow()
                            }
                        }

                        is CorePairingResult.Failed ->
                            when (val pairingFailed = extendedPairingResult.pairingFailed) {
                                is PairingFailure.WithReason ->
                                    failedUsageFlow(
                                        pairingFailed.reason,
                                        extendedPairingResult.token,
                                        extendedPairingResult.pairingInformation,
                                    )

                                else -> emptyFlow()
                            }

                        else -> emptyFlow()
                    }
                }
            }.onEach {
                // Logs each usage under its transport tag before the two streams are merged.
                Logger.v("EVO: $logTag: new pairingTokenUsage:$it")
            }

    /**
     * Emits a single Failed result when the reason is in tokenFailureReasons, such as
     * TOKEN_EXPIRED. Any other reason yields an empty flow, so it is not counted as token usage.
     */
    private fun failedUsageFlow(
        reason: PairingFailedReason,
        token: Token,
        pairingInformation: PairingInformation,
    ) = if (tokenFailureReasons.contains(reason)) {
        flow {
            emit(
                PairingResult.Failed(
                    token,
                    pairingInformation,
                ),
            )
        }
    } else {
        emptyFlow()
    }

    /**
     * Emits one Successful result per item from vehicleIdentification, carrying that item's headunitId and
     * vin as strings.
     */
    private fun VehiclePairingService.successfulUsageFlow(
        token: Token,
        pairingInformation: PairingInformation,
    ): Flow<PairingResult.Successful> =
        vehicleIdentification.filterNotNull().map {
            // The token and pairing information stay fixed for the whole flow. Only the
            // identification fields differ between emissions, so a repeated identification gives a
            // repeated result.
            PairingResult.Successful(
                token,
                pairingInformation,
                ExtendedPairingInformation(it.headunitId.toString(), it.vin.toString()),
            )
        }
}
