// Stand-in for the Xiaomi digital key framework's OwnerPairingTimeOutException: the owner pairing
// timed out; the framework passes its error code.
package com.miui.tsmclient.digitalkey.ccc.api.exception;

public class OwnerPairingTimeOutException extends Exception {
    public OwnerPairingTimeOutException(int errorCode) {
        super("Owner pairing timed out: " + errorCode);
    }
}
