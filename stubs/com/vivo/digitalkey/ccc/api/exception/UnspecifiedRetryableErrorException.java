// Stand-in for the vivo CCC digital key SDK's UnspecifiedRetryableErrorException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class UnspecifiedRetryableErrorException extends Exception {
    public UnspecifiedRetryableErrorException(String message) {
        super(message);
    }
}
