package com.torvatec.smacc;

import com.torvatec.smacc.exceptions.EvreZaNotSupportedException;
import com.torvatec.smacc.exceptions.RemoteKeylessEntryException;

import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * High-level plugin surface for digital key operations.
 */
public interface EvreZaPlugin {

    /**
     * Whether the phone's manufacturer supports remote keyless entry.
     */
    boolean isRkeSupportedByPhoneManufacturer();

    Map getStatus();

    boolean isRkeSupportedByPhoneHardware();

    /**
     * Returns the currently active digital key.
     */
    EvreZaData2 getActiveKey();

    void clearReportsForEvreZa(EvreZaData2 evreZaData);

    /**
     * Its EvreZaNotSupportedException is the type from this module's exceptions package, not
     * the one EvreZaProvider.showEvreZaInNativeApp declares.
     */
    Object stopEnduringAction(int functionId, int actionId, Continuation continuation)
            throws EvreZaNotSupportedException;

    Object startSession(Continuation continuation);

    boolean isSessionActive();

    boolean isRkeSupportedByWalletVersion();

    /**
     * Besides a running action, this can fail when there is no active session or no key id. Run
     * startSession and select a key first.
     */
    Object performAction(int functionId, int actionId, Continuation continuation)
            throws RemoteKeylessEntryException.ActionAlreadyInProgressException,
            RemoteKeylessEntryException.NoActiveSessionException,
            RemoteKeylessEntryException.NoEvreZaIdSpecifiedException,
            EvreZaNotSupportedException;

    Object performEnduringAction(int functionId, int actionId, Continuation continuation)
            throws RemoteKeylessEntryException.ActionAlreadyInProgressException,
            RemoteKeylessEntryException.NoActiveSessionException,
            RemoteKeylessEntryException.NoEvreZaIdSpecifiedException,
            EvreZaNotSupportedException;

    void setVehicleId(String vehicleId);

    Object requestVehicleReport(Continuation continuation);

    Object stopSession(Continuation continuation);

    boolean isRkeSupportedByOSVersion();

    Object checkPassiveEntryAvailable(Continuation continuation);

    /**
     * Callback invoked when the host activity detaches from the plugin.
     */
    void onDetachedFromActivity();

    /**
     * Unlike EvreZaProviderDefaults, both defaults here are true, and neither reads the plugin
     * argument.
     */
    abstract class EvreZaPluginDefaults {
        public static boolean isRkeSupportedByPhoneManufacturerByDefault(EvreZaPlugin evreZaPlugin) {
            return true;
        }

        public static boolean isSessionActiveByDefault(EvreZaPlugin evreZaPlugin) {
            return true;
        }
    }
}
