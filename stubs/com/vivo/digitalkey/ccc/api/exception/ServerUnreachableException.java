// Stand-in for the vivo CCC digital key SDK's ServerUnreachableException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class ServerUnreachableException extends Exception {
    public ServerUnreachableException(String message) {
        super(message);
    }
}
