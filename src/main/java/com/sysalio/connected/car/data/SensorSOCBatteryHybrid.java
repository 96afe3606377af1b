package com.sysalio.connected.car.data;

import com.sysalio.connected.car.BaseCarDataValue;

/**
 * The state of charge of the high-voltage battery (CDS sensors.SOCBatteryHybrid).
 */
public class SensorSOCBatteryHybrid extends BaseCarDataValue {

    /** The state of charge [%]. */
    public final Integer socBattery;

    public SensorSOCBatteryHybrid(Integer socBattery) {
        this.socBattery = socBattery;
    }
}
