// Stand-in for the Xiaomi digital key framework's DeviceNotInsideVehicleException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class DeviceNotInsideVehicleException extends Exception {
    public DeviceNotInsideVehicleException() {
        super();
    }
}
