package com.torvatec.native_extension_flutter_plugin.src.manager;

import app.state.DoorsState;
import app.state.VehicleRoofState;
import app.state.WindowsState;

/**
 * Unit, energy and consumption codes are plain ints. Nothing checks that a code passed to one
 * method came from the matching get...Code method.
 */
public interface VehicleStatusIssueProvider {

    String convertDistance(long time, long timeUnit);

    String formatValue(int value, int groupCode, int unitCode, boolean abbreviated, boolean asInteger);

    long convertEnergy(long distance, long convertedDistance, long distanceUnit, boolean kwh);

    int getEnergyCode(VehicleRoofState energyType);

    int getUnitCode(DoorsState unitType);

    long computeLongValue(int switchEvent, int energy, int unitValue, boolean consumption, boolean rounded);

    int getConsumptionCode(WindowsState consumptionUnit);
}
