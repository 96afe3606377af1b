// Stand-in for the vivo CCC digital key SDK's UwbRangingException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class UwbRangingException extends Exception {
    public UwbRangingException(String message) {
        super(message);
    }
}
