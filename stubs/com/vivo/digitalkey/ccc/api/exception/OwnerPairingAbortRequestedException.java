// Stand-in for the vivo CCC digital key SDK's OwnerPairingAbortRequestedException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class OwnerPairingAbortRequestedException extends Exception {
    public OwnerPairingAbortRequestedException(String message) {
        super(message);
    }
}
