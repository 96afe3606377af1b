package com.sysalio.connected.car.data;

import com.sysalio.connected.car.BaseCarDataValue;
import com.sysalio.connected.internal.car.Unit;

import java.io.Serializable;

/**
 * Provides a list of {@link Unit}s defined by the car.
 */
public class VehicleUnits extends BaseCarDataValue implements Serializable {

    /**
     * the serial version id.
     */
    private static final long serialVersionUID = 7153431713151332599L;

    /**
     * The default value for unit object.
     */
    public static final VehicleUnits DEFAULT = new VehicleUnits(Unit.AirPressure.BAR,
            Unit.Consumption.L_PER_100KM, Unit.Distance.KILOMETERS, Unit.Fuel.LITERS,
            Unit.Temperature.CELSIUS, DateUnit.DEFAULT, TimeUnit.FORMAT_24h,
            Unit.ElectricConsumption.KWH_100KM);

    /**
     * The unit for air pressure.
     */
    public final Unit.AirPressure airPressure;

    /**
     * The unit for electric consumption.
     */
    public final Unit.ElectricConsumption electricConsumption;

    /**
     * The unit for consumption.
     */
    public final Unit.Consumption consumption;

    /**
     * THe unit for distance.
     */
    public final Unit.Distance distance;

    /**
     * The unit for fuel.
     */
    public final Unit.Fuel fuel;

    /**
     * The unit for temperature.
     */
    public final Unit.Temperature temperature;
    
    /**
     * The unit for the date format.
     */
    public final DateUnit dateUnit;
    
    /**
     * The unit for the time format.
     */
    public final TimeUnit timeUnit;
    
    
    /**
     * Date Unit defines the datetime format the automotive api will be shown in.
    */
    public enum DateUnit {
        /**
         * Enum constants serialize by name, so renaming one breaks reading older serialized
         * VehicleUnits while reordering does not. DEFAULT is a distinct constant, not an alias for
         * any format.
         */
        DEFAULT, // Default value
        FORMAT_DOTTED_DD_MM_YYYY_ECE,
        FORMAT_SLASHED_MM_DD_YYYY_US,
        FORMAT_SLASHED_DD_MM_YYYY,
        FORMAT_DASHED_DD_MM_YYYY,
        FORMAT_DOTTED_YYYY_MM_DD_ARABIC,
        FORMAT_SLASHED_YYYY_MM_DD_ASIA,
        FORMAT_DASHED_YYYY_MM_DD,
        /**
         * INVALID stays last; adding a format before it moves its ordinal from 8.
         */
        INVALID
    }
    
    /**
     * Time Unit defines the time format the automotive api will be shown in.
    */
    public enum TimeUnit {
        /**
         * VehicleUnits.DEFAULT uses FORMAT_24h here rather than this DEFAULT, while its date unit
         * is DateUnit.DEFAULT.
         */
        DEFAULT, //Default value
        FORMAT_12h, //12h format.
        FORMAT_24h, //24h format.
        /**
         * INVALID has ordinal 3; inserting constants above it changes that.
         */
        INVALID
    }

    /**
     * Constructor
     * 
     * @param recAirPressure
     *            value for the air pressure unit
     * @param recConsumption
     *            value for the consumption unit
     * @param recDistance
     *            value for the distance unit
     * @param recFuel
     *            value for the fuel unit
     * @param recTemperature
     *            value for the temperature unit
     * @param recDate
     *            value for the date unit
     * @param recTime
     *            value for the time unit
     * @param recElectricConsumption
     *            value for the electric consumption unit
     */
    public VehicleUnits(Unit.AirPressure recAirPressure, Unit.Consumption recConsumption,
            Unit.Distance recDistance, Unit.Fuel recFuel, Unit.Temperature recTemperature, DateUnit recDate, 
            TimeUnit recTime,
            Unit.ElectricConsumption recElectricConsumption) {

        // Parameter order differs from field declaration order: electricConsumption is passed
        // last, as DEFAULT passes KWH_100KM last. Values are stored unchecked, so fields may be
        // null.
        this.airPressure = recAirPressure;
        this.consumption = recConsumption;
        this.distance = recDistance;
        this.fuel = recFuel;
        this.temperature = recTemperature;
        this.dateUnit = recDate;
        this.timeUnit = recTime;
        this.electricConsumption = recElectricConsumption;
    }

    @Override
    public String toString() {
        // One name=value pair per line, in constructor parameter order, so electricConsumption
        // prints last.
        return "airPressure=" + airPressure + "\n" 
                + "consumption=" + consumption + "\n"
                + "distance=" + distance + "\n" 
                + "fuel=" + fuel + "\n" 
                + "temperature=" + temperature + "\n" 
                + "dateUnit=" + dateUnit + "\n" 
                + "timeUnit=" + timeUnit + "\n" 
                + "electricConsumption=" + electricConsumption + "\n";
    }
}
