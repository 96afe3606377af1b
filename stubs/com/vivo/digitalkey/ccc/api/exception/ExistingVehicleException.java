// Stand-in for the vivo CCC digital key SDK's ExistingVehicleException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class ExistingVehicleException extends Exception {
    public ExistingVehicleException(String message) {
        super(message);
    }
}
