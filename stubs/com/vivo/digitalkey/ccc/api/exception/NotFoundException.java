// Stand-in for the vivo CCC digital key SDK's NotFoundException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class NotFoundException extends Exception {
    public NotFoundException(String message) {
        super(message);
    }
}
