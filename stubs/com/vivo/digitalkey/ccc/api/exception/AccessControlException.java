// Stand-in for the vivo CCC digital key SDK's AccessControlException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class AccessControlException extends Exception {
    public AccessControlException(String message) {
        super(message);
    }
}
