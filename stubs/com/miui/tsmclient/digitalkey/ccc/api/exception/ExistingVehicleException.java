// Stand-in for the Xiaomi digital key framework's ExistingVehicleException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class ExistingVehicleException extends Exception {
    public ExistingVehicleException() {
        super();
    }
}
