/*
 * Works out which error or status a widget should show from the vehicle model, the vehicle state,
 * the trips data, the stored login settings and the cached app config. Each method is a when chain
 * checked from top to bottom, so the first matching condition wins and the order of the checks
 * sets priority. getCombinedStatus merges the two LSC checks with the remote-services check. A
 * null input is either reported as an error or passes through to the "no error" result, depending
 * on the method.
 */
package app.strings

import app.model.LscAndPrivacyState
import auth.storage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.manager.RegionManager
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.MappingStatusType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripStatusData
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleType
import widget.cache.AppConfigDataCache
import widget.logging.WidgetLogger

class WidgetStateResolver(
    val settingsPreferenceStorage: SettingsPreferenceStorage,
    val regionManager: RegionManager,
    val appConfigDataCache: AppConfigDataCache,
    val widgetLogger: WidgetLogger,
) : WidgetAppErrorProvider {

    /**
     * This maps the LSC and privacy state to a widget status. A missing state counts as "vehicle
     * not supported". The non-connected vehicle check runs only after every LSC state check has
     * passed.
     */
    override fun getLscStatus(
        vehicleDataModel: VehicleDataModel?,
        lscState: VehicleStateDataModel?,
    ): WidgetError.WidgetStatus {
        return when {
            // The explicit return exits the method directly. The result is the same as the branch
            // value.
            lscState == null -> {
                return WidgetError.WidgetStatus.VehicleNotSupported
            }
            lscState.lscAndPrivacyState is LscAndPrivacyState.NotSupported -> {
                WidgetError.WidgetStatus.VehicleNotSupported
            }
            lscState.lscAndPrivacyState is LscAndPrivacyState.NotActivated -> {
                WidgetError.WidgetStatus.LscNotBooked
            }
            lscState.lscAndPrivacyState is LscAndPrivacyState.PrivacyEnabled -> {
                WidgetError.WidgetStatus.LscDisabled
            }
            // A null vehicle model gives null here, which is not NonConnected, so an unknown
            // vehicle with an acceptable LSC state ends in NoWidgetSpecificError.
            vehicleDataModel?.vehicleType is VehicleType.NonConnected -> {
                WidgetError.WidgetStatus.VehicleNotSupported
            }
            else -> WidgetError.WidgetStatus.NoWidgetSpecificError
        }
    }

    /**
     * This runs the same branches in the same order as getLscStatus, so for equal inputs both
     * methods give the same status.
     */
    override fun getLscAvailability(
        vehicleDataModel: VehicleDataModel?,
        lscState: VehicleStateDataModel?,
    ): WidgetError.WidgetStatus {
        return when {
            lscState == null -> {
                return WidgetError.WidgetStatus.VehicleNotSupported
            }
            lscState.lscAndPrivacyState is LscAndPrivacyState.NotSupported -> {
                WidgetError.WidgetStatus.VehicleNotSupported
            }
            lscState.lscAndPrivacyState is LscAndPrivacyState.NotActivated -> {
                WidgetError.WidgetStatus.LscNotBooked
            }
            lscState.lscAndPrivacyState is LscAndPrivacyState.PrivacyEnabled -> {
                WidgetError.WidgetStatus.LscDisabled
            }
            vehicleDataModel?.vehicleType is VehicleType.NonConnected -> {
                WidgetError.WidgetStatus.VehicleNotSupported
            }
            else -> WidgetError.WidgetStatus.NoWidgetSpecificError
        }
    }


    /**
     * This picks the general error, with the highest priority checked first. An explicit message
     * wins over everything else. Next come the login-related checks on the app config, the access
     * token and the base URL. After those come the vehicle checks: presence, VIN, pre-delivery and
     * mapping.
     */
    override fun getVehicleError(
        vehicleDataModel: VehicleDataModel?,
        widgetErrorMessage: String,
    ): WidgetError.GeneralWidgetError {
        return when {
            // Any non-empty message is wrapped as-is, even when the vehicle and login data are
            // otherwise fine.
            widgetErrorMessage.isNotEmpty() -> {
                WidgetError.GeneralWidgetError.SpecificError(widgetErrorMessage)
            }
            appConfigDataCache.getAppConfig() == null -> {
                WidgetError.GeneralWidgetError.LoginError
            }
            // An empty token counts as a login error only when a region is already selected. With
            // no region selected, this check falls through to the checks below.
            settingsPreferenceStorage.getAccessToken().isEmpty() && regionManager.isRegionSelected() -> {
                WidgetError.GeneralWidgetError.LoginError

            }
            // If the stored base URL equals this fixed literal, the result is also a login error.
            settingsPreferenceStorage.getBaseUrl() == "https://invalidURL.example" -> {
                WidgetError.GeneralWidgetError.LoginError

            }
            vehicleDataModel == null -> {
                WidgetError.GeneralWidgetError.LoginError
            }
            // A vehicle model with an empty VIN is reported as having no vehicle mapped, not as a
            // login error.
            vehicleDataModel.vin.isEmpty() -> {
                WidgetError.GeneralWidgetError.NoVehicleMapped
            }
            vehicleDataModel.vehicleType == VehicleType.Predelivery -> {
                WidgetError.GeneralWidgetError.PreDelivery
            }
            // Every mapping status except Confirmed, including pending ones, gives
            // VehicleNotMapped.
            vehicleDataModel.mappingInfo.mappingStatus != MappingStatusType.Confirmed -> {
                WidgetError.GeneralWidgetError.VehicleNotMapped
            }
            else -> {
                WidgetError.GeneralWidgetError.NoGeneralWidgetError
            }
        }
    }

    /**
     * This reports a status only when all three checks report a problem, and then it returns the
     * LSC availability result. For example, with a null lscState and an empty remote-service
     * capability, the list is VehicleNotSupported, VehicleNotSupported and RsNotSupported, so the
     * result is VehicleNotSupported. If the capability is non-empty, the remote-services entry is
     * NoWidgetSpecificError and the whole result becomes NoWidgetSpecificError.
     */
    override fun getCombinedStatus(
        vehicleDataModel: VehicleDataModel?,
        lscState: VehicleStateDataModel?,
    ): WidgetError.WidgetStatus {
        val statusList = listOf(
            getLscAvailability(vehicleDataModel, lscState),
            getLscStatus(vehicleDataModel, lscState),
            getRemoteServicesStatus(vehicleDataModel)
        )

        val nonGeneralStatuses = statusList.filter { it != WidgetError.WidgetStatus.NoWidgetSpecificError }

        // If the sizes are equal, no entry was filtered out, which means every check found a
        // problem.
        return if (nonGeneralStatuses.size == statusList.size) {
            statusList[0]
        } else {
            WidgetError.WidgetStatus.NoWidgetSpecificError
        }

    }

    /**
     * This chooses the status for the trips widget. Unsupported sustainability is checked first,
     * then missing data, then the trip status. A successful result still counts as empty when no
     * trips were recorded this month.
     */
    override fun getTripsStatus(
        vehicleDataModel: VehicleDataModel?,
        tripsDataModel: TripsDataModel?,
    ): WidgetError.WidgetStatus {
        return when {
            // The check uses == false, so a null vehicle or null capabilities skips this branch
            // instead of reporting that trips are not supported.
            vehicleDataModel?.vehicleCapabilities?.isSustainabilitySupported == false -> {
                WidgetError.WidgetStatus.TripsNotSupported
            }
            tripsDataModel == null -> {
                WidgetError.WidgetStatus.TripsNoData
            }
            tripsDataModel.status is TripStatusData.Undefined -> {
                WidgetError.WidgetStatus.TripsNotSupported
            }
            tripsDataModel.status is TripStatusData.HistoryNotActive -> {
                WidgetError.WidgetStatus.TripsNotActive
            }
            tripsDataModel.status is TripStatusData.NoTripsYet -> {
                WidgetError.WidgetStatus.NoTripsYet
            }
            tripsDataModel.status is TripStatusData.AppVersionNotFound -> {
                WidgetError.WidgetStatus.SomethingWentWrong
            }
            tripsDataModel.status is TripStatusData.AppVersionNotSupported -> {
                WidgetError.WidgetStatus.SomethingWentWrong
            }
            tripsDataModel.status is TripStatusData.Success -> {
                // A missing monthly summary and a total of 0L trips both give the month-specific
                // empty status, which the message provider fills with the current month name.
                when {
                    tripsDataModel.monthly == null -> {
                        WidgetError.WidgetStatus.TripsNoDataForMonth
                    }
                    tripsDataModel.monthly?.totalTrips == 0L -> {
                        WidgetError.WidgetStatus.TripsNoDataForMonth
                    }
                    else -> {
                        WidgetError.WidgetStatus.NoWidgetSpecificError

                    }
                }
            }
            else -> {
                WidgetError.WidgetStatus.NoWidgetSpecificError
            }
        }
    }

    /**
     * This follows the same order as getTripsStatus. It differs only on Success, where it checks
     * for a last trip instead of the monthly totals.
     */
    override fun getTripsNoDataStatus(
        vehicleDataModel: VehicleDataModel?,
        tripsDataModel: TripsDataModel?,
    ): WidgetError.WidgetStatus {
        return when {
            vehicleDataModel?.vehicleCapabilities?.isSustainabilitySupported == false -> {
                WidgetError.WidgetStatus.TripsNotSupported
            }
            tripsDataModel == null -> {
                WidgetError.WidgetStatus.TripsNoData
            }
            tripsDataModel.status is TripStatusData.Undefined -> {
                WidgetError.WidgetStatus.TripsNotSupported
            }
            tripsDataModel.status is TripStatusData.HistoryNotActive -> {
                WidgetError.WidgetStatus.TripsNotActive
            }
            tripsDataModel.status is TripStatusData.NoTripsYet -> {
                WidgetError.WidgetStatus.NoTripsYet
            }
            tripsDataModel.status is TripStatusData.AppVersionNotFound -> {
                WidgetError.WidgetStatus.SomethingWentWrong
            }
            tripsDataModel.status is TripStatusData.AppVersionNotSupported -> {
                WidgetError.WidgetStatus.SomethingWentWrong
            }
            // A successful result without a last trip is shown as "no trips yet", even if monthly
            // data exists.
            tripsDataModel.status is TripStatusData.Success -> {
                when {
                    tripsDataModel.lastTrip == null -> {
                        WidgetError.WidgetStatus.NoTripsYet
                    }
                    else -> {
                        WidgetError.WidgetStatus.NoWidgetSpecificError

                    }
                }
            }
            else -> {
                WidgetError.WidgetStatus.NoWidgetSpecificError
            }
        }
    }


    /**
     * Only an empty remote-service capability gives RsNotSupported. A null vehicle or a null
     * capability compares unequal to true, so it gives NoWidgetSpecificError.
     */
    override fun getRemoteServicesStatus(vehicleDataModel: VehicleDataModel?): WidgetError.WidgetStatus {
        return when {
            vehicleDataModel?.remoteServiceCapability?.isEmpty() == true -> {
                WidgetError.WidgetStatus.RsNotSupported
            }
            else -> {
                WidgetError.WidgetStatus.NoWidgetSpecificError
            }
        }
    }


}
