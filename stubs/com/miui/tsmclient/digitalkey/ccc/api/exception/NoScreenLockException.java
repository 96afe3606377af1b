// Stand-in for the Xiaomi digital key framework's NoScreenLockException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class NoScreenLockException extends Exception {
    public NoScreenLockException() {
        super();
    }
}
