package retry;

public final class FixedDelayRetryFactory implements RetryPolicyFactory {
   @Override
   public RetryPolicy create() {
      timber.log.Timber.d("EVO: create FixedDelaySingleRetry()");
      // Builds a new FixedDelaySingleRetry on every call and logs each creation.
      return new FixedDelaySingleRetry(0L, 1, null);
   }
}
