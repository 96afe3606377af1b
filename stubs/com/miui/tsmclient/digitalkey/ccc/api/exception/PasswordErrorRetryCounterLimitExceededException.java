// Stand-in for the Xiaomi digital key framework's PasswordErrorRetryCounterLimitExceededException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class PasswordErrorRetryCounterLimitExceededException extends Exception {
    public PasswordErrorRetryCounterLimitExceededException() {
        super();
    }
}
