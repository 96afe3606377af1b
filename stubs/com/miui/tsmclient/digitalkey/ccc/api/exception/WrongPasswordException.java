// Stand-in for the Xiaomi digital key framework's WrongPasswordException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class WrongPasswordException extends Exception {
    public WrongPasswordException() {
        super();
    }
}
