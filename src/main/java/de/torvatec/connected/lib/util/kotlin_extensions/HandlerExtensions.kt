/*
 * Runs a block on a Handler's looper thread: inline when already on it, otherwise by posting.
 * postBlocking also waits for the block, then returns its result or rethrows its failure on the
 * calling thread.
 */
package de.torvatec.connected.lib.util.kotlin_extensions

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

fun Handler.runOnLooper(block: () -> Unit) {
    if (looper == Looper.myLooper()) {
        block()
    } else {
        post { block() }
    }
}

fun <R> Handler.postBlocking(block: () -> R): R {
    val latch = CountDownLatch(1)
    val value: AtomicReference<R> = AtomicReference()
    val error: AtomicReference<Throwable> = AtomicReference(null)
    runOnLooper {
        try {
            value.set(block())
        } catch (throwable: Throwable) {
            error.set(throwable)
        } finally {
            latch.countDown()
        }
    }
    // On the looper's own thread the block has already run inline, so this returns at once; from
    // other threads it waits until the looper runs the post.
    latch.await()
    // Rethrows block's failure on the calling thread.
    error.get()?.let { throw it }
    return value.get()
}
