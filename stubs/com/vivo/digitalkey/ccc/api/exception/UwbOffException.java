// Stand-in for the vivo CCC digital key SDK's UwbOffException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class UwbOffException extends Exception {
    public UwbOffException(String message) {
        super(message);
    }
}
