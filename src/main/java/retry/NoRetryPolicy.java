/*
 * Retry policy that stops after the first attempt: shouldTerminate always returns true, and the
 * wait adds no delay. Its only state is a flag that either network callback sets and nothing
 * clears. Once set, shouldContinue returns false for the rest of the object's life.
 */
package retry;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class NoRetryPolicy implements RetryPolicy {
   /**
    * An AtomicBoolean keeps the set made by a network callback visible to later reads from another
    * thread.
    */
   public AtomicBoolean networkUnavailable = new AtomicBoolean(false);

   @Override
   public void onNetworkLost() {
      timber.log.Timber.d("EVO: network onLost. Set network unavailable to true");
      this.networkUnavailable.set(true);
   }

   @Override
   public boolean shouldContinue() {
      boolean shouldContinue = !this.networkUnavailable.get();
      timber.log.Timber.d("EVO: shouldContinue with next retry: " + shouldContinue);
      return shouldContinue;
   }

   @Override
   public boolean shouldTerminate() {
      timber.log.Timber.d("EVO: shouldTerminate return true");
      return true;
   }

   @Override
   public Object awaitBeforeRetry(final kotlin.coroutines.Continuation continuation) {
      timber.log.Timber.d("EVO: awaitBeforeRetry adds no delay as no retry is expected to happen");
      // Returning Unit directly completes the suspending call without ever suspending.
      return Unit.INSTANCE;
   }

   @Override
   public void onNetworkUnavailable() {
      timber.log.Timber.d("EVO: network onUnavailable. Set network unavailable to true");
      this.networkUnavailable.set(true);
   }
}
