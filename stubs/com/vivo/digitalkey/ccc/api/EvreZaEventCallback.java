// Stand-in for the vivo CCC digital key SDK's EvreZaEventCallback: events of one digital key,
// relayed from the vivo key service.
package com.vivo.digitalkey.ccc.api;

public abstract class EvreZaEventCallback {
    public abstract void onStatusChanged(String status);

    public abstract void onProprietaryDataChanged();

    public abstract void onUserAuthenticationPolicyChanged(String policy);

    public abstract void onVehicleConnectionStatusUpdated(boolean connectionStatus);

    public abstract void onVehicleNotificationReceived(byte[] notification);

    public abstract void onVehicleOemAppMessageReceived(byte[] oemAppMessage);

    public abstract void onWccChanged(String wcc);
}
