/*
 * A VehicleState with no data of its own, shared as the single INSTANCE.
 */
package com.sysalio.carconnectionevo.services.vehicle;

public final class UnknownVehicle extends VehicleState {
   public static final UnknownVehicle INSTANCE = new UnknownVehicle();
}
