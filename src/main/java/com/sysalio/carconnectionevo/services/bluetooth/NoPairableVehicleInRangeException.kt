/*
 * Exception type that carries only a message, with no cause attached.
 */
package com.sysalio.carconnectionevo.services.bluetooth

class NoPairableVehicleInRangeException(message: String) : Exception(message)
