package com.torvatec.native_extension_flutter_plugin.src.manager;

import app.state.ElectricChargingState;

import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType;
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType;

import java.util.List;

/**
 * loadTripStatistics and loadTrips take identical parameters in the same order, so swapping two
 * adjacent ones compiles silently. Returned lists are raw, so element types are unchecked.
 */
public interface WidgetDataProvider {
    Integer getRangeValue(boolean isElectric, boolean isLegacyPhev, boolean isPhev, BrandType brand, long electricRange);
    String buildStatusText(Boolean isActivated, Boolean isTripActivated);
    List<byte[]> loadTripStatistics(int width, int rangeValue, BrandType brand, boolean isMetric, String phevRange, long carBitmap, long distanceUnit, String tripArrow, boolean statusText, ElectricChargingState startIndex, boolean maxTries);
    List<byte[]> loadTrips(int width, int rangeValue, BrandType brand, boolean isMetric, String phevRange, long carBitmap, long distanceUnit, String tripArrow, boolean statusText, ElectricChargingState startIndex, boolean maxTries);

    byte[] getCroppedIcon(Integer macId, CropImageType brand);
}
