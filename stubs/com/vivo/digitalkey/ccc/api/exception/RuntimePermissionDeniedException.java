// Stand-in for the vivo CCC digital key SDK's RuntimePermissionDeniedException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class RuntimePermissionDeniedException extends Exception {
    public RuntimePermissionDeniedException(String message) {
        super(message);
    }
}
