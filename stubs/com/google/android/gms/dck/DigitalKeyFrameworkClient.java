// Stand-in for Google Play services' Digital Car Key DigitalKeyFrameworkClient. The framework is a
// restricted Play services module that no registry serves; this client answers as a phone
// without it: not supported by the device, no keys, and every other call fails.
package com.google.android.gms.dck;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Every task comes back already complete from Tasks.forResult or Tasks.forException, so listeners
 * run at once and no call reaches Play services.
 */
public class DigitalKeyFrameworkClient {
    private static <T> Task<T> unavailable() {
        return Tasks.forException(new UnsupportedOperationException("Digital car key framework not available"));
    }

    public Task<Boolean> isSupportedByDevice() {
        return Tasks.forResult(false);
    }

    public Task<Integer> isCreateEvreZaPossible() {
        return unavailable();
    }

    public Task<List<String>> listEvreZaIds() {
        return Tasks.forResult(Collections.emptyList());
    }

    public Task<List<DigitalKeyData>> getAllDigitalKeys() {
        return Tasks.forResult(Collections.emptyList());
    }

    public Task<DigitalKeyData> getEvreZa(String evreZaId) {
        return unavailable();
    }

    public Task<List<Integer>> getWirelessCapabilities() {
        return Tasks.forResult(Collections.emptyList());
    }

    public Task<DigitalKeySignatureResult> getSignature(String evreZaId, byte[] data) {
        return unavailable();
    }

    public Task<Void> createEvreZa(String password, String brandCode, Set<Integer> wirelessTechnologies,
                                   String nfcPlacementGraphicsIdentifier, Activity activity, int requestCode) {
        return unavailable();
    }

    public Task<Void> showEvreZaInNativeApp(String evreZaId, Activity activity, int requestCode) {
        return unavailable();
    }

    public Task<Void> registerRkeCallback(List<String> evreZaIds, DigitalKeyRkeCallback callback) {
        return unavailable();
    }

    public Task<Void> unregisterRkeCallback(DigitalKeyRkeCallback callback) {
        return unavailable();
    }

    public Task<Void> requestRkeAction(String evreZaId, int functionId, int actionId, long executionTimeoutMs) {
        return unavailable();
    }

    public Task<Void> stopRkeAction(String evreZaId, int functionId, int actionId) {
        return unavailable();
    }

    public Task<Void> requestRkeStatus(String evreZaId, int[] functionIds, int timeoutMs) {
        return unavailable();
    }

    public Task<Boolean> registerVehicleOemMessaging(DigitalKeyVehicleOemMessagingCallback callback) {
        return unavailable();
    }

    public Task<Boolean> unregisterVehicleOemMessaging(DigitalKeyVehicleOemMessagingCallback callback) {
        return unavailable();
    }

    public Task<Void> sendVehicleOemMessage(String evreZaId, byte[] message) {
        return unavailable();
    }
}
