// Stand-in for the vivo CCC digital key SDK's InvalidParameterException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
