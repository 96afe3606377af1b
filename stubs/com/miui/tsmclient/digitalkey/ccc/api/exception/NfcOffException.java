// Stand-in for the Xiaomi digital key framework's NfcOffException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class NfcOffException extends Exception {
    public NfcOffException() {
        super();
    }
}
