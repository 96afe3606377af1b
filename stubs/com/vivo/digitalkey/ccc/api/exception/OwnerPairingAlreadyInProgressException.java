// Stand-in for the vivo CCC digital key SDK's OwnerPairingAlreadyInProgressException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class OwnerPairingAlreadyInProgressException extends Exception {
    public OwnerPairingAlreadyInProgressException(String message) {
        super(message);
    }
}
