// Stand-in for the vivo CCC digital key SDK's NumberOfKeysLimitExceededException: an error the vivo key service reports.
package com.vivo.digitalkey.ccc.api.exception;

public class NumberOfKeysLimitExceededException extends Exception {
    public NumberOfKeysLimitExceededException(String message) {
        super(message);
    }
}
