/*
 * Enumerates the three vehicle brands used as discovery types.
 */
package com.sysalio.carconnectionevo.discovery.types

enum class VehicleBrand {
    BMW,
    MINI,
    ROLLS_ROYCE;
}
