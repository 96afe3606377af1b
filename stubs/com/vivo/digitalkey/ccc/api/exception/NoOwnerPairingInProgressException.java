// Stand-in for the vivo CCC digital key SDK's NoOwnerPairingInProgressException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class NoOwnerPairingInProgressException extends Exception {
    public NoOwnerPairingInProgressException(String message) {
        super(message);
    }
}
