package com.sysalio.connected.car.app;

/**
 * The car brands a feature app is made for.
 */
public enum BrandType {
    ALL,
    BMW,
    MINI
}
