package com.torvatec.smacc.gms.rke

/**
 * State of one vehicle key when the framework refused to monitor it.
 */
data class EvreZaVehicleKeyState(
    val vehicleId: String,
    val connectionState: VehicleConnectionState,
    val errorCode: Int,
)

/**
 * Builds the key state reported with a failed connection monitoring request.
 */
class EvreZaStateError {
    /**
     * The Play services status code is kept as the connection error code.
     */
    fun mapGmsCoreToConnectionErrorCode(statusCode: Int): Int = statusCode

    fun getEvreZaVehicleKeyState(
        vehicleId: String,
        connectionState: VehicleConnectionState,
        errorCode: Int,
    ): EvreZaVehicleKeyState = EvreZaVehicleKeyState(vehicleId, connectionState, errorCode)
}
