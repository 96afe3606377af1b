// Stand-in for the vivo CCC digital key SDK's FrameworkUnavailableException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class FrameworkUnavailableException extends RuntimeException {
    public FrameworkUnavailableException(String message) {
        super(message);
    }
}
