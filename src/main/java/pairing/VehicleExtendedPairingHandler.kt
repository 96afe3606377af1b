/*
 * Implements VehicleStateSource so that a ResetQuaroZo state removes a vehicle's stored
 * identification and its classic Bluetooth entry, then stops BLE scanning and drops the BLE-to-TCP
 * link. isCompatible reports which states apply. refresh casts the incoming state and passes its
 * VehicleIdentification to resetQuaroZo, and logs an error for any other state. The four
 * collaborators are passed in directly or taken from a DependencyResolver by the secondary
 * constructor.
 */
package pairing

import com.sysalio.carconnectionevo.models.storage.BluetoothClassicConnectionRepository
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothScanner
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BleToTcpBridge
import com.sysalio.carconnectionevo.services.vehicle.ResetQuaroZo
import com.sysalio.carconnectionevo.services.vehicle.VehicleState
import com.sysalio.carconnectionevo.services.vehicle.VehicleStateSource
import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.models.storage.VehicleIdentificationRepository
import logging.Logger
import model.VehicleIdentification

/**
 * Clears a vehicle's stored pairing when a ResetQuaroZo state arrives.
 */
class VehicleExtendedPairingHandler(
    val vehicleIdentificationRepository: VehicleIdentificationRepository,
    val bluetoothClassicConnectionRepository: BluetoothClassicConnectionRepository,
    val bleToTcpConnectionManager: BleToTcpBridge,
    val connectableBleDeviceProvider: BluetoothScanner
) : VehicleStateSource {
    /**
     * Resolves each collaborator from the container by its class; named arguments let this order
     * differ from the primary constructor's parameter order.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        vehicleIdentificationRepository = dependencyContainer.resolve(VehicleIdentificationRepository::class.java),
        bleToTcpConnectionManager = dependencyContainer.resolve(BleToTcpBridge::class.java),
        bluetoothClassicConnectionRepository = dependencyContainer.resolve(BluetoothClassicConnectionRepository::class.java),
        connectableBleDeviceProvider = dependencyContainer.resolve(BluetoothScanner::class.java)
    )

    /**
     * Does not depend on isCompatible being called first: a state other than ResetQuaroZo is only
     * logged, and nothing is reset.
     */
    override suspend fun refresh(vehicleState: VehicleState) {
        val vehicleExtendedPairingEvent = vehicleState as? ResetQuaroZo
        if (vehicleExtendedPairingEvent != null) {
            Logger.d("EVO: handle VehicleExtendedPairingEvent=$vehicleExtendedPairingEvent")
            resetQuaroZo(vehicleExtendedPairingEvent.vehicleIdentification)
        } else {
            Logger.e("EVO: unsupported VehicleExtendedPairingEvent=$vehicleState for handler ${VehicleExtendedPairingHandler::class.java.simpleName}")
        }
    }

    /**
     * Logs every check; the result is true only for ResetQuaroZo.
     */
    override fun isCompatible(event: VehicleState): Boolean =
        (event is ResetQuaroZo).also { b ->
            Logger.d("EVO: handler supports VehicleExtendedPairingEvent=$event? $b")
        }

    fun resetQuaroZo(vehicleIdentification: VehicleIdentification) {
        // A null headunitId returns before any deletion, so the stored identification and
        // connections stay as they were.
        if (vehicleIdentification.headunitId == null) {
            Logger.e("EVO: can not reset vehicle pairing, provided HeadUnit ID is null")
            return
        }
        Logger.d("EVO: reset vehicle pairing for VehicleIdentification=$vehicleIdentification")

        // These steps run in order with no rollback, so if a later call throws, the earlier
        // deletions have already happened.
        vehicleIdentificationRepository.delete(vehicleIdentification)
        bluetoothClassicConnectionRepository.deleteEntry(vehicleIdentification.headunitId)
        connectableBleDeviceProvider.stopScan()
        bleToTcpConnectionManager.disconnect()
    }

}
