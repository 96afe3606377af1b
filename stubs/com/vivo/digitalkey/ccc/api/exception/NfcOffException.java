// Stand-in for the vivo CCC digital key SDK's NfcOffException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class NfcOffException extends Exception {
    public NfcOffException(String message) {
        super(message);
    }
}
