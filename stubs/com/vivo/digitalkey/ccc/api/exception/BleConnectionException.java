// Stand-in for the vivo CCC digital key SDK's BleConnectionException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class BleConnectionException extends Exception {
    public BleConnectionException(String message) {
        super(message);
    }
}
