// Stand-in for the Xiaomi digital key framework's ServiceUnreachableException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class ServiceUnreachableException extends Exception {
    public ServiceUnreachableException() {
        super();
    }
}
