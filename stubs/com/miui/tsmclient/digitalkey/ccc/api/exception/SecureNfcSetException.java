// Stand-in for the Xiaomi digital key framework's SecureNfcSetException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class SecureNfcSetException extends Exception {
    public SecureNfcSetException() {
        super();
    }
}
