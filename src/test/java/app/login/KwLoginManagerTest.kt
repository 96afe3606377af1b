/*
 * Checks how results delivered through DeviceLink's onActivityResult settle a pending startAuth
 * call on the cn_zenrevik_music_plugin channel, by reading the message field of the JSON string
 * that the reply carries.
 */
package app.login

import android.content.Intent
import android.os.Looper
import cn.zenrevik.auth.kwauthsdk.core.DeviceLink
import io.flutter.plugins.RegisteredEngine
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** How the Kuwo app's answers to a login end the sign-in that Dart started. */
@RunWith(RobolectricTestRunner::class)
class KwLoginManagerTest {
    private val host = RegisteredEngine()

    init {
        host.startActivity()
    }

    /**
     * Starts a sign-in, then feeds resultCode and data to DeviceLink under request code 1001. It
     * idles the main looper so a reply posted there has arrived before the JSON message is read.
     */
    private fun answer(resultCode: Int, data: Intent?): String {
        val reply = host.call("cn_zenrevik_music_plugin", "startAuth", mapOf("appId" to "kw-app"))
        DeviceLink.getInstance().onActivityResult(1001, resultCode, data)
        shadowOf(Looper.getMainLooper()).idle()
        return JSONObject(reply.value as String).getString("message")
    }

    private fun result(json: String) = Intent().putExtra("KW_KEY_RESULT_DATA", json)

    @Test
    fun refusalsCancelsAndUnreadableUsersFail() {
        // With result code 2, the code and msg from the KW_KEY_RESULT_DATA JSON go into the
        // message, as "error code:7, denied" shows.
        assertEquals("error code:7, denied", answer(2, result("""{"code":7,"msg":"denied"}""")))
        // Without any data, the message falls back to code 3.
        assertEquals("error code:3, 登录失败", answer(2, null))
        assertEquals("User canceled", answer(1, null))
        // Result code 0 with a JSON that has no uid fails with code 3 instead of signing in.
        assertEquals("error code:3, 解析用户信息出现异常，登录失败", answer(0, result("""{"name":"no uid"}""")))
    }
}
