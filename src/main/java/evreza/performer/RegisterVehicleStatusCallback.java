/*
 * Registers status listening for one vehicle once a preceding step has succeeded, retrying the
 * registration task with pauses. If it keeps failing, that vehicle's RKE and connection listeners
 * are told through onError(-6). A success records the vehicle id in the performer's
 * registeredVehicleIds. The performer's listener maps are read under their read locks, so this
 * class shares them with any code that updates those maps.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.VehicleConnectionStatusListener;
import org.solrafen.android.evreza.framework.sdk.VehicleRkeStatusListener;

public final class RegisterVehicleStatusCallback extends EvreZaCallback {
    public final EvreZaPerformer performer;
    public final String vehicleId;
    public final String brand;

    public RegisterVehicleStatusCallback(EvreZaPerformer performer, String vehicleId) {
        this.performer = performer;
        this.vehicleId = vehicleId;
        brand = "BMW1";
    }

    @Override
    public final void onResult(Object o) {
        // At most 10 attempts are made. retry is decremented before the body runs, so the log
        // shows 9 down to 0 left. A 2-second sleep follows every failure, the last one included,
        // so a full failure blocks the calling thread for about 20 seconds.
        int retry = 10;
        boolean result = false;
        while (retry-- > 0) {
            result = EvreZaPerformer.executeRegisterVehicleStatusListenerTask(performer, vehicleId, brand);
            if (result) {
                break;
            } else {
                DkLog.logInfo("EvreZaPerformer", "registerVehicleStatusListener failed with retry times left:" + retry);
                try {
                    Thread.sleep(2_000);
                } catch (InterruptedException e) {
                    // An interrupt ends the retries by throwing, and no listener is told.
                    throw new RuntimeException(e);
                }
            }
        }
        if (!result) {
            // Each map is checked and read under its own read lock, one after the other, so the
            // two locks are never held together.
            performer.rkeLock.readLock().lock();
            try {
                if (performer.rkeStatusListeners.containsKey(vehicleId)) {
                    VehicleRkeStatusListener listener = performer.rkeStatusListeners.get(vehicleId);
                    // The listener gets the bare code -6, not an exception.
                    listener.onError(-6);
                }
            } finally {
                performer.rkeLock.readLock().unlock();
            }
            performer.connectionLock.readLock().lock();
            try {
                if (performer.connectionStatusListeners.containsKey(vehicleId)) {
                    VehicleConnectionStatusListener listener = performer.connectionStatusListeners.get(vehicleId);
                    listener.onError(-6);
                }
            } finally {
                performer.connectionLock.readLock().unlock();
            }
        } else {
            // Only a successful attempt records the id; failures leave the set unchanged.
            performer.registeredVehicleIds.add(vehicleId);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        // No registration is tried here, and both listener types for the vehicle get -6, just as
        // after the retries run out.
        DkLog.logInfo("EvreZaPerformer", "registerVehicleStatusListener() ensureDkServiceConnected onError : " + throwable);

        performer.rkeLock.readLock().lock();
        try {
            if (performer.rkeStatusListeners.containsKey(vehicleId)) {
                VehicleRkeStatusListener listener = performer.rkeStatusListeners.get(vehicleId);
                listener.onError(-6);
            }
        } finally {
            performer.rkeLock.readLock().unlock();
        }
        performer.connectionLock.readLock().lock();
        try {
            if (performer.connectionStatusListeners.containsKey(vehicleId)) {
                VehicleConnectionStatusListener listener = performer.connectionStatusListeners.get(vehicleId);
                listener.onError(-6);
            }
        } finally {
            performer.connectionLock.readLock().unlock();
        }
    }
}
