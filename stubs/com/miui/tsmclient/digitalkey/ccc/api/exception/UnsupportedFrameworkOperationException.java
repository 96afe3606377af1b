// Stand-in for the Xiaomi digital key framework's UnsupportedFrameworkOperationException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class UnsupportedFrameworkOperationException extends Exception {
    public UnsupportedFrameworkOperationException() {
        super();
    }
}
