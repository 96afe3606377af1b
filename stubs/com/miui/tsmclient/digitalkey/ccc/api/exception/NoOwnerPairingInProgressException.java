// Stand-in for the Xiaomi digital key framework's NoOwnerPairingInProgressException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class NoOwnerPairingInProgressException extends Exception {
    public NoOwnerPairingInProgressException() {
        super();
    }
}
