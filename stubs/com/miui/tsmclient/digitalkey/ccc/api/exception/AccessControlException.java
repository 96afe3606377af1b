// Stand-in for the Xiaomi digital key framework's AccessControlException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class AccessControlException extends Exception {
    public AccessControlException() {
        super();
    }
}
