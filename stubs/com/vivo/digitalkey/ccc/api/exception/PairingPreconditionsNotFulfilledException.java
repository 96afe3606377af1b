// Stand-in for the vivo CCC digital key SDK's PairingPreconditionsNotFulfilledException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class PairingPreconditionsNotFulfilledException extends Exception {
    public PairingPreconditionsNotFulfilledException(String message) {
        super(message);
    }
}
