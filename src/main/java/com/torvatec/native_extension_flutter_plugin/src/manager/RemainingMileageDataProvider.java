package com.torvatec.native_extension_flutter_plugin.src.manager;

import app.state.ElectricChargingState;

import bridaza.BridaZaMileageData;

import java.util.Map;

public interface RemainingMileageDataProvider {
    boolean saveVehicleSetting(ElectricChargingState state, boolean isTargetSocReached);
    /**
     * The Integer argument is boxed and may be null, unlike the boolean flags.
     */
    BridaZaMileageData buildImageSettings(boolean isApproximate, boolean isMetric, Integer chargingLevel, Map<String, Object> map);
    BridaZaMileageData buildDisplaySettings(boolean isHybridCar, boolean isMetric, Integer chargingLevel, Map<String, Object> map);
    /**
     * Five boxed Long arguments follow five flags. The argument order must match exactly, because
     * the types alone do not catch a swap.
     */
    Map<String, Object> buildTripSettings(boolean showFuelConsumption, boolean showRemainingFuel, boolean showRemainingFuelMileage, boolean showEnergyConsumption, boolean showEnergyMileage, Long fuelConsumption, Long remainingFuel, Long remainingFuelMileage, Long energyMileage, Long energyConsumption);
    BridaZaMileageData buildRemoteSettings(boolean useLiters, boolean isFuel, boolean isAtmospheric, Map<String, Object> map);
    Map<String, Object> parseToggles(Boolean isAtmospheric, boolean isFuelUnitEnabled, Map<String, Object> map);
    Map<String, Object> parseDemands(Boolean isAtmospheric, boolean isFuelUnitEnabled, Map<String, Object> map);
    BridaZaMileageData buildStateSettings(boolean isHybridCar, boolean isMetric, Integer chargingLevel, Map<String, Object> map);
    Map<String, Object> parseAllSettings(Boolean isAtmospheric, boolean isHybridType3, boolean isExtensionCharging, boolean isMileageAvailable, boolean isFuelUnitEnabled, Map<String, Object> map);
}
