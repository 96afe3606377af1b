package com.sysalio.connected.car.data;

/**
 * The car's type as far as the library tells types apart: the electric i01 and i12, or
 * unspecified.
 */
public enum VehicleType {
    UNSPECIFIED,
    I01,
    I12
}
