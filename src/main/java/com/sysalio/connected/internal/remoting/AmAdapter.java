/*
 * Forwards application manager calls from this phone to the head unit through a remote proxy, and
 * delivers the head unit's app events back. Each outgoing method passes its handle and arguments
 * to one proxy call. Any exception it meets is rethrown as the failure EtchCarConnection builds,
 * labelled with the operation's name. The handle that create returns is the one the other calls
 * take, and dispose releases it. Incoming events go to the single stored callback on the app's car
 * thread.
 */
package com.sysalio.connected.internal.remoting;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.internal.remoting.etch.EtchCarConnection;

import de.torvatec.idrive.BMWRemoting;
import de.torvatec.idrive.RemoteProxy;

import java.util.Map;

/**
 * The head unit's application manager: the entries of this phone's apps, their event handlers and
 * the loading hints; its app events go to the callback on the app's car thread.
 */
public class AmAdapter {

    private final RemoteProxy mProxy;
    private final CarContext mCarContext;
    /**
     * Volatile because one thread sets it and the thread delivering app events reads it; one field
     * serves every handle, so each set replaces the earlier callback.
     */
    private volatile AmAdapterCallback mCallback;

    public AmAdapter(RemoteProxy proxy, CarContext carContext) {
        mProxy = proxy;
        mCarContext = carContext;
    }

    public void setAmAdapterCallback(int handle, AmAdapterCallback callback) {
        mCallback = callback;
    }

    /**
     * The int returned is the handle for registerApp, the event-handler and hint methods, and
     * finally dispose.
     */
    public int create(String deviceId, byte[] bluetoothAddress) {
        try {
            return mProxy.getKeyIndex(deviceId, bluetoothAddress);
        } catch (Exception e) {
            throw EtchCarConnection.failure("am create", e);
        }
    }

    public void dispose(int handle) {
        try {
            mProxy.releaseHandle(handle);
        } catch (Exception e) {
            throw EtchCarConnection.failure("am dispose", e);
        }
    }

    /**
     * The values map goes to the proxy as it is, as a raw Map.
     */
    public void registerApp(int handle, String appId, Map values) {
        try {
            mProxy.setMapData(handle, appId, values);
        } catch (Exception e) {
            throw EtchCarConnection.failure("am registerApp", e);
        }
    }

    public void addAppEventHandler(int handle, String ident) {
        try {
            mProxy.setLabel(handle, ident);
        } catch (Exception e) {
            throw EtchCarConnection.failure("am addAppEventHandler", e);
        }
    }

    public void removeAppEventHandler(int handle, String ident) {
        try {
            mProxy.writeText(handle, ident);
        } catch (Exception e) {
            throw EtchCarConnection.failure("am removeAppEventHandler", e);
        }
    }

    public void showLoadingHint(int handle) {
        try {
            mProxy.requestStatus(handle);
        } catch (Exception e) {
            throw EtchCarConnection.failure("am showLoadingHint", e);
        }
    }

    public void showLoadedSuccessHint(int handle) {
        try {
            mProxy.getStatus(handle);
        } catch (Exception e) {
            throw EtchCarConnection.failure("am showLoadedSuccessHint", e);
        }
    }

    public void showLoadingFailHint(int handle) {
        try {
            mProxy.cancelRequest(handle);
        } catch (Exception e) {
            throw EtchCarConnection.failure("am showLoadingFailHint", e);
        }
    }

    /** The user started the app entry registered under ident. */
    public void onAppEvent(final Integer handle, final String ident, final String baseUrl,
            final BMWRemoting.AMEvent event) {
        // Read once into a local so the null check and the later call on the car thread use the
        // same callback, even if a new one is set meanwhile; with no callback the event is
        // dropped.
        final AmAdapterCallback callback = mCallback;
        if (callback != null) {
            // The event is handed on rather than handled on the delivering thread, so the callback
            // always runs on the app's car thread.
            mCarContext.runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    callback.onAppEvent(handle, ident, baseUrl, event);
                }
            });
        }
    }
}
