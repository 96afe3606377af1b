// Stand-in for the vivo CCC digital key SDK's PasswordErrorRetryCounterLimitExceededException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class PasswordErrorRetryCounterLimitExceededException extends Exception {
    public PasswordErrorRetryCounterLimitExceededException(String message) {
        super(message);
    }
}
