package com.sysalio.connected.car.data;

import com.sysalio.connected.car.BaseCarDataValue;

/**
 * The fuel level and the range it gives (CDS sensors.fuel).
 */
public class SensorFuel extends BaseCarDataValue {

    /** The fuel level [l]. */
    public final Integer level;

    /** The range on the remaining fuel [km]. */
    public final Integer remainingRange;

    public SensorFuel(Integer level, Integer remainingRange) {
        this.level = level;
        this.remainingRange = remainingRange;
    }
}
