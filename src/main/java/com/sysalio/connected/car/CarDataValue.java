package com.sysalio.connected.car;

/**
 * A value that can be written to a CDS property.
 */
public interface CarDataValue {
    String toJSON();
}
