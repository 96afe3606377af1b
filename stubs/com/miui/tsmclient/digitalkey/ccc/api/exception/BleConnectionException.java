// Stand-in for the Xiaomi digital key framework's BleConnectionException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class BleConnectionException extends Exception {
    public BleConnectionException() {
        super();
    }
}
