// Stand-in for the vivo CCC digital key SDK's DeviceNotInsideVehicleException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class DeviceNotInsideVehicleException extends Exception {
    public DeviceNotInsideVehicleException(String message) {
        super(message);
    }
}
