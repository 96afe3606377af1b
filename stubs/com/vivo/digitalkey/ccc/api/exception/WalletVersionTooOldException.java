// Stand-in for the vivo CCC digital key SDK's WalletVersionTooOldException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class WalletVersionTooOldException extends Exception {
    public WalletVersionTooOldException(String message) {
        super(message);
    }
}
