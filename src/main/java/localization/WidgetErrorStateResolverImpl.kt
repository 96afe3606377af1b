/*
 * Decides which WidgetError a widget shows, based on the vehicle, vehicle-state and trips models
 * plus stored login settings. Each method runs an ordered when chain where the first matching
 * branch wins, so reordering branches changes the result whenever several conditions hold at once.
 * NoWidgetSpecificError and NoGeneralWidgetError are the "nothing to report" results.
 * getVehicleError combines the two LSC checks with the remote-services check. Of the injected
 * dependencies, only getWidgetError reads the settings storage, region capabilities and config
 * cache.
 */
package localization

import app.device2.Logger2
import app.state.FeatureStatus
import app.widget.errorcache.AppConfigDataCache
import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.manager.RegionCapabilities
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.MappingStatusType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripStatusData
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleType
import localization.WidgetError.TripsError

/**
 * Holds no mutable state, so every result depends only on the arguments and on what the injected
 * storage and cache return at call time.
 */
class WidgetErrorStateResolverImpl(
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val regionManager: RegionCapabilities,
    private val appConfigDataCache: AppConfigDataCache,
    private val widgetLogger: Logger2
) :
    WidgetAppErrorProvider {

    /**
     * Remote Services error is reported if the vehicle model has an empty RS capability list
     */
    override fun getRemoteServicesError(
        vehicleDataModel: VehicleDataModel?
    ): TripsError {
        // A null model or a null capability list makes the comparison null == true, which is
        // false. Only a present but empty list yields RsNotSupported.
        return if (vehicleDataModel?.remoteServiceCapability?.isEmpty() == true) {
            TripsError.RsNotSupported
        } else {
            TripsError.NoWidgetSpecificError
        }
    }

    /**
     * The error is derived from the LSC and privacy state of the vehicle:
     * - [TripsError.VehicleNotSupported] if there is no vehicle state, LSC is not supported or the vehicle is not connected
     * - [TripsError.LscNotBooked] if LSC is not activated
     * - [TripsError.LscDisabled] if privacy mode is enabled
     */
    override fun getLscErrorState(
        vehicleDataModel: VehicleDataModel?,
        vehicleStateDataModel: VehicleStateDataModel?,
    ): TripsError {
        // The state checks run before the vehicle-type check. For example, a NonConnected vehicle
        // whose state is NotActivated reports LscNotBooked, not VehicleNotSupported.
        return when {
            vehicleStateDataModel == null -> TripsError.VehicleNotSupported
            vehicleStateDataModel.lscAndPrivacyState is FeatureStatus.NotSupported -> TripsError.VehicleNotSupported
            vehicleStateDataModel.lscAndPrivacyState is FeatureStatus.NotActivated -> TripsError.LscNotBooked
            vehicleStateDataModel.lscAndPrivacyState is FeatureStatus.PrivacyEnabled -> TripsError.LscDisabled
            vehicleDataModel?.vehicleType is VehicleType.NonConnected -> TripsError.VehicleNotSupported //vehicle does not support connectivity
            else -> TripsError.NoWidgetSpecificError
        }
    }

    /**
     * This has the same branches in the same order as getLscErrorState, so both methods return the
     * same value for any input.
     */
    override fun getLscErrorStateForTrips(
        vehicleDataModel: VehicleDataModel?,
        vehicleStateDataModel: VehicleStateDataModel?
    ): TripsError {
        return when {
            vehicleStateDataModel == null -> TripsError.VehicleNotSupported
            vehicleStateDataModel.lscAndPrivacyState is FeatureStatus.NotSupported -> TripsError.VehicleNotSupported
            vehicleStateDataModel.lscAndPrivacyState is FeatureStatus.NotActivated -> TripsError.LscNotBooked
            vehicleStateDataModel.lscAndPrivacyState is FeatureStatus.PrivacyEnabled -> TripsError.LscDisabled
            vehicleDataModel?.vehicleType is VehicleType.NonConnected -> TripsError.VehicleNotSupported //vehicle does not support connectivity
            else -> TripsError.NoWidgetSpecificError
        }
    }

    /**
     * Fetch vehicle errors
     */
    override fun getVehicleError(
        vehicleDataModel: VehicleDataModel?,
        vehicleStateDataModel: VehicleStateDataModel?,
    ): TripsError {
        // Collects the three check results and drops the "no error" value, so only real errors
        // remain.
        val errorList = listOf(
            getLscErrorStateForTrips(vehicleDataModel, vehicleStateDataModel),
            getLscErrorState(vehicleDataModel, vehicleStateDataModel),
            getRemoteServicesError(
                vehicleDataModel = vehicleDataModel
            )
        ).filterNot { it == TripsError.NoWidgetSpecificError }

        // An error is returned only when all three checks report one, and it is the LSC result.
        // For example, state NotActivated with an empty RS list gives [LscNotBooked, LscNotBooked,
        // RsNotSupported], size 3, so the result is LscNotBooked. With a non-empty RS list the
        // size is 2 and the result is NoWidgetSpecificError.
        return if (errorList.size == 3) {
            errorList[0]
        } else {
            TripsError.NoWidgetSpecificError
        }
    }

    /**
     *  Fetch trips error
     *  The error is considered from two points of view:
     *  - [TripsError.TripsNotSupported] is if the vehicle model has not sustainability capabilities
     *  - [TripsError.SomethingWentWrong] is when the trip data status indicates an unexpected error like unsupported app version
     */
    override fun getTripsError(
        vehicleDataModel: VehicleDataModel?,
        tripsDataModel: TripsDataModel?,
    ): TripsError {

        // This flag is true only when capabilities exist and report sustainability as unsupported.
        // A null model or null capabilities gives false, so the decision falls through to the
        // trips data.
        val isVehicleSustainabilitySupported = vehicleDataModel?.vehicleCapabilities?.let {
            !it.isSustainabilitySupported
        } ?: false

        return when {
            isVehicleSustainabilitySupported -> TripsError.TripsNotSupported
            tripsDataModel == null -> TripsError.TripsNoData
            // An Undefined status is treated like a missing sustainability capability and reported
            // as TripsNotSupported.
            tripsDataModel.status is TripStatusData.Undefined -> TripsError.TripsNotSupported
            tripsDataModel.status is TripStatusData.HistoryNotActive -> TripsError.TripsNotActive
            tripsDataModel.status is TripStatusData.NoTripsYet -> TripsError.NoTripsYet
            tripsDataModel.status is TripStatusData.AppVersionNotFound -> TripsError.SomethingWentWrong
            tripsDataModel.status is TripStatusData.AppVersionNotSupported -> TripsError.SomethingWentWrong
            tripsDataModel.status is TripStatusData.Success -> {
                when {
                    // For a Success status, a missing monthly summary or a total of 0 trips means
                    // nothing to show this month. For example, totalTrips 5 gives no error.
                    tripsDataModel.monthly == null -> TripsError.TripsNoDataForMonth
                    tripsDataModel.monthly?.totalTrips == 0L -> TripsError.TripsNoDataForMonth
                    else -> TripsError.NoWidgetSpecificError
                }
            }

            else -> TripsError.NoWidgetSpecificError
        }
    }

    /**
     * This matches getTripsError up to the Success branch. Here success checks lastTrip instead of
     * the monthly totals, so successful data without a last trip reads as NoTripsYet.
     */
    override fun getLastTripError(
        vehicleDataModel: VehicleDataModel?,
        tripsDataModel: TripsDataModel?
    ): TripsError {

        val isVehicleSustainabilitySupported = vehicleDataModel?.vehicleCapabilities?.let {
            !it.isSustainabilitySupported
        } ?: false

        return when {
            isVehicleSustainabilitySupported -> TripsError.TripsNotSupported
            tripsDataModel == null -> TripsError.TripsNoData
            tripsDataModel.status is TripStatusData.Undefined -> TripsError.TripsNotSupported
            tripsDataModel.status is TripStatusData.HistoryNotActive -> TripsError.TripsNotActive
            tripsDataModel.status is TripStatusData.NoTripsYet -> TripsError.NoTripsYet
            tripsDataModel.status is TripStatusData.AppVersionNotFound -> TripsError.SomethingWentWrong
            tripsDataModel.status is TripStatusData.AppVersionNotSupported -> TripsError.SomethingWentWrong
            tripsDataModel.status is TripStatusData.Success -> {
                when {
                    tripsDataModel.lastTrip == null -> TripsError.NoTripsYet
                    else -> TripsError.NoWidgetSpecificError
                }
            }
            else -> TripsError.NoWidgetSpecificError
        }
    }

    /**
     * The error is considered from these points of view:
     * - [WidgetError.GeneralError.NoVehicleMapped] The vehicle has no VIN
     * - [WidgetError.GeneralError.VehicleNotMapped] The vehicle mapping is not confirmed
     * - [WidgetError.GeneralError.PreDelivery] The vehicle not being delivered yet
     * - [WidgetError.GeneralError.SpecificError] if the widget error message is not empty
     * - [WidgetError.GeneralError.LoginError] either the user is not logged in or the token is not valid anymore
     */
    override fun getWidgetError(
        vehicleDataModel: VehicleDataModel?,
        widgetErrorMessage: String,
    ): WidgetError.GeneralError {

        // Order sets priority: an explicit message first, then the login checks, then the vehicle
        // checks. For example, an empty VIN with an empty token in a trips-supporting region
        // yields LoginError, not NoVehicleMapped.
        return when {

            widgetErrorMessage.isNotEmpty() -> {
                WidgetError.GeneralError.SpecificError(widgetErrorMessage)
            }

            // A missing cached app config is reported as not logged in.
            appConfigDataCache.readAppConfig() == null -> {
                WidgetError.GeneralError.LoginError
            }

            // An empty access token counts as a login error only where the region supports trips;
            // elsewhere the chain continues to the next check.
            settingsPreferenceStorage.getAccessToken()
                .isEmpty() && regionManager.supportsTrips() -> {
                WidgetError.GeneralError.LoginError
            }

            // A stored host equal to this fixed value is also reported as LoginError.
            settingsPreferenceStorage.getOmcApiHost() == "https://invalid-url.example" -> {
                WidgetError.GeneralError.LoginError
            }

            // A null vehicle model is reported as LoginError once the login settings have passed,
            // rather than as a vehicle error.
            vehicleDataModel == null -> {
                WidgetError.GeneralError.LoginError
            }

            vehicleDataModel.vin.isEmpty() -> {
                WidgetError.GeneralError.NoVehicleMapped
            }

            // This check runs before the mapping-status check, so an unconfirmed predelivery
            // vehicle shows PreDelivery.
            vehicleDataModel.vehicleType == VehicleType.Predelivery -> {
                WidgetError.GeneralError.PreDelivery
            }

            vehicleDataModel.mappingInfo.mappingStatus != MappingStatusType.Confirmed -> {
                WidgetError.GeneralError.VehicleNotMapped
            }

            else -> {
                WidgetError.GeneralError.NoGeneralWidgetError
            }
        }
    }
}
