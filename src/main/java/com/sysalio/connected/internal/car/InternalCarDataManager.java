package com.sysalio.connected.internal.car;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.car.CarData;
import com.sysalio.connected.car.CarDataException;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.remoting.CdsAdapter;
import com.sysalio.connected.internal.remoting.CdsAdapterCallback;
import com.sysalio.connected.internal.util.Preconditions;

/**
 * The car data service (CDS) of the head unit as the CDS monitor uses it: reads and writes
 * properties by name and subscribes to their changes, which go to the given callback.
 */
public class InternalCarDataManager {

    /** How long a read waits for the head unit's answer. */
    private static final int READ_TIMEOUT = 5000;

    private final CdsAdapter mCdsAdapter;
    private final int mHandle;

    public InternalCarDataManager(CarContext carContext, CdsAdapterCallback callback) {
        mCdsAdapter = (CdsAdapter) carContext.getCarConnection().getService(CarConnection.CDS_ADAPTER);
        mHandle = mCdsAdapter.create(callback);
    }

    /** The property's current value; the read carries ident. */
    public String getRawValue(String name, String ident) throws CarDataException {
        Preconditions.checkArgument(name != null, "%s is an unknown CDS property", name);
        String value = mCdsAdapter.getProperty(mHandle, ident, name, READ_TIMEOUT);
        if (value == null) {
            throw new CarDataException("No value of " + name + " within " + READ_TIMEOUT + " ms");
        }
        return value;
    }

    public void setRawValue(String name, String value) {
        mCdsAdapter.setProperty(mHandle, name, value);
    }

    public void setValue(int type, String value) {
        setRawValue(CarData.toName(type), value);
    }

    /** Subscribes to the property's changes, at most one every interval ms. */
    public void addRawListener(String name, int interval) {
        mCdsAdapter.addPropertyChangedEventHandler(mHandle, name, name, interval);
    }

    public void removeRawListener(String name) {
        mCdsAdapter.removePropertyChangedEventHandler(mHandle, name, name);
    }
}
