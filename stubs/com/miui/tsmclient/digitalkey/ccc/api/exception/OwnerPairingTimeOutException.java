// Stand-in for the Xiaomi digital key framework's OwnerPairingTimeOutException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class OwnerPairingTimeOutException extends Exception {
    public OwnerPairingTimeOutException() {
        super();
    }
}
