/*
 * Builds the VehicleDemands domain model from an API response by converting each required service
 * and check control message one by one, keeping list order. A missing tire entry stays null.
 */
package vehicle.state.mapping

import app.vehicle.checkcontrol.toCheckControlMessage
import app.vehicle.checkcontrol.toVehicleTires
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleDemandsApiResponse
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDemands
import requiredservices.toRequiredService

/**
 * Maps a VehicleDemandsApiResponse to VehicleDemands.
 *
 * @receiver API vehicle demands response
 * @return VehicleDemands domain model
 */
fun VehicleDemandsApiResponse.toVehicleDemands(): VehicleDemands =
    VehicleDemands(
        requiredServices = this.requiredServices.map {
            it.toRequiredService()
        },
        checkControlMessages = this.checkControlMessages.map {
            // Each message is converted on its own, so the result list has the same length as the
            // API list.
            it.toCheckControlMessage()
        },
        tires = this.tire?.let { it.toVehicleTires() }
    )
