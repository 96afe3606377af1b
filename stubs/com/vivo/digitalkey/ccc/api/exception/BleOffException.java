// Stand-in for the vivo CCC digital key SDK's BleOffException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class BleOffException extends Exception {
    public BleOffException(String message) {
        super(message);
    }
}
