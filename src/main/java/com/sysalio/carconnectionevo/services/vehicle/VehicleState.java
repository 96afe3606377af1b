/*
 * Abstract base with no members, extended by concrete vehicle states such as UnknownVehicle.
 */
package com.sysalio.carconnectionevo.services.vehicle;

public abstract class VehicleState {
}
