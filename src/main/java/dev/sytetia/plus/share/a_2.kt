/*
 * Holds at most one pending MethodChannel.Result and replies to it once. c stores a callback and
 * clears f, b replies only while f is false and then sets it back, and onActivityResult for
 * request code 22643 replies with SharePlusPendingIntent.a.a().
 */
package dev.sytetia.plus.share

import android.content.Context
import android.content.Intent
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.atomic.AtomicBoolean

class a_2(val d: Context) : PluginRegistry.ActivityResultListener {
    var e: MethodChannel.Result? = null
    /**
     * True when no reply is pending; b and c switch it with compareAndSet, so a stored callback
     * gets a single reply.
     */
    var f = AtomicBoolean(true)

    fun a() {
           f.set(true)
           e = null
       }

       fun b(s: String) {
           if (f.compareAndSet(false, true) && e != null) {
               e!!.success(s)
               e = null
           }
       }

       fun c(callback: MethodChannel.Result) {
           if (f.compareAndSet(true, false)) {
               SharePlusPendingIntent.a.b("")
               f.set(false)
               e = callback
           } else {
               // A callback is still waiting here, so it is answered with the unavailable string
               // before the new one replaces it.
               if (e != null) {
                   e?.success("dev.sytetia.plus/share/unavailable")
               }
               SharePlusPendingIntent.a.b("")
               f.set(false)
               e = callback
           }
       }

       fun d() {
           b("dev.sytetia.plus/share/unavailable")
       }

       override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
           return if (requestCode == 22643) {
               b(SharePlusPendingIntent.a.a())
               true
           } else {
               false
           }
       }
}
