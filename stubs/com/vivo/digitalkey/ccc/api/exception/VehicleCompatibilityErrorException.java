// Stand-in for the vivo CCC digital key SDK's VehicleCompatibilityErrorException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class VehicleCompatibilityErrorException extends Exception {
    public VehicleCompatibilityErrorException(String message) {
        super(message);
    }
}
