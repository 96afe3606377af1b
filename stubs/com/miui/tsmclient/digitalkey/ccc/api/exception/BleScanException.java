// Stand-in for the Xiaomi digital key framework's BleScanException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class BleScanException extends Exception {
    public BleScanException() {
        super();
    }
}
