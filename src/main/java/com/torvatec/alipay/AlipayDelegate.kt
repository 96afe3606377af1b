/*
 * Connects Flutter method-channel calls to the Alipay SDK on Android. handleMethodCall picks a
 * handler by method name: payment, deduct authorization, opening a URL, or checking whether Alipay
 * is installed. Unknown names are answered with notImplemented. The host must set activity before
 * any call that needs it. Payments run in this object's coroutine scope on the main dispatcher,
 * and cancelScope stops any payment still pending.
 */
package com.torvatec.alipay

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.alipay.sdk.app.EnvUtils
import com.alipay.sdk.app.OpenAuthTask
import com.alipay.sdk.app.PayTask
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlipayDelegate : CoroutineScope {

    /**
     * A SupervisorJob keeps one failed payment coroutine from cancelling the others, and
     * cancelling it ends them all.
     */
    private val scope = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + scope

    var activity: Activity? = null

    fun cancelScope() {
        scope.cancel()
    }

    fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "pay" -> {
                pay(call, result)
            }
            "deDuct" -> {
                openAuthDeduct(call, result)
            }
            "openUrl" -> {
                openUrl(call, result);
            }
            "isAliPayInstalled" -> {
                checkAlipayInstalled(result)
            }
            else -> result.notImplemented()
        }
    }

    private fun checkAlipayInstalled(result: MethodChannel.Result) {
        val manager = activity?.packageManager
        if (manager != null) {
            val action = Intent(Intent.ACTION_VIEW)
            action.data = Uri.parse("alipays://")
            // A VIEW intent for the alipays scheme is matched against installed activities, so one
            // or more matches gives true and none gives false.
            val list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER)
            val countMatches = list.size > 0
            result.success(countMatches)
        } else {
            // This error is returned when no activity is attached.
            result.error("-1", "can't find packageManager", null)
        }
    }

    /**
     * 打开alipay的http来调起代扣
     */
    private fun openAuthDeduct(call: MethodCall, result: MethodChannel.Result) {
        // A payEnv of 1 selects SANDBOX; any other value, including a missing argument that
        // defaults to 0, selects ONLINE.
        val payEnv: Int = call.argument("payEnv") ?: 0
        if (payEnv === 1) {
            EnvUtils.d(EnvUtils.EnvEnum.SANDBOX)
        }
        else {
            EnvUtils.d(EnvUtils.EnvEnum.ONLINE)
        }
        val sign = call.argument<String>("sign") ?: ""
        val authTask = OpenAuthTask(activity);
        // The callback reports only resultCode, as a string under resultStatus; resultMsg and
        // bundle are dropped.
        authTask.f("bmw_alipay_open_auth", OpenAuthTask.BizType.Deduct, mutableMapOf("sign_params" to sign), { resultCode, resultMsg, bundle ->
            // 处理返回
            result.success(mutableMapOf("resultStatus" to resultCode.toString()));
        }, true)
    }


    /**
     * 打开alipay的http
     */
    private fun openUrl(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        val schemeUrl = call.argument<String>("schemeUrl") ?: ""
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl))
        // With no activity attached, nothing is started, but success is still returned.
        activity?.startActivity(intent)
        result.success(null)
    }

    private fun pay(call: MethodCall, result: MethodChannel.Result) {
        // Arguments are read on Main, and only doPayTask moves the SDK call onto IO so the main
        // thread is not held while it waits.
        launch {
            val payEnv: Int = call.argument("payEnv") ?: 0
            if (payEnv === 1) {
                EnvUtils.d(EnvUtils.EnvEnum.SANDBOX)
            }
            else {
                EnvUtils.d(EnvUtils.EnvEnum.ONLINE)
            }
            val order = call.argument<String>("order") ?: ""

            val response = doPayTask(order)

            // The reply is posted back on Main, where channel results are delivered.
            withContext(Dispatchers.Main) {
                result.success(response)
            }
        }
    }

    private suspend fun doPayTask(orderInfo: String): Map<String, String> {
        return withContext(Dispatchers.IO) {
            val alipay = PayTask(activity)
            // A null reply from payV2 becomes an empty map, so Flutter gets an empty map rather
            // than null.
            alipay.payV2(orderInfo, true) ?: mapOf()
        }
    }
}
