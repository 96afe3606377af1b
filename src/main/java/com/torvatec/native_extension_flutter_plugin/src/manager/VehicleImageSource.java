package com.torvatec.native_extension_flutter_plugin.src.manager;

import app.state.ElectricChargingState;

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType;

/**
 * Implementations return brand images as raw bytes for a charging state.
 */
public interface VehicleImageSource {
    byte[] getBrandImage(ElectricChargingState state, BrandType brand);
    /**
     * Same inputs as getBrandImage, plus a native-widget flag and an icon size.
     */
    byte[] getScaledBrandImage(ElectricChargingState state, boolean nativeWidget, float compositeWidthFactor, BrandType brand);
}
