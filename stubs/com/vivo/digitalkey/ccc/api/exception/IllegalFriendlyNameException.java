// Stand-in for the vivo CCC digital key SDK's IllegalFriendlyNameException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class IllegalFriendlyNameException extends Exception {
    public IllegalFriendlyNameException(String message) {
        super(message);
    }
}
