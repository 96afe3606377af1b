/*
 * Tests the Alipay plugin's "cn_alipay_plugin" method channel under Robolectric. The tests set
 * PayTask.answer and expect pay to reply with it. @After puts it back to CANCELLED so no test
 * carries another's value. Most methods need the activity started first; without one,
 * isAliPayInstalled answers with error code "-1".
 */
package com.torvatec.alipay

import android.net.Uri
import android.os.Looper
import com.alipay.sdk.app.PayTask
import io.flutter.plugins.RegisteredEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlipayPluginTest {
    private val host = RegisteredEngine()

    @After
    fun answerCancelled() {
        PayTask.answer = PayTask.CANCELLED
    }

    /** pay answers from the IO thread through the main thread. */
    private fun pay(): RegisteredEngine.Reply {
        host.startActivity()
        val reply = host.call("cn_alipay_plugin", "pay", mapOf("order" to "app_id=1&biz_content=x", "payEnv" to 1))
        // Polls up to 6000 times with 10 ms sleeps, about 60 s, running the main looper each time
        // so the reply posted there can arrive.
        repeat(6000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (reply.replied) return reply
            Thread.sleep(10)
        }
        // After a timeout, the reply is returned unanswered, and the caller's assertion on its
        // value decides.
        return reply
    }

    @Test
    fun payAnswersDartWithTheSdksResult() {
        assertEquals(PayTask.CANCELLED, pay().value)
    }

    @Test
    fun aPaymentWithoutAnAnswerReachesDartAsAnEmptyMap() {
        // With a null answer, Dart is expected to get an empty map.
        PayTask.answer = null
        assertEquals(emptyMap<String, String>(), pay().value)
    }

    @Test
    fun deDuctAnswersTheAuthResultCode() {
        host.startActivity()
        val reply = host.call("cn_alipay_plugin", "deDuct", mapOf("sign" to "s", "payEnv" to 0))
        // deDuct replies with resultStatus "6001" here.
        assertEquals(mapOf("resultStatus" to "6001"), reply.value)
    }

    @Test
    fun openUrlOpensTheSchemeAndAnswers() {
        val activity = host.startActivity().get()
        val reply = host.call("cn_alipay_plugin", "openUrl", mapOf("schemeUrl" to "alipays://platformapi/startapp?appId=1"))
        assertTrue(reply.replied)
        assertEquals(Uri.parse("alipays://platformapi/startapp?appId=1"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun isAliPayInstalledNeedsTheActivity() {
        assertEquals("-1", host.call("cn_alipay_plugin", "isAliPayInstalled").error!!.code)
        host.startActivity()
        assertEquals(false, host.call("cn_alipay_plugin", "isAliPayInstalled").value)
    }
}
