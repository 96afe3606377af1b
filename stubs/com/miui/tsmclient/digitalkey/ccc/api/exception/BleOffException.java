// Stand-in for the Xiaomi digital key framework's BleOffException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class BleOffException extends Exception {
    public BleOffException() {
        super();
    }
}
