/*
 * Runs after the service connection step of a vehicle status listener registration. It reports
 * problems to the RKE-status and connection-status listeners the performer holds for that vehicle,
 * not to a caller callback. After a successful connection it retries registration until one
 * attempt succeeds or ten have failed, and on success it records the vehicle id in
 * registeredVehicleKeys. Each listener map is read under its own lock's read lock, and the two
 * locks are taken one after the other, never together.
 */
package evreza.performer;

import java.util.concurrent.locks.ReadWriteLock;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.VehicleConnectionStatusListener;
import org.solrafen.android.evreza.framework.sdk.VehicleRkeStatusListener;

public final class RegisterVehicleStatusListenerCallback extends EvreZaCallback {
    public final String brand = "BMW1";
    public final EvreZaPerformer performer;
    public final String vehicleId;

    public RegisterVehicleStatusListenerCallback(EvreZaPerformer performer, String vehicleId) {
        this.performer = performer;
        this.vehicleId = vehicleId;
    }

    @Override
    public final void onError(Throwable t) {
        // A connection failure is reported as code -6 to each listener registered for this
        // vehicle; a vehicle with neither listener gets no notice.
        EvreZaLog.info("EvreZaPerformer", "registerVehicleStatusListener() ensureDkServiceConnected onError : " + t);
        ((ReadWriteLock) this.performer.rkeCallbackLock).readLock().lock();
        try {
            // The lookup and the listener call both run while the read lock is held, and the
            // finally block releases the lock even if the listener throws.
            if (this.performer.rkeStatusListeners.containsKey(this.vehicleId)) {
                ((VehicleRkeStatusListener) this.performer.rkeStatusListeners.get(this.vehicleId)).onError(-6);
            }
        } finally {
            ((ReadWriteLock) this.performer.rkeCallbackLock).readLock().unlock();
        }
        ((ReadWriteLock) this.performer.connectionCallbackLock).readLock().lock();
        try {
            // Same pattern for connection-status listeners, under their separate lock.
            if (this.performer.connectionStatusListeners.containsKey(this.vehicleId)) {
                ((VehicleConnectionStatusListener) this.performer.connectionStatusListeners.get(this.vehicleId)).onError(-6);
            }
        } finally {
            ((ReadWriteLock) this.performer.connectionCallbackLock).readLock().unlock();
        }
    }

    @Override
    public final void onResult(Object obj) {
        // Starts false so that the failure branch below runs if no attempt succeeds.
        boolean registerVehicleStatusListenerTask2 = false;
        Boolean bool = (Boolean) obj;
        // Up to 10 attempts, 2 seconds apart.
        for (int i = 10; i > 0; i--) {
            // Each attempt runs synchronously on the thread that delivered onResult. If all ten
            // fail, the loop also sleeps after the last one, so that thread spends about 20
            // seconds in sleeps alone.
            registerVehicleStatusListenerTask2 = EvreZaPerformer.executeRegisterVehicleStatusListenerTask(this.performer, this.vehicleId, this.brand);
            if (registerVehicleStatusListenerTask2) {
                break;
            }
            // The logged count is the number of attempts left, e.g. 9 after the first failure.
            EvreZaLog.info("EvreZaPerformer", "registerVehicleStatusListener failed with retry times left:" + (i - 1));
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // An interrupt aborts the retries by rethrowing as an unchecked exception, so
                // neither the listener errors nor the set update below run.
                throw new RuntimeException(e);
            }
        }
        // After ten failed attempts both listener kinds get -6, the same code used for a
        // connection error.
        if (!registerVehicleStatusListenerTask2) {
            ((ReadWriteLock) this.performer.rkeCallbackLock).readLock().lock();
            try {
                if (this.performer.rkeStatusListeners.containsKey(this.vehicleId)) {
                    ((VehicleRkeStatusListener) this.performer.rkeStatusListeners.get(this.vehicleId)).onError(-6);
                }
            } finally {
                ((ReadWriteLock) this.performer.rkeCallbackLock).readLock().unlock();
            }
            ((ReadWriteLock) this.performer.connectionCallbackLock).readLock().lock();
            try {
                if (this.performer.connectionStatusListeners.containsKey(this.vehicleId)) {
                    ((VehicleConnectionStatusListener) this.performer.connectionStatusListeners.get(this.vehicleId)).onError(-6);
                }
            } finally {
                ((ReadWriteLock) this.performer.connectionCallbackLock).readLock().unlock();
            }
        } else {
            // The vehicle id is added to the performer's set only after a successful registration.
            this.performer.registeredVehicleKeys.add(this.vehicleId);
        }
    }
}
