/*
 * Declares widget data helpers that turn vehicle flags, counts, brand and size into a range value,
 * a status text, lists of byte arrays and a cropped icon.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

import app.state.ElectricChargingState;

import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType;
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType;

import java.util.List;

public interface WidgetDataProvider {
    Integer getRangeValue(boolean isCoolingEnabled, boolean isHeatingEnabled, boolean isVentilationEnabled, BrandType brand, long range);
    String buildStatusText(Boolean isDemoMode, Boolean isPreDelivery);
    /**
     * loadTripStatistics and loadTrips take the same eleven parameters in the same order and each
     * returns a list of byte arrays.
     */
    List<byte[]> loadTripStatistics(int width, int height, BrandType brand, boolean isLocked, String vehicleIcon, long issueCount, long openingsCount, String issueIcon, boolean isChargerConnected, ElectricChargingState chargingState, boolean isPreDelivery);
    List<byte[]> loadTrips(int width, int height, BrandType brand, boolean isLocked, String vehicleIcon, long issueCount, long openingsCount, String issueIcon, boolean isChargerConnected, ElectricChargingState chargingState, boolean isPreDelivery);

    byte[] getCroppedIcon(Integer resId, CropImageType cropImageType);
}
