/*
 * Contract of the car connection entry point. It exposes flows of access credentials, pairing
 * results and user consent, along with the connection, pairing, diagnostics and feature
 * sub-services, and the calls that start the connection with a pairing delegate or stop it.
 */
package pairing2

import app.connection2.ConnectionFactory
import com.sysalio.carconnectionevo.models.pairing.VehicleUserConsentState
import com.sysalio.carconnectionevo.providers.PairingResult
import events.FlowRepository
import kotlinx.coroutines.flow.Flow

/**
 * The car connection library: its flows, its sub-services, and start and stop.
 */
interface CarConnection {
    val accessCredentials: Flow<AccessCredentials?>
    val pairingFlow: Flow<PairingResult>
    val userConsentState: Flow<VehicleUserConsentState>
    val smeServiceFactory: ConnectionFactory
    val quaroZoService: QuaroZoService
    val xrayService: XrayServiceApi
    val featureServices: FeatureServicesInterface
    val intentPublisher: FlowRepository
    fun start(pairingDelegate: PairingDelegate)
    fun stop()
}
