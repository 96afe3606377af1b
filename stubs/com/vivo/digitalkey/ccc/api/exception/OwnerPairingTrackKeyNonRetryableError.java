// Stand-in for the vivo CCC digital key SDK's OwnerPairingTrackKeyNonRetryableError: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class OwnerPairingTrackKeyNonRetryableError extends Exception {
    public OwnerPairingTrackKeyNonRetryableError(String message) {
        super(message);
    }
}
