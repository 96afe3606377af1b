/*
 * Holds a car's VIN as a CDS value; Gson writes mVin under the key VIN when toJSON serializes it.
 */
package com.sysalio.connected.car.data;

import com.google.gson.annotations.SerializedName;
import com.sysalio.connected.car.BaseCarDataValue;

/**
 * The vehicle identification number, CDS property vehicle.VIN.
 */
public class VehicleVin extends BaseCarDataValue {

    @SerializedName("VIN")
    private final String mVin;

    public VehicleVin(final String vin) {
        mVin = vin;
    }

    public String getVin() {
        return mVin;
    }
}
