/*
 * Supplies one shared Vehicle subclass instance, with no members of its own, through the static
 * INSTANCE field.
 */
package com.sysalio.carconnectionevo.services.vehicle;

/**
 * Singleton {@link Vehicle} instance.
 */
@SuppressWarnings("unused")
public final class NullVehicle extends Vehicle {
    public static final NullVehicle INSTANCE = new NullVehicle();

    public NullVehicle() {
        super();
    }
}
