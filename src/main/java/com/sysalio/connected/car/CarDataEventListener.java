package com.sysalio.connected.car;

/**
 * Told of each new value of the CDS properties it observes.
 */
public interface CarDataEventListener {
    void onCarDataChanged(CarDataEvent event);
}
