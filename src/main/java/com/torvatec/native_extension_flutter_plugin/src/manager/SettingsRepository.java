package com.torvatec.native_extension_flutter_plugin.src.manager;

import app.state.ElectricChargingState;

import bridaza.BridaZaMileageData;

import java.util.Map;

public interface SettingsRepository {
    boolean saveVehicleSetting(ElectricChargingState vehicleId, boolean settings);
    /**
     * The Integer argument is boxed and may be null, unlike the boolean flags.
     */
    BridaZaMileageData buildImageSettings(boolean info, boolean spinner, Integer settings, Map<String, Object> existing);
    BridaZaMileageData buildDisplaySettings(boolean fullScreen, boolean dimMode, Integer mode, Map<String, Object> current);
    /**
     * Five boxed Long arguments follow five flags. The argument order must match exactly, because
     * the types alone do not catch a swap.
     */
    Map<String, Object> buildTripSettings(boolean overlay, boolean dynamicColors, boolean pollingWorker, boolean autoGenerate, boolean forceVisible, Long charging, Long state, Long mileage, Long speed, Long mileageVehicle);
    BridaZaMileageData buildRemoteSettings(boolean devMode, boolean fallbackVehicle, boolean fallbackKey, Map<String, Object> saved);
    Map<String, Object> parseToggles(Boolean fullScreen, boolean dimMode, Map<String, Object> settings);
    Map<String, Object> parseDemands(Boolean overlay, boolean dynamicColors, Map<String, Object> current);
    BridaZaMileageData buildStateSettings(boolean autoRefresh, boolean trackVehicle, Integer distance, Map<String, Object> trip);
    Map<String, Object> parseAllSettings(Boolean patchesJson, boolean client, boolean silentPeriodMillis, boolean pollingDisabled, boolean disabled, Map<String, Object> existing);
}
