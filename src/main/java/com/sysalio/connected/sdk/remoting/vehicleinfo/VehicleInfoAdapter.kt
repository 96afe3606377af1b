package com.sysalio.connected.sdk.remoting.vehicleinfo

import com.sysalio.connected.sdk.remoting.Adapter

/**
 * Reads the information the head unit gives about the car; null while none could be read.
 */
interface VehicleInfoAdapter : Adapter {
    val vehicleInformation: VehicleInformation?
}
