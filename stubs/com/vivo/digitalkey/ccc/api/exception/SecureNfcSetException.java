// Stand-in for the vivo CCC digital key SDK's SecureNfcSetException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class SecureNfcSetException extends Exception {
    public SecureNfcSetException(String message) {
        super(message);
    }
}
