package com.sysalio.connected.internal.remoting;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.internal.remoting.etch.EtchCarConnection;

import de.torvatec.idrive.RemoteProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The head unit's car data service (CDS): subscribes to property changes, reads a property
 * (the head unit answers a read as a change event carrying the read's ident) and writes one.
 * Changes go to the callback of their handle on the app's car thread.
 */
public class CdsAdapter {

    private final RemoteProxy mProxy;
    private final CarContext mCarContext;
    private final Map<Integer, CdsAdapterCallback> mCallbacks = new ConcurrentHashMap<Integer, CdsAdapterCallback>();
    /** The reads waiting for their answer, by ident; a read's slot holds its value once it came. */
    private final Map<String, String[]> mPendingReads = new ConcurrentHashMap<String, String[]>();

    public CdsAdapter(RemoteProxy proxy, CarContext carContext) {
        mProxy = proxy;
        mCarContext = carContext;
    }

    public int create(CdsAdapterCallback callback) {
        try {
            int handle = mProxy.getActiveId();
            mCallbacks.put(handle, callback);
            return handle;
        } catch (Exception e) {
            throw EtchCarConnection.failure("cds create", e);
        }
    }

    public void dispose(int handle) {
        mCallbacks.remove(handle);
        try {
            mProxy.removeHandle(handle);
        } catch (Exception e) {
            throw EtchCarConnection.failure("cds dispose", e);
        }
    }

    public void addPropertyChangedEventHandler(int handle, String propertyName, String ident, int intervalLimit) {
        try {
            mProxy.createTextEntry(handle, propertyName, ident, intervalLimit);
        } catch (Exception e) {
            throw EtchCarConnection.failure("cds addPropertyChangedEventHandler", e);
        }
    }

    public void removePropertyChangedEventHandler(int handle, String propertyName, String ident) {
        try {
            mProxy.setLabelEntry(handle, propertyName, ident);
        } catch (Exception e) {
            throw EtchCarConnection.failure("cds removePropertyChangedEventHandler", e);
        }
    }

    /** The property's current value, or null when the head unit does not answer within timeout. */
    public String getProperty(int handle, String ident, String propertyName, int timeout) {
        String[] slot = new String[1];
        mPendingReads.put(ident, slot);
        try {
            // The answer may come before the call returns: the slot is not locked during the call,
            // whose reply arrives on the same delivery thread as the answer.
            mProxy.setConnectionState(handle, ident, propertyName);
            synchronized (slot) {
                if (slot[0] == null) {
                    slot.wait(timeout);
                }
                return slot[0];
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (Exception e) {
            throw EtchCarConnection.failure("cds getProperty", e);
        } finally {
            mPendingReads.remove(ident);
        }
    }

    public void setProperty(int handle, String propertyName, String value) {
        try {
            mProxy.setTextStyle(handle, propertyName, value, null);
        } catch (Exception e) {
            throw EtchCarConnection.failure("cds setProperty", e);
        }
    }

    /** A property changed, or a read was answered. */
    public void onPropertyChanged(final Integer handle, final String ident, final String name,
            final String value, final byte[] data) {
        String[] slot = ident != null ? mPendingReads.get(ident) : null;
        if (slot != null) {
            synchronized (slot) {
                slot[0] = value;
                slot.notifyAll();
            }
            return;
        }
        final CdsAdapterCallback callback = mCallbacks.get(handle);
        if (callback != null) {
            mCarContext.runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        callback.onPropertyChangedBinary(handle, ident, name, value, data);
                    } else {
                        callback.onPropertyChanged(handle, ident, name, value);
                    }
                }
            });
        }
    }
}
