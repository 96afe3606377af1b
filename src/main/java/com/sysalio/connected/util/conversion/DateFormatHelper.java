package com.sysalio.connected.util.conversion;

import com.sysalio.connected.car.data.VehicleLanguage;
import com.sysalio.connected.car.data.VehicleUnits;

import java.text.DateFormat;

/**
 * Gives the date and time formats for the car's units and language (DateTimeHelper supplies the
 * real one; tests may set their own).
 */
public interface DateFormatHelper {

    DateFormat getDateFormat(VehicleUnits vehicleUnits);

    DateFormat getDateShortYearFormat(VehicleUnits vehicleUnits);

    DateFormat getDateTTSFormat(VehicleLanguage vehicleLanguage);

    DateFormat getTimeFormat(VehicleUnits vehicleUnits);

    boolean is24HourFormat(VehicleUnits vehicleUnits);
}
