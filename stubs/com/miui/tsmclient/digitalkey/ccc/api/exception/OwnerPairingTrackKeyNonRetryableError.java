// Stand-in for the Xiaomi digital key framework's OwnerPairingTrackKeyNonRetryableError: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class OwnerPairingTrackKeyNonRetryableError extends Exception {
    public OwnerPairingTrackKeyNonRetryableError() {
        super();
    }
}
