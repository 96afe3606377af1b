/*
 * Turns an electric charging state into PNG bytes for a charging icon chosen per brand.
 * renderChargingState first decides whether the charge level has reached its target. It then maps
 * that flag and the charging status to a drawable resource, and finally gets that bitmap from the
 * BitmapManager and encodes it. renderChargeLevel hands off either to the BitmapManager's charge
 * level image or to renderChargingState, depending on its flag.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import app.model.ChargingStatus
import app.model.ElectricChargingState
import com.torvatec.native_extension_flutter_plugin.StatisticsImageResources
import com.torvatec.native_extension_flutter_plugin.src.base.toPngBytes
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

class ChargingImageProvider(
    private val bitmapManager: BitmapManager,
) : IconManager {

    override fun renderChargingState(electricChargingState: ElectricChargingState, brand: BrandType): ByteArray {
        val isFullyCharged = isChargingStateValid(electricChargingState)
        val imageRes = getChargingIconRes(electricChargingState.chargingStatus, isFullyCharged, brand)
        return bitmapManager.getBitmap(imageRes).toPngBytes()
    }

    override fun renderChargeLevel(electricChargingState: ElectricChargingState, showChargeLevel: Boolean, chargeLevel: Float, brand: BrandType) = if (!showChargeLevel) {
        bitmapManager.createChargeLevelImage(chargeLevel.toInt(), chargeLevel.toInt(), brand, "")
    } else {
        renderChargingState(electricChargingState, brand)
    }

    /**
     * A null state or null fields fall back to level -2 and target -1, so missing data compares as
     * not reached (-2 >= -1 is false). For example, level 80 with target 80 gives true, and level
     * 50 with no target also gives true.
     */
    private fun isChargingStateValid(chargingState: ElectricChargingState?): Boolean {
        val chargingLevel = chargingState?.chargingLevelPercent ?: -2L
        val chargingTarget = chargingState?.chargingTarget ?: -1L
        return chargingLevel >= chargingTarget
    }

    /**
     * A reached target wins only when the status is neither Charging nor Error. So level 100 with
     * target 80 while Charging still shows the charging icon. Any status not listed falls to the
     * stopped icon.
     */
    private fun getChargingIconRes(chargingStatus: ChargingStatus, isFullyCharged: Boolean, type: BrandType): Int =  if (isFullyCharged && (chargingStatus != ChargingStatus.Charging && chargingStatus != ChargingStatus.Error)) {
        if (type == BrandType.Bmw) StatisticsImageResources.charging_fully_charged_bmw else StatisticsImageResources.charging_fully_charged_mini
    } else {
        when (chargingStatus) {
            ChargingStatus.Charging -> if (type == BrandType.Bmw) StatisticsImageResources.charging_charging_bmw else StatisticsImageResources.charging_charging_mini
            ChargingStatus.FinishedFullyCharged, ChargingStatus.FinishedNotFull, ChargingStatus.FinishedTargetReached -> if (type == BrandType.Bmw) StatisticsImageResources.charging_fully_charged_bmw else StatisticsImageResources.charging_fully_charged_mini
            ChargingStatus.Error -> if (type == BrandType.Bmw) StatisticsImageResources.charging_not_charging_bmw else StatisticsImageResources.charging_not_charging_mini
            ChargingStatus.NotCharging, ChargingStatus.Invalid, ChargingStatus.WaitingForCharging, ChargingStatus.Initialization -> if (type == BrandType.Bmw) StatisticsImageResources.charging_stopped_bmw else StatisticsImageResources.charging_stopped_mini
            else -> if (type == BrandType.Bmw) StatisticsImageResources.charging_stopped_bmw else StatisticsImageResources.charging_stopped_mini
        }
    }
}
