package com.sysalio.connected.capabilities;

/**
 * The connected car's capabilities as the head unit reports them: HMI type and version, vehicle
 * type, country and production date, and which services (TTS, STT, map, navigation, PIA) it has.
 */
public interface CapabilityManager {

    String getBordnet();

    String getCapability(String capKey);

    String getHmiType();

    String getHmiVersion();

    String getProductline();

    String getVehicleCountry();

    String getVehicleProductionDate();

    int getVehicleProductionMonth();

    int getVehicleProductionYear();

    String getVehicleType();

    boolean isA4AXL();

    boolean isAsiaVehicle();

    boolean isID5OrHigher();

    boolean isMAPAvailable();

    boolean isMatrixSpeller();

    boolean isNavigationAvailable();

    boolean isPIAAvailable();

    boolean isSTTAvailable();

    boolean isSpeedlockAvailable();

    boolean isTTSAvailable();

}
