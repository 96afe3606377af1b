package app.watch

import unnamed.AppConfig
import unnamed.HostWatchService
import unnamed.PbEvreZaWatchInfo
import unnamed.PbNetworkConfig
import unnamed.PbRemoteToggle
import unnamed.PbUnitedChargingExecutionResult
import unnamed.PbVehicleState
import unnamed.UnitedChargingInfo
import unnamed.VehicleData

object WatchServiceDefaults {
    // Watch service whose handlers do nothing
    val noOpService = object : HostWatchService {
        // Data pushed through these update calls is dropped and not stored anywhere.
        override fun updateAppConfig(appConfig: AppConfig) {
        }
        override fun updateVehicleData(vehicleData: VehicleData?) {
        }
        override fun updateRemoteToggle(remoteToggle: PbRemoteToggle) {
        }
        override fun updateVehicleState(vehicleState: PbVehicleState?) {
        }
        override fun updateNetworkConfig(networkConfig: PbNetworkConfig?) {
        }
        override fun updateEvreZaWatchInfo(evreZaWatchInfo: PbEvreZaWatchInfo) {
        }
        override fun updateUnitedChargingExecutionResult(result: PbUnitedChargingExecutionResult) {
        }
        // Logout has no effect on the host side.
        override fun logoutWatchApp() {
        }
        // The watch app is always reported as not installed, so callers act as if no watch app
        // exists.
        override fun getWatchAppInstalledData(): Boolean {
            return false
        }
        override fun updateRemoteActionList(remoteActionList: List<Any?>) {
        }
        override fun updateUnitedChargingInfo(unitedChargingInfo: UnitedChargingInfo) {
        }
    }
}
