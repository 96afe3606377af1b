/*
 * Picks the TripsError a widget shows from the vehicle, vehicle-state and trips models, each of
 * which may be null. It also wraps a free error message as a general widget error.
 */
package localization

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import localization.WidgetError.TripsError

interface WidgetAppErrorProvider {
    fun getRemoteServicesError(vehicleDataModel: VehicleDataModel?): TripsError
    fun getLscErrorState(vehicleDataModel: VehicleDataModel?, vehicleStateDataModel: VehicleStateDataModel?): TripsError
    fun getLscErrorStateForTrips(vehicleDataModel: VehicleDataModel?, vehicleStateDataModel: VehicleStateDataModel?): TripsError
    fun getVehicleError(vehicleDataModel: VehicleDataModel?, vehicleStateDataModel: VehicleStateDataModel?): TripsError
    fun getTripsError(vehicleDataModel: VehicleDataModel?, tripsDataModel: TripsDataModel?): TripsError
    fun getLastTripError(vehicleDataModel: VehicleDataModel?, tripsDataModel: TripsDataModel?): TripsError
    /**
     * This is the one method that takes a ready message and returns a GeneralError rather than a
     * TripsError. The other methods derive the error from the models alone.
     */
    fun getWidgetError(vehicleDataModel: VehicleDataModel?, widgetErrorMessage: String): WidgetError.GeneralError
}
