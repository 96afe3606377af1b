/*
 * Supplies a RetryPolicy; both shown implementations build a new one on every call.
 */
package retry;

public interface RetryPolicyFactory {
   RetryPolicy create();
}
