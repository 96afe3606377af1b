// Stand-in for the Xiaomi digital key framework's DKFException: a failure the framework reports
// by its numeric error code.
package com.miui.tsmclient.digitalkey.ccc.api;

public class DKFException extends Exception {
    private final int errorCode;

    public DKFException(int errorCode) {
        super("DKF error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
