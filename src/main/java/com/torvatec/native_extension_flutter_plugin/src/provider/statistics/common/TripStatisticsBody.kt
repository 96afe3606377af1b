package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.padding
import androidx.glance.layout.size

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

/**
 * This composable function renders the body of the trip statistics widget.
 *
 * @param responsiveSize a function that returns a size for different screen sizes.
 * @param font the font used for the widget.
 * @param isPercentageShown a boolean indicating whether to show the percentage or not.
 * @param modelName the name of the model.
 * @param date the date of the trip.
 * @param remainingElectricPercentage the remaining electric percentage.
 * @param usedElectricPercentage the used electric percentage.
 * @param updateTime the time when the data was last updated.
 * @param tripsTotal the total number of trips.
 * @param tripsText the text representing the trips total.
 * @param distanceTotal the total distance of the trips.
 * @param distanceUnit the unit of distance.
 * @param averageConsumption the average consumption.
 * @param consumptionUnit the unit of consumption.
 * @param brand the brand type of the vehicle.
 */
@Composable
internal fun TripStatisticsBody(
    responsiveSize: (Int) -> Float,
    font: Int,
    isPercentageShown: Boolean?,
    modelName: String?,
    date: String?,
    remainingElectricPercentage: Int?,
    usedElectricPercentage: Int?,
    updateTime: String?,
    tripsTotal: String?,
    tripsText: String?,
    distanceTotal: String?,
    distanceUnit: String?,
    averageConsumption: String?,
    consumptionUnit: String?,
    brand: BrandType,
) {
    // Filling the height gives the weighted spacer below room to grow. Padding and gaps go through
    // responsiveSize so they scale with the widget.
    Column(
        modifier = GlanceModifier
            .fillMaxHeight()
            .padding(responsiveSize(16).dp)
    ) {

        //Row with the vehicle model and the date
        renderModelAndDateRow(responsiveSize, modelName = modelName, date = date)
        // Half the gap used around the divider, keeping the header row closer to the consumption
        // amount.
        Spacer(modifier = GlanceModifier.size(responsiveSize(4).dp))

        //Amount with unit - Average power consumption
        ConsumptionAmountAndUnit(
            responsiveSize,
            font,
            averageConsumption,
            consumptionUnit,
            isPercentageShown
        )
        // The same gap sits above and below the divider or progress bar, so it stays centred
        // between the consumption amount and the trips row.
        Spacer(modifier = GlanceModifier.size(responsiveSize(8).dp))

        //In case a percentage is shown, a progress bar needs to be displayed, otherwise just a horizontal divider
        renderDividerOrProgressBar(
            responsiveSize,
            isPercentageShown,
            remainingElectricPercentage,
            usedElectricPercentage,
            brand
        )
        Spacer(modifier = GlanceModifier.size(responsiveSize(8).dp))

        //Number of trips and distance
        TripsAndDistanceRow(
            responsiveSize,
            tripsTotal,
            tripsText,
            distanceTotal,
            distanceUnit
        )

        // Takes all the height left over in the column, so UpdatedTime stays pinned to the bottom
        // edge however tall the rows above are. This relies on the column filling the height;
        // otherwise the time follows straight after the trips row.
        Spacer(modifier = GlanceModifier.defaultWeight())

        //Time of when the statistics was last updated
        UpdatedTime(
            responsiveSize, updateTime
        )
    }
}
