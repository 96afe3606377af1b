/*
 * Exercises the Ximalaya sign-in plugin on the cn_ximalya_plugin channel inside a Robolectric
 * activity, where the stubbed SDK starts the Ximalaya app for result. Each test installs the app
 * package in the shadow package manager, calls startAuth, then feeds an activity result back as
 * the app's answer. Replies are JSON strings, checked for token fields or an error message. The
 * tests cover a missing app, a token, a second sign-in that cancels the first, an answer after the
 * activity is recreated, and a cancel or a tokenless answer.
 */
package velretec

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import io.flutter.plugins.RegisteredEngine
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Plays Dart and the Ximalaya app against the Ximalaya sign-in plugin that the registrant adds. */
@RunWith(RobolectricTestRunner::class)
class XimalayaAuthPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = RegisteredEngine()
    /**
     * The activity is started before any call, because the stub's AuthManager fails at once when
     * it has no activity to start the app from.
     */
    private val started = host.startActivity()
    private val activity = started.get()

    /**
     * Every call carries the same registration arguments and then idles the main looper, so a
     * reply posted there has arrived before the test reads it.
     */
    private fun call(method: String) = host.call("cn_ximalya_plugin", method,
        mapOf("clientId" to "key-1", "clientBundleId" to "com.fenmetix", "callbackURL" to "https://example.com/cb"))
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Installing a package named com.ximalaya.ting.android is what makes isAppInstalled answer
     * true.
     */
    private fun installXimalaya() = shadowOf(app.packageManager)
        .installPackage(PackageInfo().apply { packageName = "com.ximalaya.ting.android" })

    /** The Ximalaya app answers the sign-in request that the plugin started for result. */
    private fun answer(resultCode: Int, data: Intent?, on: Activity = activity) {
        // Takes the request the plugin started, checks that it targets the Ximalaya app, and
        // returns the result against that same intent so that the activity's result handling sees
        // it.
        val request = shadowOf(on).nextStartedActivityForResult
        assertEquals("com.ximalaya.ting.android", request.intent.`package`)
        shadowOf(on).receiveResult(request.intent, resultCode, data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Parses the reply value as JSON; the cast throws if the reply has no value yet.
     */
    private fun json(reply: RegisteredEngine.Reply) = JSONObject(reply.value as String)

    @Test
    fun withoutTheAppItAnswersNotInstalled() {
        assertEquals(false, call("isAppInstalled").value)
        assertEquals("ximalaya not installed", json(call("startAuth")).getString("message"))
        installXimalaya()
        assertEquals(true, call("isAppInstalled").value)
    }

    @Test
    fun theTokenTheAppAnswersReachesDart() {
        installXimalaya()
        val reply = call("startAuth")
        // startAuth does not reply until the app's result comes back.
        assertFalse(reply.replied)
        answer(Activity.RESULT_OK, Intent().putExtra("access_token", "token-1").putExtra("refresh_token", "refresh-1")
            .putExtra("uid", "42").putExtra("device_id", "device-1").putExtra("expires_in", "3600"))

        val token = json(reply)
        assertTrue(token.getBoolean("authSuccess"))
        assertEquals("token-1", token.getString("accessToken"))
        assertEquals("refresh-1", token.getString("refreshToken"))
        assertEquals("42", token.getString("uid"))
        // The stub turns expires_in of 3600 into milliseconds from now, while expiresAt is
        // expected in seconds. For a current time of 1,000,000 s the expected value is 1,003,600,
        // with 5 seconds of slack.
        assertEquals(System.currentTimeMillis() / 1000 + 3600.0, token.getString("expiresAt").toDouble(), 5.0)
    }

    @Test
    fun callsWhileSigningInLeaveTheWaitingSignInItsAnswer() {
        installXimalaya()
        val first = call("startAuth")
        // A call to another method while sign-in waits leaves the waiting sign-in alone.
        assertEquals(true, call("isAppInstalled").value)
        val second = call("startAuth")
        // Only a second startAuth ends the first, which is answered as canceled; the app's answer
        // then goes to the second.
        assertEquals("canceled", json(first).getString("message"))

        answer(Activity.RESULT_OK, Intent().putExtra("access_token", "token-2"))
        assertEquals("token-2", json(second).getString("accessToken"))
    }

    @Test
    fun theAppsAnswerAfterARotationReachesDart() {
        installXimalaya()
        val reply = call("startAuth")
        // Recreating replaces the activity. The result is delivered to the new instance and must
        // still reach the reply made before the rotation.
        started.recreate()
        answer(Activity.RESULT_OK, Intent().putExtra("access_token", "token-3"), started.get())
        assertEquals("token-3", json(reply).getString("accessToken"))
    }

    @Test
    fun aCancelOrAnAnswerWithoutTokenFails() {
        installXimalaya()
        val canceled = call("startAuth")
        // With no data intent, the stub's AuthManager calls onCancel.
        answer(Activity.RESULT_CANCELED, null)
        assertEquals("canceled", json(canceled).getString("message"))

        val invalid = call("startAuth")
        // RESULT_OK with extras but no access_token gives an empty token, which fails
        // AuthToken.isValid and is reported as an invalid session.
        answer(Activity.RESULT_OK, Intent().putExtra("uid", "42"))
        assertEquals("access token session invalid", json(invalid).getString("message"))
    }
}
