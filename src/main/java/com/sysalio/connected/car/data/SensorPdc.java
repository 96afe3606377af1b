package com.sysalio.connected.car.data;

import com.sysalio.connected.car.BaseCarDataValue;

/**
 * The park distance control's state (CDS sensors.PDCStatus).
 */
public class SensorPdc extends BaseCarDataValue {

    /** Whether the PDC is on; null when the car did not say. */
    public final Boolean isEnabled;

    public SensorPdc(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
