/*
 * Immutable pair of a success flag and an error code that together describe one operation's
 * outcome.
 */
package evreza.performer;

public final class OperationResult {

    public final boolean success;
    public final int errorCode;

    public OperationResult(boolean success, int errorCode) {
        this.success = success;
        this.errorCode = errorCode;
    }
}
