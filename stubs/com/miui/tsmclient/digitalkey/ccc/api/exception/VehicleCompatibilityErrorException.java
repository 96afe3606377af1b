// Stand-in for the Xiaomi digital key framework's VehicleCompatibilityErrorException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class VehicleCompatibilityErrorException extends Exception {
    public VehicleCompatibilityErrorException() {
        super();
    }
}
