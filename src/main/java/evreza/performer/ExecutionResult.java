/*
 * Pairs a success flag with an error code as one immutable value.
 */
package evreza.performer;

public final class ExecutionResult {
  public final boolean success;
  public final int errorCode;

  public ExecutionResult(boolean success, int errorCode) {
    this.success = success;
    this.errorCode = errorCode;
  }
}
