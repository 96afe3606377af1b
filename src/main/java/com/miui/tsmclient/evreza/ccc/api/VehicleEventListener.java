/*
 * Seven callbacks carrying status, policy, connection, notification, message and wcc updates,
 * handed to a DkfKeyEventManager by EvreZaClient.registerVehicleEventListener.
 */
package com.miui.tsmclient.evreza.ccc.api;

public interface VehicleEventListener {
    void onProprietaryDataChanged();

    void onStatusChanged(String status);

    void onUserAuthenticationPolicyChanged(String policy);

    void onVehicleConnectionStatusUpdated(boolean connected);

    void onVehicleNotificationReceived(byte[] notification);

    void onVehicleOemAppMessageReceived(byte[] message);

    void onWccChanged(String wcc);
}
