// Stand-in for the vivo CCC digital key SDK's WrongPasswordException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class WrongPasswordException extends Exception {
    public WrongPasswordException(String message) {
        super(message);
    }
}
