// Stand-in for the vivo CCC digital key SDK's NoDkAppletVersionMatchException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class NoDkAppletVersionMatchException extends Exception {
    public NoDkAppletVersionMatchException(String message) {
        super(message);
    }
}
