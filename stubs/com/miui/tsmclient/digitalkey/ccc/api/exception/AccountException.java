// Stand-in for the Xiaomi digital key framework's AccountException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class AccountException extends Exception {
    public AccountException() {
        super();
    }
}
