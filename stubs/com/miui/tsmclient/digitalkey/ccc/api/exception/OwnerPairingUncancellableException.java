// Stand-in for the Xiaomi digital key framework's OwnerPairingUncancellableException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class OwnerPairingUncancellableException extends Exception {
    public OwnerPairingUncancellableException() {
        super();
    }
}
