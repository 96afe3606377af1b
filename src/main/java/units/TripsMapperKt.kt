/*
 * Converts PbTrips into TripsDataModel, copying the timestamps as they are and mapping each
 * optional section only when it is present.
 */
package units

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToLastTrip
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToTripMonthlyStatisticsData
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToTripStatus
import unnamed.PbTrips

fun PbTrips.toTripsModel(): TripsDataModel {
    // A null status, lastTrip, lastJourney or monthly stays null instead of failing, and
    // lastJourney goes through the same mapper as lastTrip.
    return TripsDataModel(
        lastUpdatedAt = lastUpdatedAt,
        status = status?.mapToTripStatus(),
        lastTrip = lastTrip?.mapToLastTrip(),
        lastJourney = lastJourney?.mapToLastTrip(),
        monthly = monthly?.mapToTripMonthlyStatisticsData(),
        firstTripDate = firstTripDate,
    )
}
