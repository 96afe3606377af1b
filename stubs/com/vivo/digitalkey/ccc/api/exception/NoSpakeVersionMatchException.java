// Stand-in for the vivo CCC digital key SDK's NoSpakeVersionMatchException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class NoSpakeVersionMatchException extends Exception {
    public NoSpakeVersionMatchException(String message) {
        super(message);
    }
}
