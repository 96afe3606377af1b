package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.lifecycle.CarBrand;

/**
 * The settings a car connection is built with: the brand it accepts and whether only JWT pairing
 * may be used.
 */
public class CarConnectionContextConfig {

    private final CarBrand mBrand;
    private final boolean mEnforceJwt;

    public CarConnectionContextConfig(final CarBrand brand, final boolean enforceJwt) {
        mBrand = brand;
        mEnforceJwt = enforceJwt;
    }

    public CarBrand getBrand() {
        return mBrand;
    }

    public boolean getEnforceJwt() {
        return mEnforceJwt;
    }

    @Override
    public String toString() {
        return "CarConnectionContextConfig(brand=" + mBrand + ", enforceJwt=" + mEnforceJwt + ")";
    }
}
