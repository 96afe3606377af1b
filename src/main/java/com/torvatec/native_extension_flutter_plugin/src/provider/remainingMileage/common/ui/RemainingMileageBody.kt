/*
 * Lays out the remaining-mileage widget content in Glance: first the model and mileage block, then
 * a column of optional fuel and electric rows, then the date and time. Every size goes through
 * responsiveSize, which turns a design value into a float used as dp or sp, so the whole layout
 * scales with the caller's factor. The three parts are emitted in this order as siblings inside
 * whatever container calls this function.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.height
import androidx.glance.layout.padding

import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonWidgetDateAndTime

@Composable
fun RemainingMileageBody(
    font: Int,
    responsiveSize: (Int) -> Float,
    modelName: String?,
    remainingMileage: String?,
    distanceUnit: String?,
    remainingDistanceFuel: String?,
    remainingElectricPercent: String?,
    currentDate: String?,
    currentTime: String?,
    fuelIcon: ByteArray?,
    electricIcon: ByteArray?,

    ) {

    RemainingMileageModel(
        responsiveSize = responsiveSize,
        remainingMileage = remainingMileage,
        distanceUnit = distanceUnit,
        modelName = modelName,
        font = font
    )

    // The Box offsets the fuel and electric rows by responsiveSize(16) from the start and
    // responsiveSize(75) from the top.
    Box(
        GlanceModifier.padding(
            start = responsiveSize(16).dp,
            top = responsiveSize(75).dp
        )
    ) {

        Column(
            modifier = GlanceModifier.height(responsiveSize(40).dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // isNullOrEmpty hides a row for an empty string as well as for null. With neither
            // value only the empty fixed-height column remains, and with one value that row sits
            // at the bottom of the column.
            if (!remainingDistanceFuel.isNullOrEmpty()) {
                RemainingMileageFuel(
                    responsiveSize = responsiveSize,
                    remainingDistanceFuel = remainingDistanceFuel,
                    fuelIcon = fuelIcon
                )
            }
            if (!remainingElectricPercent.isNullOrEmpty()) {
                RemainingMileageElectric(
                    responsiveSize = responsiveSize,
                    remainingElectricPercent = remainingElectricPercent,
                    electricIcon = electricIcon
                )
            }

        }
    }
    CommonWidgetDateAndTime(responsiveSize, currentDate, currentTime)
}
