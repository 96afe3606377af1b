/*
 * Provides a singleton HostWatchService implementation that ignores every update and logout call
 * and reports that no watch app is installed.
 */
package watch

import unnamed.AppConfig
import unnamed.HostWatchService
import unnamed.NetworkConfig
import unnamed.PbEvreZaWatchInfo
import unnamed.PbUnitedChargingExecutionResult
import unnamed.PbUnitedChargingInfo
import unnamed.PbVehicleState
import unnamed.PbRemoteToggle
import unnamed.PbVehicleData

object HostWatchServiceHolder {

    /**
     * Every update method discards its argument, including null vehicle data, state and network
     * config, so callers can push data with no checks and no side effects.
     */
    val noOpService: HostWatchService = object : HostWatchService {
        override fun updateAppConfig(appConfig: AppConfig) {
            // NO-OP
        }

        override fun updateVehicleData(vehicleData: PbVehicleData?) {
            // NO-OP
        }

        override fun updateRemoteToggle(remoteToggle: PbRemoteToggle) {
            // NO-OP
        }

        override fun updateVehicleState(vehicleState: PbVehicleState?) {
            // NO-OP
        }

        override fun updateNetworkConfig(networkConfig: NetworkConfig?) {
            // NO-OP
        }

        override fun updateEvreZaWatchInfo(evreZaWatchInfo: PbEvreZaWatchInfo) {
            // NO-OP
        }

        override fun updateUnitedChargingExecutionResult(result: PbUnitedChargingExecutionResult) {
            // NO-OP
        }

        override fun logoutWatchApp() {
            // NO-OP
        }

        // This is the only method that returns a value, and answering false tells callers over the
        // channel that no watch app is present.
        override fun isWatchAppInstalled(): Boolean {
            return false
        }

        override fun updateRemoteActionList(remoteActionList: List<*>) {
            // NO-OP
        }

        override fun updateUnitedChargingInfo(unitedChargingInfo: PbUnitedChargingInfo) {
            // NO-OP
        }

    }
}
