// Stand-in for the Xiaomi digital key framework's PairingPreconditionsNotFulfilledException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class PairingPreconditionsNotFulfilledException extends Exception {
    public PairingPreconditionsNotFulfilledException() {
        super();
    }
}
