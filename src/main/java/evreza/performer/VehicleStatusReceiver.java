/*
 * Listens for vehicle status events for one key and routes them to the listeners the performer
 * keeps per key id. A reply first completes the shared future: false when the code is negative,
 * which also ends handling, and true otherwise. The event code in the result bundle then picks the
 * listener map and method. Status, subscription and enduring-confirmation events go to the RKE
 * status listeners. Connect, disconnect and pass-through events go to the connection listeners.
 * Each map is read under its own read lock, and an event with no listener for the key is only
 * logged.
 */
package evreza.performer;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.solrafen.android.evreza.framework.sdk.FunctionStatus;
import org.solrafen.android.evreza.framework.sdk.VehicleStatus;

public final class VehicleStatusReceiver extends CallbackStub {

    public final EvreZaPerformer performer;
    /**
     * complete has no effect after its first call. If this receiver gets further events, they
     * leave the future's value unchanged, and only the listener dispatch below repeats.
     */
    public final CompletableFuture<Boolean> result;
    /**
     * Every event this receiver sees is attributed to this key id, which is also the lookup key in
     * both listener maps.
     */
    public final String keyId;

    public VehicleStatusReceiver(EvreZaPerformer performer, CompletableFuture<Boolean> result,
                          String keyId) {
        this.performer = performer;
        this.result = result;
        this.keyId = keyId;
    }

    @Override
    public final void onOperationResult(int event, int requestId, int resultCode, Bundle requestData,
                                  Bundle resultData) {
        // Class loaders go on both bundles before any read, since VehicleStatus objects are
        // unparcelled from resultData below.
        EvreZaPerformer.setBundleClassLoader(performer, resultData);
        EvreZaPerformer.setBundleClassLoader(performer, requestData);
        EvreZaPerformer.logResult(performer, event, requestId, resultCode, resultData, requestData);

        // Non-zero codes are logged, but only negative ones count as failures. A positive code
        // still completes the future with true and dispatches the event.
        if (resultCode != 0)
            DkLog.logInfo("EvreZaPerformer", "insert (error code : " + resultCode + ")");

        if (resultCode < 0) {
            DkLog.logError("EvreZaPerformer", "executeRegisterVehicleStatusListenerTask failed (keyId: " + keyId + ")");

            // Returning here skips dispatch, so a failed registration reaches no listener.
            result.complete(false);
            return;
        }

        // The future is completed before dispatch, so a thread waiting on it may resume while
        // listeners are still being called.
        result.complete(true);

        // Event codes: 0 registered, 1 status changed, 2 connected, 3 disconnected,
        // 4 subscription changed, 5 enduring RKE confirmation, 6 pass-through message
        switch (resultData.getInt("digital_key_vehicle_status_event_code")) {
            // Bundle.getInt returns 0 for a missing key, so a reply without an event code is
            // logged as a successful registration.
            case 0 -> DkLog.logInfo("EvreZaPerformer", "Register vehicle status listener success");
            case 1 -> {
                DkLog.logInfo("EvreZaPerformer", "vehicle status changed");
                // Each VehicleStatus is wrapped in a FunctionStatus, in list order, before it
                // reaches the listener. A missing list is logged as an error, and no listener is
                // called.
                List<VehicleStatus> vehicleStatusList = resultData.getParcelableArrayList("digital_key_vehicle_status");
                if (vehicleStatusList != null) {
                    List<FunctionStatus> statusList = new ArrayList<>(vehicleStatusList.size());
                    for (VehicleStatus vehicleStatus : vehicleStatusList) {
                        statusList.add(new FunctionStatus(vehicleStatus));
                    }

                    // The read lock is held across both containsKey and get, so the pair stays
                    // consistent with any change made under this lock's write lock. The listener
                    // is called while the lock is still held.
                    performer.rkeLock.readLock().lock();
                    try {
                        if (performer.rkeStatusListeners.containsKey(keyId)) {
                            DkLog.logInfo("EvreZaPerformer", "callback onVehicleStatusChanged :" + statusList);
                            performer.rkeStatusListeners.get(keyId).onVehicleStatusChanged(statusList);
                        } else {
                            DkLog.logInfo("EvreZaPerformer", "RkeStatusListenerMap :" + performer.rkeStatusListeners);
                            DkLog.logInfo("EvreZaPerformer", "does not contain listener of key :" + keyId);
                        }
                    } finally {
                        performer.rkeLock.readLock().unlock();
                    }
                } else DkLog.logError("EvreZaPerformer", "Vehicle status changed: vehicle status is null (keyId: " + keyId + ")");
            }
            case 2 -> {
                DkLog.logInfo("EvreZaPerformer", "vehicle status connected");
                // On connect, the initial statuses come from their own bundle key, separate from
                // the change event, and go to the connection listener's onConnected.
                List<VehicleStatus> initialVehicleStatuses = resultData.getParcelableArrayList("digital_key_initial_vehicle_status");
                if (initialVehicleStatuses != null) {
                    List<FunctionStatus> statusList = new ArrayList<>(initialVehicleStatuses.size());
                    for (VehicleStatus vehicleStatus : initialVehicleStatuses) {
                        DkLog.logInfo("EvreZaPerformer", "status:"+vehicleStatus);
                        statusList.add(new FunctionStatus(vehicleStatus));
                    }

                    // Connection events use connectionLock with connectionStatusListeners, not the
                    // RKE lock and map; each map is guarded by its own lock.
                    performer.connectionLock.readLock().lock();
                    try {
                        if (performer.connectionStatusListeners.containsKey(keyId)) {
                            DkLog.logInfo("EvreZaPerformer", "callback onConnected :" + statusList);
                            performer.connectionStatusListeners.get(keyId).onConnected(statusList);
                        } else {
                            DkLog.logInfo("EvreZaPerformer", "ConnectionStatusListenerMap :" + performer.connectionStatusListeners);
                            DkLog.logInfo("EvreZaPerformer", "does not contain listener of key :" + keyId);
                        }
                    } finally {
                        performer.connectionLock.readLock().unlock();
                    }
                } else DkLog.logError("EvreZaPerformer", "Vehicle status connected: initial vehicle statuses is null (keyId: " + keyId + ")");
            }
            case 3 -> {
                DkLog.logInfo("EvreZaPerformer", "vehicle status disconnected");
                // A disconnect carries no payload, so nothing is read from the bundle before the
                // listener is called.
                performer.connectionLock.readLock().lock();
                try {
                    if (performer.connectionStatusListeners.containsKey(keyId)) {
                        DkLog.logInfo("EvreZaPerformer", "callback onDisconnected");
                        performer.connectionStatusListeners.get(keyId).onDisconnected();
                    } else {
                        DkLog.logInfo("EvreZaPerformer", "ConnectionStatusListenerMap :" + performer.connectionStatusListeners);
                        DkLog.logInfo("EvreZaPerformer", "does not contain listener of key :" + keyId);
                    }
                } finally {
                    performer.connectionLock.readLock().unlock();
                }
            }
            case 4 -> {
                DkLog.logInfo("EvreZaPerformer", "subscription status changed");
                // getByte gives 0 if the key is missing. The key id is passed to the listener
                // along with the status byte.
                byte subscriptionStatus = resultData.getByte("digital_key_subscription_status");
                performer.rkeLock.readLock().lock();
                try {
                    if (performer.rkeStatusListeners.containsKey(keyId)) {
                        DkLog.logInfo("EvreZaPerformer", "callback onSubscriptionStatusChanged :" + subscriptionStatus);
                        performer.rkeStatusListeners.get(keyId).onSubscriptionStatusChanged(keyId, subscriptionStatus);
                    } else {
                        DkLog.logInfo("EvreZaPerformer", "RkeStatusListenerMap :" + performer.rkeStatusListeners);
                        DkLog.logInfo("EvreZaPerformer", "does not contain listener of key :" + keyId);
                    }
                } finally {
                    performer.rkeLock.readLock().unlock();
                }
            }
            case 5 -> {
                DkLog.logInfo("EvreZaPerformer", "vehicle request enduring RKE confirmation");
                // Here a single VehicleStatus is read under the same key that event 1 reads as a
                // list, and it is wrapped in one FunctionStatus.
                VehicleStatus vehicleStatus = resultData.getParcelable("digital_key_vehicle_status");
                if (vehicleStatus != null) {
                    performer.rkeLock.readLock().lock();
                    try {
                        if (performer.rkeStatusListeners.containsKey(keyId)) {
                            DkLog.logInfo("EvreZaPerformer", "callback onEnduringRkeConfirmation :" + vehicleStatus);
                            performer.rkeStatusListeners.get(keyId).onEnduringRkeConfirmation(keyId, new FunctionStatus(vehicleStatus));
                        } else {
                            DkLog.logInfo("EvreZaPerformer", "RkeStatusListenerMap :" + performer.rkeStatusListeners);
                            DkLog.logInfo("EvreZaPerformer", "does not contain listener of key :" + keyId);
                        }
                    } finally {
                        performer.rkeLock.readLock().unlock();
                    }
                } else DkLog.logError("EvreZaPerformer", "Vehicle request enduring RKE confirmation: vehicle status is null (keyId: " + keyId + ")");
            }
            case 6 -> {
                DkLog.logInfo("EvreZaPerformer", "vehicle pass-through message");
                // getByteArray gives null when the key is absent, and that value is passed to the
                // listener as is.
                byte[] message = resultData.getByteArray("digital_key_pass_through_message");
                performer.connectionLock.readLock().lock();
                try {
                    if (performer.connectionStatusListeners.containsKey(keyId)) {
                        DkLog.logInfo("EvreZaPerformer", "callback onVehicleOemAppMessageReceived");
                        performer.connectionStatusListeners.get(keyId).onVehicleOemAppMessageReceived(message);
                    } else {
                        DkLog.logInfo("EvreZaPerformer", "ConnectionStatusListenerMap :" + performer.connectionStatusListeners);
                        DkLog.logInfo("EvreZaPerformer", "does not contain listener of key :" + keyId);
                    }
                } finally {
                    performer.connectionLock.readLock().unlock();
                }
            }
            // Codes outside 0 to 6 are only logged; the future has already been completed with
            // true above.
            default -> DkLog.logError("EvreZaPerformer", "Vehicle status listener: unexpected event code (keyId: " + keyId + ")");
        }
    }
}
