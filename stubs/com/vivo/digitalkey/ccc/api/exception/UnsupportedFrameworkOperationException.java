// Stand-in for the vivo CCC digital key SDK's UnsupportedFrameworkOperationException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class UnsupportedFrameworkOperationException extends Exception {
    public UnsupportedFrameworkOperationException(String message) {
        super(message);
    }
}
