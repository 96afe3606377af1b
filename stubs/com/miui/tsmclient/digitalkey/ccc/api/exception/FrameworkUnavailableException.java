// Stand-in for the Xiaomi digital key framework's FrameworkUnavailableException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class FrameworkUnavailableException extends Exception {
    public FrameworkUnavailableException() {
        super();
    }
}
