// Stand-in for the Xiaomi digital key framework's OwnerPairingAbortRequestedException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class OwnerPairingAbortRequestedException extends Exception {
    public OwnerPairingAbortRequestedException() {
        super();
    }
}
