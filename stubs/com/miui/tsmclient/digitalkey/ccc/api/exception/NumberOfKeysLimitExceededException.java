// Stand-in for the Xiaomi digital key framework's NumberOfKeysLimitExceededException: an error the Xiaomi wallet reports.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class NumberOfKeysLimitExceededException extends Exception {
    public NumberOfKeysLimitExceededException() {
        super();
    }
}
