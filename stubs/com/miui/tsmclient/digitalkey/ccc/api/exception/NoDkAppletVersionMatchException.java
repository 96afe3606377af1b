// Stand-in for the Xiaomi digital key framework's NoDkAppletVersionMatchException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class NoDkAppletVersionMatchException extends Exception {
    public NoDkAppletVersionMatchException() {
        super();
    }
}
