package com.sysalio.connected.internal.car;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sysalio.connected.car.CarData;
import com.sysalio.connected.car.data.VehicleVin;

/**
 * Turns the raw JSON of a CDS property into the property's value. The VIN becomes a
 * {@link VehicleVin}; the values of the other properties stay their raw JSON text.
 */
public final class CarDataConverter {

    private CarDataConverter() {
    }

    public static Object convert(final int type, final String raw) {
        if (raw == null) {
            return null;
        }
        if (type == CarData.Vehicle.VIN) {
            try {
                return new Gson().fromJson(raw, VehicleVin.class);
            } catch (final JsonParseException e) {
                return new VehicleVin(raw);
            }
        }
        return raw;
    }
}
