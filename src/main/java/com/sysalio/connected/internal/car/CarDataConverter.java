/*
 * Converts the raw JSON text of a car data property into its value. A lookup table maps property
 * type ids to value classes, Gson parses the text into the mapped class, and unmapped types or
 * text Gson cannot parse fall back to the raw string. Null text gives null.
 */
package com.sysalio.connected.internal.car;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sysalio.connected.car.CarData;
import com.sysalio.connected.car.data.DrivingDisplayedElectricVehicleRange;
import com.sysalio.connected.car.data.DrivingOdometer;
import com.sysalio.connected.car.data.SensorFuel;
import com.sysalio.connected.car.data.SensorPdc;
import com.sysalio.connected.car.data.SensorSOCBatteryHybrid;
import com.sysalio.connected.car.data.VehicleLanguage;
import com.sysalio.connected.car.data.VehicleType;
import com.sysalio.connected.car.data.VehicleUnits;
import com.sysalio.connected.car.data.VehicleVin;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the raw JSON of a CDS property into the property's value: the properties with a value
 * class become that class (the JSON that its toJSON writes); the values of the other properties
 * stay their raw JSON text.
 */
public final class CarDataConverter {

    /**
     * Filled once in the static block and only read afterwards; a type absent here keeps its raw
     * text as its value.
     */
    private static final Map<Integer, Class<?>> TYPE2CLASS = new HashMap<>();

    static {
        TYPE2CLASS.put(CarData.Vehicle.VIN, VehicleVin.class);
        TYPE2CLASS.put(CarData.Vehicle.TYPE, VehicleType.class);
        TYPE2CLASS.put(CarData.Vehicle.UNITS, VehicleUnits.class);
        TYPE2CLASS.put(CarData.Vehicle.LANGUAGE, VehicleLanguage.class);
        TYPE2CLASS.put(CarData.Sensors.FUEL, SensorFuel.class);
        TYPE2CLASS.put(CarData.Sensors.PDC_STATUS, SensorPdc.class);
        TYPE2CLASS.put(CarData.Sensors.SOC_BATTERY_HYBRID, SensorSOCBatteryHybrid.class);
        TYPE2CLASS.put(CarData.Driving.ODOMETER, DrivingOdometer.class);
        TYPE2CLASS.put(CarData.Driving.DISPLAY_RANGE_ELECTRIC_VEHICLE, DrivingDisplayedElectricVehicleRange.class);
    }

    private CarDataConverter() {
    }

    public static Object convert(final int type, final String raw) {
        if (raw == null) {
            return null;
        }
        // Unknown types are not an error: the caller gets back the same string it passed in.
        final Class<?> valueClass = TYPE2CLASS.get(type);
        if (valueClass == null) {
            return raw;
        }
        try {
            // A new Gson is built on each call; text that does not fit the class raises
            // JsonParseException, which is handled below.
            return new Gson().fromJson(raw, valueClass);
        } catch (final JsonParseException e) {
            // A VIN whose text Gson cannot parse into VehicleVin is wrapped as it stands; any
            // other type with unparsable text keeps its raw string.
            return type == CarData.Vehicle.VIN ? new VehicleVin(raw) : raw;
        }
    }
}
