package com.sysalio.connected.car.data;

import com.sysalio.connected.car.BaseCarDataValue;

/**
 * Immutable engine description: every field is final and assigned once in the constructor, which
 * accepts null and any displacement without checks.
 */
public class EngineInfo extends BaseCarDataValue {

    public static enum GearboxType {
        MANUAL,

        AUTOMATIC,

        STEPTRONIC,

        SEQUENTIAL,

        DOUBLE_CLUTCH_TRANSMISSION;
    }

    public static enum FuelType {

        UNSPECIFIED,

        BENZINE_DIRECT_INJECTION,

        BENZINE_CONVENTIONAL,

        DIESEL_DIRECT_INJECTION,

        DIESEL_CONVENTIONAL;
    }

    public static enum CylinderQuantity {
        /**
         * Constants start with an underscore because a Java identifier cannot begin with a digit;
         * the ordinal is not the count, e.g. _4 has ordinal 0.
         */
        _4,

        _5,

        _6,

        _8,

        _10,

        _12;
    }

    public static enum GearQuantity {
        /**
         * CONTINUOUS comes first, so _4 has ordinal 1 here but 0 in CylinderQuantity.
         */
        CONTINUOUS,

        _4,

        _5,

        _6,

        _7,

        _8;
    }

    public final GearQuantity numberOfGears;

    public final CylinderQuantity numberOfcylinders;

    public final FuelType fuelType;

    public final GearboxType gearBoxType;

    public final int displacement;

    /**
     * Constructor
     * 
     * @param gearQuantity
     *            the quantity of gears of the engine
     * @param CylinderQuantity
     *            the quantity of the cylinders of the engine
     * @param fuelType
     *            the type of the fuel consumed by the engine
     * @param gearBoxType
     *            the gearbox type
     * @param displacement
     *            the displacement
     */
    public EngineInfo(GearQuantity gearQuantity, CylinderQuantity CylinderQuantity,
            FuelType fuelType, GearboxType gearBoxType, int displacement) {
        numberOfGears = gearQuantity;
        numberOfcylinders = CylinderQuantity;
        this.fuelType = fuelType;
        this.gearBoxType = gearBoxType;
        this.displacement = displacement;
    }

    @Override
    public String toString() {
        return "numberOfGears=" + numberOfGears + "\n" + "numberOfcylinders=" + numberOfcylinders
                + "\n" + "fuelType=" + fuelType + "\n" + "gearBoxType=" + gearBoxType + "\n"
                + " displacement=" + displacement + "\n";
    }
}
