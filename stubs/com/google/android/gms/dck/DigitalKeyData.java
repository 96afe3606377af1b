// Stand-in for Google Play services' Digital Car Key DigitalKeyData: one digital key in the
// Google Wallet, with its status and key type as the framework's STATUS_* and TYPE_* names.
package com.google.android.gms.dck;

import java.util.List;

public class DigitalKeyData {
    private final String evreZaId;
    private final String vehicleId;
    private final String status;
    private final String keyType;
    private final boolean isDefaultKey;
    private final boolean isPassiveEntryDisabled;
    private final List<Integer> wirelessCapabilities;

    public DigitalKeyData(String evreZaId, String vehicleId, String status, String keyType, boolean isDefaultKey,
                          boolean isPassiveEntryDisabled, List<Integer> wirelessCapabilities) {
        this.evreZaId = evreZaId;
        this.vehicleId = vehicleId;
        this.status = status;
        this.keyType = keyType;
        this.isDefaultKey = isDefaultKey;
        this.isPassiveEntryDisabled = isPassiveEntryDisabled;
        this.wirelessCapabilities = wirelessCapabilities;
    }

    public String getEvreZaId() {
        return evreZaId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getStatus() {
        return status;
    }

    public String getKeyType() {
        return keyType;
    }

    public boolean getIsDefaultKey() {
        return isDefaultKey;
    }

    public boolean getIsPassiveEntryDisabled() {
        return isPassiveEntryDisabled;
    }

    public List<Integer> getWirelessCapabilities() {
        return wirelessCapabilities;
    }
}
