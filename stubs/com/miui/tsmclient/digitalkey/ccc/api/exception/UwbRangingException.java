// Stand-in for the Xiaomi digital key framework's UwbRangingException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class UwbRangingException extends Exception {
    public UwbRangingException() {
        super();
    }
}
