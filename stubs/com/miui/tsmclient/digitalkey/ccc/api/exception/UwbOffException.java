// Stand-in for the Xiaomi digital key framework's UwbOffException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class UwbOffException extends Exception {
    public UwbOffException() {
        super();
    }
}
