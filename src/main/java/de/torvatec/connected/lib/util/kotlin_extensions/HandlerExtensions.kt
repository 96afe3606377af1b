package de.torvatec.connected.lib.util.kotlin_extensions

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

fun Handler.runOnLooper(f: () -> Unit) {
    // Runs inline when already on the handler's thread, so postBlocking from that thread does not
    // wait on itself.
    if (looper == Looper.myLooper()) {
        f()
    } else {
        post { f() }
    }
}

fun <R> Handler.postBlocking(f: () -> R): R {
    val latch = CountDownLatch(1)
    val value: AtomicReference<R> = AtomicReference()
    val ex: AtomicReference<Throwable> = AtomicReference(null)
    runOnLooper {
        try {
            value.set(f())
        } catch (t: Throwable) {
            ex.set(t)
        } finally {
            latch.countDown()
        }
    }
    latch.await()
    // Rethrows f's failure on the calling thread.
    ex.get()?.let { throw it }
    return value.get()
}
