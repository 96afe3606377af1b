/*
 * Says which vehicle states it can handle and refreshes one through a Kotlin suspend call that
 * completes with Unit.
 */
package com.sysalio.carconnectionevo.services.vehicle;

import kotlin.coroutines.Continuation;

public interface VehicleStateSource {
   boolean isCompatible(VehicleState state);

   Object refresh(VehicleState state, Continuation<? super kotlin.Unit> continuation);
}
