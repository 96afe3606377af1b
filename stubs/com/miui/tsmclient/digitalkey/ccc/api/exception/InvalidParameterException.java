// Stand-in for the Xiaomi digital key framework's InvalidParameterException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class InvalidParameterException extends Exception {
    public InvalidParameterException() {
        super();
    }
}
