/*
 * Starts suspend blocks at once in the calling thread, with no dispatch. startCoroutine reports
 * the block's outcome to a completion continuation. The two RegionDetector helpers instead pass
 * the detector itself as the continuation and return either COROUTINE_SUSPENDED or a final value.
 * In both helpers, a thrown exception is first wrapped with b0_2 and handed to tryComplete.
 * tryComplete's answer then decides whether to report suspension, rethrow or unwrap.
 */
package app.coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.b0_2
import kotlinx.coroutines.w1_2

import probes.CoroutineProbes

import scope.PbClimateControlState
import scope.RegionDetector

// Runs the block right away in the current thread, with the completion's thread context applied.
fun <R, T> (suspend R.() -> T).startCoroutine(receiver: R, completion: Continuation<T>) {
    // Every later step uses the value returned by probeCreated rather than the original
    // completion, so probes see the same continuation that is resumed.
    val completionIntercepted =
        CoroutineProbes.probeCreated(completion)
    kotlin.runCatching {
        val context = completionIntercepted.context
        // restoreContext in the finally block puts the previous thread context back even if the
        // block throws. The try starts after updateContext, so a failure in updateContext itself
        // skips the restore.
        val oldValue = PbClimateControlState.updateContext(context, null)
        try {
            CoroutineProbes.probeResumed(completionIntercepted)
            startCoroutineUninterceptedOrReturn(receiver, completionIntercepted)
        } finally {
            PbClimateControlState.restoreContext(context, oldValue)
        }
    }.onSuccess { result ->
        if(result !== COROUTINE_SUSPENDED){
            @Suppress("UNCHECKED_CAST")
            completionIntercepted.resumeWith(Result.success(result as T))
        }
    }.onFailure { throwable ->
        completionIntercepted.resumeWith(Result.failure(throwable))
    }
}

internal fun <T, R> RegionDetector<T>.runInScope(
        receiver: R,
        block: suspend R.() -> T
): Any? {
    val result = kotlin.runCatching {
        // The detector itself is the continuation, so a later resumption after suspension goes to
        // it, not to the caller.
        block.startCoroutineUninterceptedOrReturn(
                receiver,
                this
        )
    }.fold({ it }, ::b0_2)
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    } else{
        // The block finished without suspending, but tryComplete can still answer with the w1_2.b
        // marker, and the caller is then told the call suspended.
        val replayResult = this.tryComplete(result)
        if(replayResult === w1_2.b){
            return COROUTINE_SUSPENDED
        }else if(replayResult is b0_2){
            // This rethrows the exception taken from the b0_2 wrapper, including one the block
            // threw.
            throw replayResult.a
        }else{
            return w1_2.h(replayResult)
        }
    }
}

/**
 * Works like runInScope, except when tryComplete fails with a timeout raised for this same
 * detector.
 */
internal fun <T, R> RegionDetector<T>.runWithTimeoutCheck(
        receiver: R,
        block: suspend R.() -> T
): Any? {
    val result = kotlin.runCatching {
        block.startCoroutineUninterceptedOrReturn(
                receiver,
                this
        )
    }.fold({ it }, ::b0_2)
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }else{
        val replayResult = this.tryComplete(result)
        if(replayResult === w1_2.b){
            return COROUTINE_SUSPENDED
        } else if(replayResult is b0_2){
            // A timeout of this very coroutine is not rethrown; the block's own outcome is used instead.
            if(replayResult.a is TimeoutCancellationException && (replayResult.a as TimeoutCancellationException).coroutine === this) {
                // In the timeout case, the block's own exception is thrown if it failed. Otherwise
                // its raw value is returned without passing through w1_2.h.
                if(result is b0_2)
                    throw result.a
                return result
            } else
                throw replayResult.a
        }else{
            return w1_2.h(replayResult)
        }
    }
}
