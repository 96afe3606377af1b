/*
 * Handles a vehicle extended-pairing event by dropping stored data tied to the vehicle and then
 * starting the BLE-to-TCP bridge. As a VehicleChecker, matches reports whether an event is a
 * VehicleExtendedPairingEvent, and evaluate performs the reset. Evaluate checks the type again
 * itself, so calling it without matches only logs an error for other events.
 */
package app.pairing

import app.cache.BluetoothConnectionCache
import app.cache.VehicleIdentificationRepository
import identification.VehicleIdentification
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothDeviceRegistry
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BleToTcpBridge
import com.sysalio.carconnectionevo.services.vehicle.Vehicle
import com.sysalio.carconnectionevo.services.vehicle.VehicleChecker
import com.sysalio.carconnectionevo.services.vehicle.VehicleExtendedPairingEvent
import timber.log.Timber
import di.DependencyContainer

class VehicleExtendedPairingHandler(
    private val vehicleIdentificationRepository: VehicleIdentificationRepository,
    private val bluetoothClassicConnectionRepository: BluetoothConnectionCache,
    private val bleToTcpConnectionManager: BleToTcpBridge,
    private val connectableBleDeviceProvider: BluetoothDeviceRegistry
) : VehicleChecker {

    /**
     * Secondary constructor that looks up each of the four collaborators by class from the
     * DependencyContainer.
     */
    constructor(dependencyContainer: DependencyContainer) : this(
        vehicleIdentificationRepository = dependencyContainer.get(VehicleIdentificationRepository::class.java),
        bleToTcpConnectionManager = dependencyContainer.get(BleToTcpBridge::class.java),
        bluetoothClassicConnectionRepository = dependencyContainer.get(BluetoothConnectionCache::class.java),
        connectableBleDeviceProvider = dependencyContainer.get(BluetoothDeviceRegistry::class.java)
    )

    override fun matches(event: Vehicle): Boolean {
        val matching = event is VehicleExtendedPairingEvent
        Timber.d("EVO: handler supports VehicleExtendedPairingEvent=$event? $matching")
        return matching
    }

    override suspend fun evaluate(event: Vehicle) {
        if (event is VehicleExtendedPairingEvent) {
            Timber.d("EVO: handle VehicleExtendedPairingEvent=$event")
            resetQuaroZo(event.vehicleIdentification)
        } else {
            Timber.e("EVO: unsupported VehicleExtendedPairingEvent=$event for handler ${VehicleExtendedPairingHandler::class.java.simpleName}")
        }
    }

    private fun resetQuaroZo(identification: VehicleIdentification) {
        Timber.d("EVO: reset vehicle pairing for VehicleIdentification=$identification")

        // The three removals run only when the identification has a uuid. With a null uuid nothing
        // is removed, yet the bridge below is still started.
        identification.uuid?.let { uuid ->
            vehicleIdentificationRepository.remove(identification)
            bluetoothClassicConnectionRepository.removeConnection(uuid)
            // clear is called with no argument, so unlike the two calls above it is not scoped to
            // this uuid.
            connectableBleDeviceProvider.clear()
        }

        bleToTcpConnectionManager.start()
    }
}
