/*
 * Defines one vehicle generation, IDC_EVO, as a discovery type.
 */
package com.sysalio.carconnectionevo.discovery.types

enum class VehicleGeneration {
    IDC_EVO;
}
