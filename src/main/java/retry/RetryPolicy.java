/*
 * Contract that a retrying caller consults between attempts and notifies of network loss or
 * unavailability.
 */
package retry;

public interface RetryPolicy {
   void onNetworkLost();

   boolean shouldContinue();

   boolean shouldTerminate();

   Object awaitBeforeRetry(final kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

   void onNetworkUnavailable();
}
