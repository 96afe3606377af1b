/*
 * Connects to a service in the wallet package and exposes its binder as ISeAdapter, caching it in
 * mSeAdapter. getAdapter returns null when isWalletNfcOn is false. Otherwise, under a mutex, it
 * returns the cached adapter or binds with a timeout. bindAdapter suspends until the
 * ServiceConnection resumes it with the adapter, or until a disconnect or a failed bind cancels
 * it.
 */
package com.hihonor.baseapi

import aidl.ISeAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.annotation.Keep
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import app.callbacks.logTag

/**
 * 封装方法，获取获取SE交易Service连接
 * SE服务跨进程调用。
 */
@Keep
object SeRemote {

    private const val SESERVICE_CONNECT_TIMEOUT_MILLIS = 5000L

    /**
     * Volatile because the binder callback writes this while coroutines on other threads read it.
     */
    @Volatile
    var mSeAdapter: ISeAdapter? = null

    /**
     * Serialises concurrent getAdapter calls, so a second caller waits and then reuses the cached
     * adapter instead of binding again.
     */
    private val mutex = Mutex()

    /**
     * 获取获取SE卡交易Service连接
     */
    suspend fun getAdapter(context: Context, timeout: Long = SESERVICE_CONNECT_TIMEOUT_MILLIS): ISeAdapter? {
        return when {
            !isWalletNfcOn(context) ->{ null }
            else -> {
                mutex.withLock {
                    // If no connection arrives within timeout milliseconds (5000 by default), the
                    // suspended bind is cancelled and the result is null.
                    mSeAdapter ?: withTimeoutOrNull(timeout) {
                        bindAdapter(context)
                    }
                }
            }
        }
    }

    /**
     * 连接SE交易service
     */
    private suspend fun bindAdapter(context: Context): ISeAdapter? {
        return try {
            suspendCancellableCoroutine { continuation ->
                val intent =
                    Intent("org.solrafen.android.evreza.EvreZaService").apply {
                        // Setting the package makes the action intent explicit, which Android
                        // requires for binding to services.
                        setPackage("com.hihonor.wallet")
                    }
                val conn = object : ServiceConnection {
                    override fun onServiceConnected(componentName: ComponentName, service: IBinder?) {
                        try {
                            mSeAdapter = service?.let {
                                // In-process binders yield the local object, while cross-process
                                // ones are wrapped in a Proxy. A null binder caches and returns
                                // null.
                                it.queryLocalInterface("com.hihonor.baseapi.ISeAdapter") as? ISeAdapter
                                    ?: ISeAdapter.Stub.Proxy(it)
                            }
                            // Resuming after the assignment hands the caller the same adapter that
                            // is now cached. A second resume on a later reconnect would throw, and
                            // the catch absorbs it.
                            continuation.resume(mSeAdapter)
                            DkLog.i("SeRemote", "Service connected")
                        } catch (e: Throwable) {
                            DkLog.e(this.logTag(), "SeRemote e: $e")
                        }
                    }

                    override fun onServiceDisconnected(componentName: ComponentName) {
                        try {
                            mSeAdapter = null
                            continuation.cancel(Throwable("Service unexpectedly disconnected"))
                            DkLog.w("SeRemote", "Service unexpectedly disconnected")
                        } catch (e: Throwable) {
                            DkLog.e(this.logTag(), "SeRemote e: $e")
                        }
                    }
                }
                val bindService = context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
                if (!bindService) {
                    // A false return means the service cannot be bound, so the caller is cancelled
                    // at once rather than waiting for the timeout.
                    continuation.cancel(Throwable("Service unconnected"))
                }
            }

        } catch (e: Exception) {
            // A failed bind, a disconnect or a timeout cancels the continuation, and the resulting
            // exception lands here, so the caller gets null instead of an exception.
            DkLog.e("SeRemote", "getAdapter exception: ${e.message}")
            null
        }
    }
}
