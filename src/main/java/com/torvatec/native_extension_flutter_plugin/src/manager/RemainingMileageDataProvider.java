package com.torvatec.native_extension_flutter_plugin.src.manager;

import app.state.ElectricChargingState;

import bridaza.BridaZaMileageData;

import java.util.Map;

public interface RemainingMileageDataProvider {
    boolean isChargingActive(ElectricChargingState state, boolean isTargetSocReached);
    /**
     * The Integer argument is boxed and may be null, unlike the boolean flags.
     */
    BridaZaMileageData formatElectricRange(boolean isApproximate, boolean isMetric, Integer chargingLevel, Map<String, Object> map);
    BridaZaMileageData formatRange(boolean isHybridCar, boolean isMetric, Integer chargingLevel, Map<String, Object> map);
    /**
     * Five boxed Long arguments follow five flags. The argument order must match exactly, because
     * the types alone do not catch a swap.
     */
    Map<String, Object> buildRangeMap(boolean showFuelConsumption, boolean showRemainingFuel, boolean showRemainingFuelMileage, boolean showEnergyConsumption, boolean showEnergyMileage, Long fuelConsumption, Long remainingFuel, Long remainingFuelMileage, Long energyMileage, Long energyConsumption);
    BridaZaMileageData formatFuelRange(boolean useLiters, boolean isFuel, boolean isAtmospheric, Map<String, Object> map);
    Map<String, Object> formatRemainingFuelMileage(Boolean isAtmospheric, boolean isFuelUnitEnabled, Map<String, Object> map);
    Map<String, Object> formatElectricMileage(Boolean isAtmospheric, boolean isFuelUnitEnabled, Map<String, Object> map);
    BridaZaMileageData formatElectricOrFuelRange(boolean isHybridCar, boolean isMetric, Integer chargingLevel, Map<String, Object> map);
    Map<String, Object> formatHybridRemaining(Boolean isAtmospheric, boolean isHybridType3, boolean isExtensionCharging, boolean isMileageAvailable, boolean isFuelUnitEnabled, Map<String, Object> map);
}
