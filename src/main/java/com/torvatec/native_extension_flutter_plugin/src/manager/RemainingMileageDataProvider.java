/*
 * Declares range operations that pass data around as a Map<String, Object>. buildRangeMap takes
 * show flags and Long readings and returns a map. Some methods take a map and return a new one,
 * and others turn a map into a BridaZaMileageData, using unit and charging flags. isChargingActive
 * is the only method that returns a boolean.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

import app.state.ElectricChargingState;

import bridaza.BridaZaMileageData;

import java.util.Map;

public interface RemainingMileageDataProvider {
    boolean isChargingActive(ElectricChargingState state, boolean isTargetSocReached);
    BridaZaMileageData formatElectricRange(boolean isApproximate, boolean isMetric, Integer chargingLevel, Map<String, Object> map);
    BridaZaMileageData formatRange(boolean isCharging, boolean isMetric, Integer chargingLevel, Map<String, Object> map);
    Map<String, Object> buildRangeMap(boolean showFuelConsumption, boolean showRemainingFuel, boolean showRemainingFuelMileage, boolean showEnergyConsumption, boolean showEnergyMileage, Long fuelConsumption, Long remainingFuel, Long remainingFuelMileage, Long energyMileage, Long energyConsumption);
    BridaZaMileageData formatFuelRange(boolean useLiters, boolean isAtm1Unit, boolean isMetric, Map<String, Object> map);
    /**
     * isAtm1Unit is a boxed Boolean here but a primitive in formatFuelRange, so only this call
     * lets a caller pass null.
     */
    Map<String, Object> formatRemainingFuelMileage(Boolean isAtm1Unit, boolean useLiters, Map<String, Object> map);
    /**
     * isCharging is boxed here, as in formatHybridRemaining, so it can be null.
     */
    Map<String, Object> formatElectricMileage(Boolean isCharging, boolean isChargerConnected, Map<String, Object> map);
    BridaZaMileageData formatElectricOrFuelRange(boolean isCharging, boolean isMetric, Integer chargingLevel, Map<String, Object> map);
    Map<String, Object> formatHybridRemaining(Boolean isCharging, boolean isChargerConnected, boolean isRangeExtender, boolean isMetric, boolean useLiters, Map<String, Object> map);
}
