// Stand-in for the vivo CCC digital key SDK's UserAuthSeErrorException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class UserAuthSeErrorException extends Exception {
    public UserAuthSeErrorException(String message) {
        super(message);
    }
}
