/*
 * Creates a new NetworkRetryPolicy on each call, logging the creation before returning it.
 */
package retry;

import app.retry.NetworkRetryPolicy;

public final class FixedDelayRetryFactory implements RetryPolicyFactory {
   @Override
   public RetryPolicy create() {
      timber.log.Timber.d("EVO: create FixedDelaySingleRetry()");
      return new NetworkRetryPolicy();
   }
}
