package com.sysalio.connected.car.data;

import com.sysalio.connected.car.BaseCarDataValue;

/**
 * The electric range the cluster shows (CDS driving.displayRangeElectricVehicle).
 */
public class DrivingDisplayedElectricVehicleRange extends BaseCarDataValue {

    /** The electric range [km]. */
    public final Integer range;

    public DrivingDisplayedElectricVehicleRange(Integer range) {
        this.range = range;
    }
}
