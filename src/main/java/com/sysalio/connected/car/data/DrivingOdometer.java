package com.sysalio.connected.car.data;

import com.sysalio.connected.car.BaseCarDataValue;

/**
 * The odometer (CDS driving.odometer).
 */
public class DrivingOdometer extends BaseCarDataValue {

    /** The distance driven [km]. */
    public final Integer value;

    public DrivingOdometer(Integer value) {
        this.value = value;
    }
}
