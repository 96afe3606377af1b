// Stand-in for the vivo CCC digital key SDK's UnspecifiedErrorException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class UnspecifiedErrorException extends Exception {
    public UnspecifiedErrorException(String message) {
        super(message);
    }
}
