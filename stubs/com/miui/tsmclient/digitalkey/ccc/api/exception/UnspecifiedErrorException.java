// Stand-in for the Xiaomi digital key framework's UnspecifiedErrorException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class UnspecifiedErrorException extends Exception {
    public UnspecifiedErrorException() {
        super();
    }
}
