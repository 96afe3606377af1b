// Stand-in for the OPPO car digital key SDK's FrameworkUnavailableException: the key service
// cannot be reached.
package org.solrafen.android.ccc.evreza.exception;

public class FrameworkUnavailableException extends Exception {
    public FrameworkUnavailableException(String message) {
        super(message);
    }
}
