/*
 * Lists the categories a Bluetooth discovery result can be sorted into.
 */
package com.sysalio.connected.coex.discovery

enum class BluetoothVehicleType {
    UNKNOWN,
    UNKNOWN_VEHICLE,
    NOT_A_VEHICLE,
    ID4_ID5_ID6,
    ID7,
    ID8,
    ID8_PU_2407,
    IDC_BMW,
    IDC_MINI,
    IDC_EVO_BMW,
    IDC_EVO_MINI;
}
