// Stand-in for the Xiaomi digital key framework's UnspecifiedRetryableErrorException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class UnspecifiedRetryableErrorException extends Exception {
    public UnspecifiedRetryableErrorException() {
        super();
    }
}
