/*
 * Wraps the proxy calls that manage an app's RHMI on the head unit and routes the head unit's RHMI
 * events back to the app. create registers the app and returns the handle that every later call
 * passes. The caller then sets a callback for that handle, makes it available, loads resources and
 * writes data. Each proxy failure is rethrown as the library's unchecked exception through
 * EtchCarConnection.failure. Incoming action and HMI events look up the callback by handle on the
 * event's thread and run it on the car thread; destroy drops the callback and unregisters the app.
 */
package com.sysalio.connected.internal.remoting;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.Version;
import com.sysalio.connected.internal.remoting.etch.EtchCarConnection;
import com.sysalio.connected.internal.ui.RhmiEvent;
import com.sysalio.connected.internal.ui.RhmiParameterType;

import de.torvatec.idrive.BMWRemoting;
import de.torvatec.idrive.RemoteProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An app's RHMI on the head unit: registers it, loads its resources, writes its models and
 * properties, triggers its events; the head unit's action and HMI events go to the callback of
 * their handle on the app's car thread.
 */
public class RhmiAdapter {

    private final RemoteProxy mProxy;
    private final CarContext mCarContext;
    /**
     * Handle to callback; a ConcurrentHashMap because the app's thread registers and removes
     * entries while the connection's event thread reads them.
     */
    private final Map<Integer, RhmiAdapterCallback> mCallbacks = new ConcurrentHashMap<Integer, RhmiAdapterCallback>();

    public RhmiAdapter(RemoteProxy proxy, CarContext carContext) {
        mProxy = proxy;
        mCarContext = carContext;
    }

    public int create(String ident, Version version, String name, String vendor,
            BMWRemoting.RHMIVersion rhmiVersion) {
        // Metadata carries the app's ident, name, vendor and version; for Version 2.1.0 the head
        // unit receives VersionInfo(2, 1, 0).
        BMWRemoting.RHMIMetaData metaData = new BMWRemoting.RHMIMetaData(ident,
                new BMWRemoting.VersionInfo(version.getMajor(), version.getMinor(), version.getRevision()),
                name, vendor);
        try {
            // A non-null RHMI version selects the versioned registration; with null the plain
            // registration is used, and both return the handle.
            Integer handle = rhmiVersion != null
                    ? mProxy.registerVersionedApp(ident, rhmiVersion, metaData)
                    : mProxy.registerApplication(ident, metaData);
            return handle;
        } catch (Exception e) {
            throw EtchCarConnection.failure("rhmi create", e);
        }
    }

    /**
     * The callback must not be null, because ConcurrentHashMap rejects null values; to stop events
     * for a handle, call destroy. A second call for the same handle replaces the earlier callback.
     */
    public void setRhmiAdapterCallback(int handle, RhmiAdapterCallback callback) {
        mCallbacks.put(handle, callback);
    }

    public void initialize(int handle) {
        try {
            mProxy.setAvailable(handle, true);
        } catch (Exception e) {
            throw EtchCarConnection.failure("rhmi initialize", e);
        }
    }

    public void destroy(int handle) {
        // The callback is removed before unregistering, so events that arrive later for this
        // handle are dropped even if the unregister call fails.
        mCallbacks.remove(handle);
        try {
            mProxy.unregisterApplication(handle);
        } catch (Exception e) {
            throw EtchCarConnection.failure("rhmi destroy", e);
        }
    }

    /** Whether the head unit already holds this resource (same type, size and checksum). */
    public boolean checkResource(int handle, BMWRemoting.RHMIResourceType type, int size, byte[] checksum) {
        try {
            // Boolean.TRUE.equals makes a null reply count as not ready, so the caller then sends
            // the resource with setResource.
            return Boolean.TRUE.equals(mProxy.isResourceReady(handle, type, null, size, checksum));
        } catch (Exception e) {
            throw EtchCarConnection.failure("rhmi checkResource", e);
        }
    }

    public void setResource(int handle, BMWRemoting.RHMIResourceType type, byte[] content) {
        try {
            mProxy.setResourceData(handle, type, content);
        } catch (Exception e) {
            throw EtchCarConnection.failure("rhmi setResource", e);
        }
    }

    public void setData(int handle, int modelId, Object value) {
        try {
            mProxy.setPayloadObject(handle, modelId, value);
        } catch (Exception e) {
            throw EtchCarConnection.failure("rhmi setData", e);
        }
    }

    public void setProperty(int handle, int componentId, int propertyId, Map<Integer, Object> values) {
        try {
            mProxy.setMapEntries(handle, componentId, propertyId, values);
        } catch (Exception e) {
            throw EtchCarConnection.failure("rhmi setProperty", e);
        }
    }

    public void triggerEvent(int handle, int eventId, Map<Object, Object> args) {
        try {
            mProxy.setIndexedMap(handle, eventId, args);
        } catch (Exception e) {
            throw EtchCarConnection.failure("rhmi triggerEvent", e);
        }
    }

    public void acknowledgeActionEvent(int handle, int actionId, int confirmId, boolean success) {
        try {
            mProxy.setVideoMode(handle, actionId, confirmId, success);
        } catch (Exception e) {
            throw EtchCarConnection.failure("rhmi acknowledgeActionEvent", e);
        }
    }

    /** The head unit's action event for the RHMI of handle. */
    @SuppressWarnings("unchecked")
    public void onActionEvent(final Integer handle, final String ident, final Integer actionId, final Map args) {
        // The callback is looked up when the event arrives and captured for the runnable, so a
        // destroy after this point still lets this one event through; an unknown handle drops the
        // event.
        final RhmiAdapterCallback callback = mCallbacks.get(handle);
        if (callback != null) {
            mCarContext.runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    callback.onAction(handle, ident, actionId, args);
                }
            });
        }
    }

    /**
     * The head unit's HMI event for the RHMI of handle: eventId numbers the {@link RhmiEvent}
     * (focus, request data, visible ...), componentId the widget or state, and a list's row comes
     * as the HMIEVENT_PARAM_LISTINDEX parameter.
     */
    @SuppressWarnings("unchecked")
    public void onHmiEvent(final Integer handle, final String ident, final Integer eventId,
            final Integer componentId, final Map args) {
        final RhmiAdapterCallback callback = mCallbacks.get(handle);
        if (callback != null) {
            // Unknown or null event numbers become their decimal text, so eventId 42 with no
            // matching RhmiEvent arrives as "42", and a null eventId arrives as "null".
            final RhmiEvent event = eventId != null ? RhmiEvent.readFromInt(eventId) : null;
            // The row index is read here, on the event thread, and passed on only if it is an
            // Integer; any other value, or a missing parameter, gives a null listIndex.
            final Object index = args != null ? args.get(RhmiParameterType.HMIEVENT_PARAM_LISTINDEX.toByte()) : null;
            mCarContext.runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    callback.onHmiEvent(handle, event != null ? event.name() : String.valueOf(eventId), componentId,
                            index instanceof Integer ? (Integer) index : null, args);
                }
            });
        }
    }
}
