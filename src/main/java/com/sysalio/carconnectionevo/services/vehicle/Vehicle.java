/*
 * Declares an empty abstract base class that NullVehicle extends.
 */
package com.sysalio.carconnectionevo.services.vehicle;

public abstract class Vehicle {
}
