package com.torvatec.native_extension_flutter_plugin.src.manager;

import app.state.ElectricChargingState;

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType;

/**
 * Implementations return brand images as raw bytes for a charging state.
 */
public interface VehicleImageSource {
    byte[] getBrandImage(ElectricChargingState state, BrandType brand);
    /**
     * Same inputs as getBrandImage, plus a target height and a spinner flag.
     */
    byte[] getScaledBrandImage(ElectricChargingState state, boolean skipSpinner, float height, BrandType brand);
}
