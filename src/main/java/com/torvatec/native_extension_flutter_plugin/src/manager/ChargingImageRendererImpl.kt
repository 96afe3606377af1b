/*
 * Picks a brand-specific charging status drawable from an electric charging state and returns it
 * as PNG bytes. The drawable is decoded through the injected WidgetBitmapRenderer. The scaled
 * variant returns a font icon for non-native widgets and otherwise delegates to the drawable path.
 * The choice of drawable combines whether the charge level has reached its target with the
 * reported charge state.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import app.state.ChargeState
import app.state.ElectricChargingState
import com.torvatec.native_extension_flutter_plugin.DrawableResources
import com.torvatec.native_extension_flutter_plugin.src.base.toPngBytes
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

class ChargingImageRendererImpl constructor(
    private val bitmapManager: WidgetBitmapRenderer
) : VehicleImageSource {
    override fun getBrandImage(
        electricChargingState: ElectricChargingState,
        brand: BrandType
    ): ByteArray {
        // Target reached is worked out first because it can override the reported finished states
        // when the drawable is chosen.
        val isTargetReached = isTargetReached(electricChargingState)
        val resId = chargingStateResource(
            chargeState = electricChargingState.chargingStatus,
            targetReached = isTargetReached,
            type = brand
        )
        return bitmapManager.decodeResource(resId).toPngBytes()
    }

    override fun getScaledBrandImage(
        electricChargingState: ElectricChargingState,
        nativeWidget: Boolean,
        compositeWidthFactor: Float,
        brand: BrandType
    ): ByteArray {
        // For non-native widgets the width factor is truncated and used for both the width and the
        // height of the font icon, and the charging state is ignored.
        if (!nativeWidget) {
            return bitmapManager.getFontIcon(
                compositeWidthFactor.toInt(),
                compositeWidthFactor.toInt(),
                brand,
                "",
                -1
            )
        }
        return getBrandImage(
            electricChargingState = electricChargingState,
            brand = brand
        )
    }

    // Missing values default so that an unknown level never counts as reaching an unknown target.
    private fun isTargetReached(electricChargingState: ElectricChargingState?): Boolean {
        val chargingLevel = electricChargingState?.chargingLevelPercent ?: -2L
        val chargingTarget = electricChargingState?.chargingTarget ?: -1L
        // A known level with a missing target always counts as reached, because any level of 0 or
        // more is at least -1. With both values missing, -2 >= -1 is false.
        return chargingLevel >= chargingTarget
    }

    private fun chargingStateResource(
        chargeState: ChargeState?,
        targetReached: Boolean,
        type: BrandType
    ): Int {
        // Any brand other than Bmw gets the mini drawables.
        val isBmwBrand = type == BrandType.Bmw
        return when {
            // Branch order matters. With level 80, target 80 and a null state, this branch yields
            // fully charged. Charging and Error are excluded here so that they keep their own
            // images even when the target is reached.
            targetReached &&
                    chargeState != ChargeState.Charging.INSTANCE &&
                    chargeState != ChargeState.Error.INSTANCE -> if (isBmwBrand) DrawableResources.charging_fully_charged_bmw else DrawableResources.charging_fully_charged_mini
            chargeState == ChargeState.Charging.INSTANCE -> if (isBmwBrand) DrawableResources.charging_charging_bmw else DrawableResources.charging_charging_mini
            chargeState == ChargeState.FinishedTargetReached.INSTANCE ||
                    chargeState == ChargeState.FinishedFullyCharged.INSTANCE ||
                    chargeState == ChargeState.FinishedNotFull.INSTANCE -> if (isBmwBrand) DrawableResources.charging_fully_charged_bmw else DrawableResources.charging_fully_charged_mini
            // Error is excluded from the first branch, so an error state always maps to the
            // not-charging image.
            chargeState == ChargeState.Error.INSTANCE -> if (isBmwBrand) DrawableResources.charging_not_charging_bmw else DrawableResources.charging_not_charging_mini
            else -> if (isBmwBrand) DrawableResources.charging_stopped_bmw else DrawableResources.charging_stopped_mini
        }
    }
}
