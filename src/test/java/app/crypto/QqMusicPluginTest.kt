/*
 * Drives the "cn_qq_music_plugin" channel through a RegisteredEngine and plays both of its peers:
 * Dart through host.call, and the QQ Music app through a package in the shadow package manager
 * plus a bound API service stub. startAuth sends "hi" to the service synchronously and leaves its
 * reply pending. The app then answers through a deep link that MainActivity receives. On
 * cmd=verify&ret=0 the plugin sends "requestAuth" asynchronously, decrypts encryptString with the
 * caller's private key and checks the sign. Each call and callback idles the main looper so that
 * posted work runs before the assertions.
 */
package app.crypto

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import com.fenmetix.MainActivity
import io.flutter.plugins.RegisteredEngine
import java.security.KeyPairGenerator
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qqmusic.AuthCallback
import qqmusic.QqMusicApi

/** Plays Dart and the QQ Music app against the QQ Music sign-in plugin that the registrant adds. */
@RunWith(RobolectricTestRunner::class)
class QqMusicPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = RegisteredEngine()
    private val activity = host.startActivity()
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
    private val privateKey = Base64.encodeToString(keys.private.encoded, Base64.NO_WRAP)
    private val publicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
    /**
     * The action names in the order the service received them, counting sync and async calls
     * alike.
     */
    private val requests = mutableListOf<String>()

    /** The QQ Music app's API service: greets with [hiCode] and answers requestAuth with [authData]. */
    private fun installQqMusic(hiCode: Int = 0, authData: Bundle? = null) {
        // Installing the package makes isAppInstalled true; tests that skip this reach the branch
        // for a missing app.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.qqmusic" })
        val service = object : QqMusicApi.Stub() {
            override fun executeSync(action: String, params: Bundle): Bundle {
                requests += action
                // Each sync action answers with hiCode, which is 0 by default and 2 in the retry
                // test.
                return Bundle().apply { putInt("code", hiCode) }
            }

            override fun executeAsync(action: String, params: Bundle, callback: AuthCallback) {
                requests += action
                // Only tests that send cmd=verify&ret=0 reach requestAuth, so only they must pass
                // authData.
                callback.onResult(authData!!)
            }
        }
        // Routes a bindService for this action and package to the stub above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.tencent.qqmusic.third.api.QQMusicApiService").setPackage("com.tencent.qqmusic"),
            ComponentName("com.tencent.qqmusic", "QQMusicApiService"), service)
    }

    /**
     * Every call carries the app id and both keys, encoded with NO_WRAP.
     */
    private fun call(method: String) = host.call("cn_qq_music_plugin", method, mapOf(
        "openAppId" to "app-1", "openAppPrivateKey" to privateKey, "openAppPublicKey" to publicKey))
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /** QQ Music opens the callback scheme, which the manifest routes to MainActivity. */
    private fun callback(query: String) {
        // The scheme is the package name followed by ".bmw.qqmusic", and the next line proves that
        // the manifest resolves it to MainActivity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${app.packageName}.bmw.qqmusic://auth?$query"))
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // Delivers the link to the running activity through onNewIntent, as a reopened app would.
        activity.newIntent(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun json(reply: RegisteredEngine.Reply) = JSONObject(reply.value as String)

    @Test
    fun withoutTheAppItAnswersNotInstalledAndOpensTheWebPage() {
        assertEquals(false, call("isAppInstalled").value)
        val reply = json(call("startAuth"))
        assertFalse(reply.getBoolean("authSuccess"))
        assertEquals("qq music not install", reply.getString("message"))
        assertEquals("https://i.y.qq.com/n2/m/", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun startAuthGreetsTheServiceAndChecksTheSignedTokenAfterVerification() {
        // The app's answer, encrypted for this caller; its sign can only be made with QQ Music's
        // own key, so this one fails the check.
        val answer = JSONObject().put("openId", "open-1").put("openToken", "token-1")
            .put("expireTime", "1700000000").put("nonce", "123").put("sign", "forged").toString()
        val encrypted = Base64.encodeToString(encryptWithPublicKey(answer.toByteArray(), publicKey), Base64.DEFAULT)
        installQqMusic(authData = Bundle().apply { putInt("code", 0); putString("encryptString", encrypted) })
        assertEquals(true, call("isAppInstalled").value)

        val reply = call("startAuth")
        // Only "hi" so far: requestAuth waits for the verify callback.
        assertEquals(listOf("hi"), requests)
        assertFalse(reply.replied)

        callback("cmd=verify&ret=0")
        assertEquals(listOf("hi", "requestAuth"), requests)
        // The payload decrypts, but the forged sign fails the check, and that failure is reported
        // with code 500.
        assertEquals("check qq music sign error error code 500", json(reply).getString("message"))
    }

    @Test
    fun refusalsAndServiceErrorsAnswerDart() {
        installQqMusic()
        val verify = call("startAuth")
        // ret=1 ends the sign-in as a failed verification; a later qmlogin=0 callback answers the
        // second startAuth as a login error.
        callback("cmd=verify&ret=1")
        assertEquals("verify auth fail", json(verify).getString("message"))
        val login = call("startAuth")
        callback("qmlogin=0")
        assertEquals("login qq music error", json(login).getString("message"))
    }

    @Test
    fun anInstallCheckDuringSignInLeavesTheAnswerToStartAuth() {
        installQqMusic()
        val reply = call("startAuth")
        // The install check is answered at once while startAuth is still pending, and it does not
        // take over startAuth's reply.
        assertEquals(true, call("isAppInstalled").value)
        callback("cmd=verify&ret=1")
        assertEquals("verify auth fail", json(reply).getString("message"))
    }

    @Test
    fun aServiceErrorRestartsTheFlowOnceThenAnswers() {
        installQqMusic(hiCode = 2)
        val reply = call("startAuth")
        assertFalse(reply.replied)
        // With hiCode 2 the plugin tries again after a delay; advancing the looper one second runs
        // that try, which fails too, and only then is Dart answered. "error info: null" appears
        // because the stub's Bundle holds only "code".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("common open not initial error error code: 2, error info: null", json(reply).getString("message"))
    }
}
