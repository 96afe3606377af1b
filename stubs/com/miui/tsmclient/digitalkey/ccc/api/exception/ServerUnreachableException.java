// Stand-in for the Xiaomi digital key framework's ServerUnreachableException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class ServerUnreachableException extends Exception {
    public ServerUnreachableException() {
        super();
    }
}
