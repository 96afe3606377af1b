/*
 * Turns the untyped map that the pairing service returns into a typed VehicleInformation. Two
 * small helpers read single entries, and brand and head unit generation come from lookups by name.
 */
package com.sysalio.connected.sdk.internal.remoting.vehicleinfo;

import com.sysalio.connected.sdk.internal.remoting.BaseAdapter;
import com.sysalio.connected.sdk.internal.remoting.pairing.PairingInternal;
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInfoAdapter;
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInformation;
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInformationBrand;
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInformationHuGeneration;

import java.util.List;
import java.util.Map;

/**
 * Builds the {@link VehicleInformation} from the system information of the pairing service, a map
 * keyed by the names of the VehicleInformation properties. The whole map is kept as genericInfo.
 */
public class VehicleInfoAdapterImpl extends BaseAdapter<PairingInternal> implements VehicleInfoAdapter {

    public VehicleInfoAdapterImpl(final PairingInternal pairingInternal) {
        super(pairingInternal);
    }

    @Override
    public VehicleInformation getVehicleInformation() {
        // Every call goes to the service again; nothing is cached between calls.
        final Map<?, ?> info = mRemoteServer.getSystemInformation();
        // A null map gives a null result, not a VehicleInformation with empty fields.
        if (info == null) {
            return null;
        }
        // Read once and used twice: as the raw ECU string and for the head unit generation found
        // by name, ignoring case.
        final String ecu = string(info, "ecu");
        // A missing key becomes null. developmentTokensAllowed is cast straight to Boolean, so a
        // value of another type throws ClassCastException. Any Number for the time is turned into
        // a long, e.g. the Double 1.5E9 becomes 1500000000, while a String there becomes null.
        return new VehicleInformation(
                string(info, "headUnitId"),
                string(info, "lifeCycleId"),
                list(info, "supportedTokens"),
                list(info, "supportedACLs"),
                (Boolean) info.get("developmentTokensAllowed"),
                string(info, "sdipVersion"),
                string(info, "softwarePu"),
                string(info, "hardwarePu"),
                ecu,
                VehicleInformationHuGeneration.Companion.byNameIgnoreCase(ecu),
                string(info, "softwareVersion"),
                info.get("currentTimeInSeconds") instanceof Number
                        ? ((Number) info.get("currentTimeInSeconds")).longValue() : null,
                string(info, "hmiVersion"),
                string(info, "servicePack"),
                string(info, "cvin"),
                VehicleInformationBrand.Companion.byNameIgnoreCase(string(info, "brand")),
                info);
    }

    /**
     * Uses toString, so an Integer 42 becomes "42"; an absent key gives null.
     */
    private static String string(final Map<?, ?> info, final String key) {
        final Object value = info.get(key);
        return value != null ? value.toString() : null;
    }

    /**
     * Only the List cast is checked here; the element types are not, so a list of non-strings
     * fails only when an element is read as a String.
     */
    @SuppressWarnings("unchecked")
    private static List<String> list(final Map<?, ?> info, final String key) {
        return (List<String>) info.get(key);
    }
}
