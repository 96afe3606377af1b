// Stand-in for the Xiaomi digital key framework's OwnerPairingAlreadyInProgressException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class OwnerPairingAlreadyInProgressException extends Exception {
    public OwnerPairingAlreadyInProgressException() {
        super();
    }
}
