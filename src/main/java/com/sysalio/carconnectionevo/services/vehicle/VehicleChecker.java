/*
 * Declares a Vehicle match test plus an evaluate method called in Kotlin suspend style.
 */
package com.sysalio.carconnectionevo.services.vehicle;

import kotlin.coroutines.Continuation;

public interface VehicleChecker {
    Object evaluate(Vehicle vehicle, Continuation continuation);

    boolean matches(Vehicle vehicle);
}
