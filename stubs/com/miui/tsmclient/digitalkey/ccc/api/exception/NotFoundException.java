// Stand-in for the Xiaomi digital key framework's NotFoundException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class NotFoundException extends Exception {
    public NotFoundException() {
        super();
    }
}
