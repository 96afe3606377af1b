/*
 * Turns callback-style work into blocking calls. runSync blocks the caller, runs method on the IO
 * dispatcher and waits up to timeoutMillis for it to resume the continuation it received. The
 * resume helpers act only on an active continuation, so callbacks that arrive after a timeout are
 * dropped. wrapError reports a failure to an optional listener and returns it wrapped in
 * Exception.
 */
package com.torvatec.cn.evreza

import com.torvatec.cn.evreza.exception.EvreZaUnKnownException
import com.torvatec.cn.evreza.utils.Loggers
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

abstract class EvreZaHandler {
    /**
     * 5000 ms, so runSync gives up after five seconds.
     */
    private val timeoutMillis: Long = 5000

    /**
     * A null error is replaced by EvreZaUnKnownException, so the listener and the caller
     * always get a non-null cause.
     */
    fun wrapError(functionName: String, listener: EvreZaListener?, error: Throwable?): Exception {
        val throwable = error ?: EvreZaUnKnownException("call $functionName api unknown error")
        listener?.onError(functionName, throwable.message)
        return Exception(throwable)
    }

    /**
     * A result that arrives after completion or cancellation is skipped, because resuming an
     * already resumed continuation would otherwise throw.
     */
    fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
        try {
            if (isActive) {
                resume(value)
            }
        } catch (e: Exception) {
            Loggers.instance.error("${this::class.java.name} call resumeIfActive error: $e")
        }
    }

    fun <T> CancellableContinuation<T>.resumeWithExceptionIfActive(exception: Throwable) {
        try {
            if (isActive) {
                resumeWithException(exception)
            }
        } catch (e: Exception) {
            Loggers.instance.error("${this::class.java.name} call resumeWithExceptionIfActive error: $e")

        }
    }

    /**
     * The member extension and this plain function would compile to the same JVM name and
     * parameters, so the annotation renames this one.
     */
    @JvmName("resumeContinuationIfActive")
    fun <T> resumeIfActive(continuation: CancellableContinuation<T>, value: T) = continuation.resumeIfActive(value)

    @JvmName("resumeContinuationWithExceptionIfActive")
    fun <T> resumeWithExceptionIfActive(continuation: CancellableContinuation<T>, exception: Throwable) =
        continuation.resumeWithExceptionIfActive(exception)

    fun <T> runSync(method: (CancellableContinuation<T>) -> Unit): T {
        try {
            return runBlocking {
                withContext(Dispatchers.IO) {
                    withTimeout(timeoutMillis) {
                        suspendCancellableCoroutine {
                            method.invoke(it)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Every failure, including the timeout and errors thrown by method, leaves as a plain
            // Exception with the original as its cause.
            throw Exception(e)
        }
    }

    /**
     * Converts the ByteArray to a Hex string ie for [15, 43, -127] return "0f2b81"
     */
    fun ByteArray.toHexString(): String {
        return joinToString("") { "%02x".format(it) }
    }

}
