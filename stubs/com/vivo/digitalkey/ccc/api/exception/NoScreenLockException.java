// Stand-in for the vivo CCC digital key SDK's NoScreenLockException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class NoScreenLockException extends Exception {
    public NoScreenLockException(String message) {
        super(message);
    }
}
