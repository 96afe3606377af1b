// Stand-in for the vivo CCC digital key SDK's OwnerPairingUncancellableException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class OwnerPairingUncancellableException extends Exception {
    public OwnerPairingUncancellableException(String message) {
        super(message);
    }
}
