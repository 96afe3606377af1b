// Stand-in for the vivo CCC digital key SDK's UserAuthSessionExpiredException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class UserAuthSessionExpiredException extends Exception {
    public UserAuthSessionExpiredException(String message) {
        super(message);
    }
}
