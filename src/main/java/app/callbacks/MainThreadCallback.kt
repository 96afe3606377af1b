/*
 * Wraps a callback so that its results reach it on the main thread when the wrapper was built
 * there, and otherwise on whatever thread reports them.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper

import com.hihonor.cccapi.EvreZaCallback

// Wraps a callback; when created on the main thread, results are posted back to the main thread.
internal class MainThreadCallback<T>(private val originCallback: EvreZaCallback<T>) :
    EvreZaCallback<T>() {
    /**
     * The thread is checked once, at construction. A wrapper built on a worker thread never
     * switches threads, even if its results arrive later from elsewhere.
     */
    private val mainHandler: Handler? =
        if (Looper.myLooper() != Looper.getMainLooper()) {
            null
        } else {
            Handler(Looper.getMainLooper())
        }

    override fun onResult(result: T) {
        if (mainHandler != null) {
            // Posting is asynchronous, so onResult returns before the original callback has run.
            mainHandler.post(Runnable { deliverResult(result) })
        } else {
            originCallback.onResult(result)
        }
    }

    override fun onError(error: Throwable) {
        if (mainHandler != null) {
            mainHandler.post(Runnable { deliverError(error) })
        } else {
            originCallback.onError(error)
        }
    }

    private fun deliverResult(result: T) {
        originCallback.onResult(result)
    }

    private fun deliverError(error: Throwable) {
        originCallback.onError(error)
    }
}
