/*
 * Wraps the remote AM_ADAPTER service around one handle that is created lazily. It registers apps,
 * shows loading hints and routes app events to listeners keyed by an ident string. mHandle -1
 * means no handle. Registering, hints and addListener create the handle first, while
 * removeListener and destroy do not. The callback set in the constructor looks up the listener by
 * ident and calls onAppStarted. Removing the last listener disposes the handle.
 * setBluetoothAddress must run before the handle is created for the address to reach create.
 */
package com.sysalio.connected.internal.am;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.Connected;
import com.sysalio.connected.internal.remoting.AmAdapter;
import com.sysalio.connected.internal.remoting.AmAdapterCallback;
import com.sysalio.connected.internal.remoting.CapabilityAdapter;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.MacAddressHelper;
import com.sysalio.connected.internal.util.Preconditions;

import de.torvatec.idrive.BMWRemoting;

import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import org.apache.etch.util.TimeoutException;

/**
 * A Representation of the ApplicationManager. This class is used to notify the
 * HU about it's presence and then receive status information when the
 * application is opened asynchronously. This class also sends the status
 * information when the car app is running. For example if the car app runs into
 * an error.
 */
public class ApplicationManager
{
    private static final Logger sLogger = Logger.getLogger("connected.library.appmanager");

    private final AmAdapter mAmAdapter;

    /**
     * -1 means no remote handle exists; createAmHandle sets a real one and destroyAmHandle resets
     * it to -1.
     */
    private int mHandle;

    private byte[] mBluetoothAddress;

    /**
     * Keys come from getIdent, so the same listener object always maps to the same entry.
     */
    private final Map<String, ApplicationManagerEventListener> mEventListeners = new HashMap<String, ApplicationManagerEventListener>();

    private final AmAdapterCallback mCallback = new AmAdapterCallback()
    {
        @Override
        public void onAppEvent(final int handle, final String ident,
                final String baseUrl, final BMWRemoting.AMEvent event)
        {
            // The event kind is not inspected: any event for a registered ident is reported as an
            // app start with its base URL.
            final ApplicationManagerEventListener listener =
                    mEventListeners.get(ident);
            if (listener == null) {
                return;
            }
            listener.onAppStarted(baseUrl);
        }
    };

    public ApplicationManager(final CarContext context)
    {
        mHandle = -1;
        final CarConnection connection = context.getCarConnection();
        mAmAdapter =
                (AmAdapter) connection.getService("AM_ADAPTER");
        // The callback is installed while mHandle is still -1, before any handle has been created.
        mAmAdapter.setAmAdapterCallback(mHandle, mCallback);

        // Capabilities are dumped only in debug builds. Failures are logged, not thrown, so
        // construction never fails here.
        logHmiCapabilities(connection);
    }

    private String getIdent(final ApplicationManagerEventListener listener)
    {
        // The ident is the listener's hashCode plus 851 as decimal text; a hashCode of 100 gives
        // "951".
        return String.valueOf(listener.hashCode() + 851);
    }

    private void createAmHandle()
    {
        try {
            mHandle = mAmAdapter.create("0", mBluetoothAddress);
        } catch (final ConnectionException e) {
            // Timeouts are rethrown unchanged so callers can tell them apart; other connection
            // failures become IllegalStateException.
            if (e.getCause() instanceof TimeoutException) {
                throw e;
            }
            throw new IllegalStateException(
                    "Failed to instantiate application manager", e);
        } catch (final PermissionDeniedException e) {
            throw new IllegalStateException("Permission denied", e);
        }
    }

    private void destroyAmHandle()
    {
        try {
            // Any failure to dispose is only logged. The handle is reset to -1 regardless, so the
            // next operation creates a fresh one.
            mAmAdapter.dispose(mHandle);
        } catch (final Exception e) {
            sLogger.w("Failed to destroy AM handle");
        }
        mHandle = -1;
    }

    public void setBluetoothAddress(final String macAddress)
    {
        // The MAC text is turned into a byte array of its 64-bit value in big-endian order, which
        // createAmHandle then passes on.
        mBluetoothAddress =
                MacAddressHelper.macToUInt64AsByteArray(macAddress,
                        ByteOrder.BIG_ENDIAN);
    }

    /**
     * Registers the app with the ApplicationManager. This has to be done in
     * order for the HU to know the launch icon and localized strings to show
     * the user.
     * 
     * @param uniqueId
     *            A unique ID (str).
     * @param appMetaData
     *            A map containing the metadata of the app.
     */
    public void registerApp(final String uniqueId, Map appMetaData)
    {
        // Creates the handle on first use; the same lazy check appears in each hint method.
        if (mHandle == -1) {
            createAmHandle();
        }
        mAmAdapter.registerApp(mHandle, uniqueId, appMetaData);
    }

    /**
     * Hint appearing in case the application is loading.
     */
    public void showLoadingHint()
    {
        if (mHandle == -1) {
            createAmHandle();
        }

        mAmAdapter.showLoadingHint(mHandle);
    }

    /**
     * Hint appearing in case the application is loaded successfully.
     */
    public void showLoadedSuccessHint()
    {
        if (mHandle == -1) {
            createAmHandle();
        }

        mAmAdapter.showLoadedSuccessHint(mHandle);
    }

    /**
     * Hint appearing in case the application loading process failed.
     */
    public void showLoadingFailHint()
    {
        if (mHandle == -1) {
            createAmHandle();
        }

        mAmAdapter.showLoadingFailHint(mHandle);
    }

    private void logHmiCapabilities(final CarConnection connection)
    {
        if (Connected.isDebug()) {
            try {
                final CapabilityAdapter capabilityAdapter =
                        (CapabilityAdapter) connection
                                .getService("CAPABILITY_ADAPTER");

                final Map<Object, Object> capabilities =
                        capabilityAdapter.getCapabilities("");
                sLogger.v("HMI capabilities --- START");
                for (final Map.Entry<Object, Object> entry : capabilities
                        .entrySet()) {
                    sLogger.v(" - %s = %s", entry.getKey(), entry.getValue());
                }
                sLogger.v("HMI capabilities --- END");
            } catch (final Exception e) {
                sLogger.e(e, "Failed to dump capabilities");
            }
        }
    }

    public void addListener(final ApplicationManagerEventListener listener)
    {
        Preconditions
                .checkNotNull(listener,
                        "You cannot pass a null ApplicationManagerEvenListener");
        if (mHandle == -1) {
            createAmHandle();
        }

        final String ident = getIdent(listener);
        sLogger.d("Ident: %s", ident);
        try {
            mAmAdapter.addAppEventHandler(mHandle, ident);
            // The listener is stored only after the remote registration succeeds, so a thrown
            // exception leaves the map unchanged.
            mEventListeners.put(ident, listener);
        } catch (final ConnectionException e) {
            if (e.getCause() instanceof TimeoutException) {
                throw e;
            }
            throw new IllegalStateException("Failed to add listener", e);
        } catch (final PermissionDeniedException e) {
            throw new IllegalStateException("Permission denied", e);
        }
    }

    public void removeListener(final ApplicationManagerEventListener listener)
    {
        Preconditions
                .checkNotNull(listener,
                        "You cannot pass a null ApplicationManagerEventListener");
        final String ident = getIdent(listener);
        sLogger.d("Ident: %s", ident);
        // Removing a listener that was never added does nothing, and no remote call is made.
        if (mEventListeners.containsKey(ident)) {
            // The local entry is dropped before the remote call, so it is gone even if that call
            // throws.
            mEventListeners.remove(ident);
            try {
                mAmAdapter.removeAppEventHandler(mHandle, ident);
            } catch (final ConnectionException e) {
                if (e.getCause() instanceof TimeoutException) {
                    throw e;
                }
                throw new IllegalStateException("Failed to remove listener", e);
            } catch (final PermissionDeniedException e) {
                throw new IllegalStateException("Permission denied", e);
            }

            // Removing the last listener disposes the handle; a later addListener or hint call
            // creates a new one.
            if (mEventListeners.isEmpty()) {
                destroyAmHandle();
            }
        }
    }

    public void destroy()
    {
        // Disposes unconditionally, even when mHandle is already -1.
        destroyAmHandle();
    }
}
