// Stand-in for the vivo CCC digital key SDK's OwnerPairingTimeOutException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class OwnerPairingTimeOutException extends Exception {
    public OwnerPairingTimeOutException(String message) {
        super(message);
    }
}
