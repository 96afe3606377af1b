/*
 * Holds a single HostWatchService whose every update method accepts its argument, nullable or not,
 * and discards it. Its only value-returning method reports that no watch app is installed.
 * WatchBridgeViewModel registers this instance with HostWatchService.setUp, so updates coming from
 * Flutter are ignored.
 */
package app.watch

import unnamed.AppConfig
import unnamed.HostWatchService
import unnamed.PbEvreZaWatchInfo
import unnamed.NetworkConfig
import unnamed.PbRemoteToggle
import unnamed.PbUnitedChargingExecutionResult
import unnamed.PbVehicleState
import unnamed.RemoteAction
import unnamed.PbUnitedChargingInfo
import unnamed.PbVehicleData

object WatchServiceDefaults {
    // Watch service whose handlers do nothing
    val noOpService = object : HostWatchService {
        override fun updateAppConfig(appConfig: AppConfig) {
        }
        override fun updateVehicleData(vehicleData: PbVehicleData?) {
        }
        override fun updateRemoteToggle(remoteToggle: PbRemoteToggle) {
        }
        override fun updateVehicleState(vehicleState: PbVehicleState?) {
        }
        override fun updateNetworkConfig(networkConfig: NetworkConfig?) {
        }
        override fun updateEvreZaWatchInfo(evreZaWatchInfo: PbEvreZaWatchInfo) {
        }
        override fun updateUnitedChargingExecutionResult(result: PbUnitedChargingExecutionResult) {
        }
        override fun logoutWatchApp() {
        }
        // A constant false means callers always see the watch app as absent.
        override fun isWatchAppInstalled(): Boolean {
            return false
        }
        override fun updateRemoteActionList(remoteActionList: List<RemoteAction?>) {
        }
        override fun updateUnitedChargingInfo(unitedChargingInfo: PbUnitedChargingInfo) {
        }
    }
}
