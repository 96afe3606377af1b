// Stand-in for the vivo CCC digital key SDK's UserAuthInvalidSessionIdException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class UserAuthInvalidSessionIdException extends Exception {
    public UserAuthInvalidSessionIdException(String message) {
        super(message);
    }
}
