/*
 * Returns a fresh NoRetryPolicy per call, so no flag is shared between callers.
 */
package retry;

public final class NoRetryFactory implements RetryPolicyFactory {
   @Override
   public RetryPolicy create() {
      timber.log.Timber.d("EVO: create NoRetry()");
      return new NoRetryPolicy();
   }
}
