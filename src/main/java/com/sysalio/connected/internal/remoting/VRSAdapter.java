/*
 * Wraps the proxy calls of the head unit's voice recording service and forwards its events to one
 * callback on the car thread. create returns the handle that exportResult and dispose take. Proxy
 * failures are rethrown through EtchCarConnection.failure.
 */
package com.sysalio.connected.internal.remoting;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.internal.remoting.etch.EtchCarConnection;

import de.torvatec.idrive.BMWRemoting;
import de.torvatec.idrive.RemoteProxy;

/**
 * The head unit's voice recording service: a recording session whose audio the head unit exports
 * to the app in chunks, each acknowledged; its events go to the callback on the app's car thread.
 */
public class VRSAdapter {

    private final RemoteProxy mProxy;
    private final CarContext mCarContext;
    /**
     * volatile so a callback set on the app's thread is seen by the connection's event thread.
     */
    private volatile VRSAdapterCallback mCallback;

    public VRSAdapter(RemoteProxy proxy, CarContext carContext) {
        mProxy = proxy;
        mCarContext = carContext;
    }

    public void setCallback(VRSAdapterCallback callback) {
        mCallback = callback;
    }

    public int create() {
        try {
            // The number this proxy call returns is handed back as the handle for exportResult and
            // dispose.
            return mProxy.getCapacity();
        } catch (Exception e) {
            throw EtchCarConnection.failure("vrs create", e);
        }
    }

    /**
     * Acknowledges one exported chunk by number, with whether the app took it.
     */
    public void exportResult(int handle, int chunk, boolean success) {
        try {
            mProxy.setVoiceMute(handle, chunk, success);
        } catch (Exception e) {
            throw EtchCarConnection.failure("vrs exportResult", e);
        }
    }

    public void dispose(int handle) {
        try {
            mProxy.closeSession(handle);
        } catch (Exception e) {
            throw EtchCarConnection.failure("vrs dispose", e);
        }
    }

    public void onEvent(final BMWRemoting.VRSEvent event, final Integer value, final byte[] data) {
        // Read once into a local so that a concurrent setCallback(null) between the null check and
        // the post cannot null the callback the runnable uses.
        final VRSAdapterCallback callback = mCallback;
        if (callback != null) {
            mCarContext.runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    callback.onEvent(event, value, data);
                }
            });
        }
    }
}
