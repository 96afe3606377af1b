/*
 * Builds the widget's VehicleDemands from an api response by passing each required service and
 * each check-control message through its own mapper, keeping list order and size.
 */
package vehicle.mapping

import app.requiredservice.RequiredServiceApiMapper
import app.vehicle.status.CheckControlMessageApiMapper
import app.vehicle.status.TireApiMapper
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleDemandsApiResponse
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDemands

object VehicleDemandsMapper {

    fun toVehicleDemands(response: VehicleDemandsApiResponse): VehicleDemands {
        val requiredServices = response.requiredServices.map { RequiredServiceApiMapper.toRequiredService(it) }
        val checkControlMessages = response.checkControlMessages.map { CheckControlMessageApiMapper.toCheckControlMessage(it) }
        // Tires stay null when the response carries no tire data; otherwise they go through
        // TireApiMapper.
        val tires = response.tire?.let { TireApiMapper.toVehicleTires(it) }

        return VehicleDemands(
            requiredServices = requiredServices,
            checkControlMessages = checkControlMessages,
            tires = tires
        )
    }
}
