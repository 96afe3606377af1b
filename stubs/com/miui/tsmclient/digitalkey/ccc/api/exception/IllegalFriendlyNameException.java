// Stand-in for the Xiaomi digital key framework's IllegalFriendlyNameException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class IllegalFriendlyNameException extends Exception {
    public IllegalFriendlyNameException() {
        super();
    }
}
