package com.sysalio.connected.car;

import com.google.gson.Gson;

/**
 * Base of the typed CDS values; a value writes itself as JSON.
 */
public abstract class BaseCarDataValue implements CarDataValue {

    public String toJSON() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + toJSON();
    }
}
