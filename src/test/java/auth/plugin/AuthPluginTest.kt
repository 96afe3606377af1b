/*
 * Tests the cn_zenrevik_music_plugin channel against the web login page that the sign-in opens.
 * isAppInstalled answers true once an activity handles the AUTH_LOGIN action. startAuth starts
 * KwAuthActivity, and what happens on that page settles the pending reply: a bindSuccess URL hands
 * its s parameter to Dart as the secret, Back cancels, and a new launch with action 0 and no data
 * fails. The tests idle the main looper before reading the reply.
 */
package auth.plugin

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.KeyEvent
import android.webkit.WebView
import cn.zenrevik.auth.kwauthsdk.KwAuthActivity
import cn.zenrevik.auth.kwauthsdk.R
import cn.zenrevik.auth.kwauthsdk.utils.AuthUrls
import io.flutter.plugins.RegisteredEngine
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Plays Dart against the Kuwo sign-in plugin that the registrant adds, through the Kuwo login page. */
@RunWith(RobolectricTestRunner::class)
class AuthPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = RegisteredEngine()
    private val activity = host.startActivity()

    private fun call(method: String) = host.call("cn_zenrevik_music_plugin", method, mapOf("appId" to "kw-app"))

    /** Starts the sign-in and shows the login page that it opens. */
    private fun openLoginPage(): KwAuthActivity {
        // nextStartedActivity removes the intent it returns, so each startAuth opens exactly one
        // page here.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(KwAuthActivity::class.java.name, started.component!!.className)
        // setup runs the page through its start lifecycle, so its WebView has loaded the login
        // URL.
        return Robolectric.buildActivity(KwAuthActivity::class.java, started).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun json(reply: RegisteredEngine.Reply) = JSONObject(reply.value as String)

    @Test
    fun isAppInstalledAsksForTheKuwoAuthLogin() {
        // Before any activity handles the login action, the answer is false.
        assertEquals(false, call("isAppInstalled").value)
        val login = ComponentName("cn.zenrevik.player", "cn.zenrevik.player.activities.AuthActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(login)
        // Registering the component with a filter for the AUTH_LOGIN action is enough for the
        // check to answer true.
        shadowOf(app.packageManager).addIntentFilterForActivity(login, IntentFilter("cn.zenrevik.player.action.AUTH_LOGIN"))
        assertEquals(true, call("isAppInstalled").value)
    }

    @Test
    fun theSecretOfTheWebLoginReachesDart() {
        val reply = call("startAuth")
        val page = openLoginPage()
        val webView = page.findViewById<WebView>(R.id.web_view)
        // The page loads the URL that AuthUrls builds from the appId passed to startAuth.
        assertEquals(AuthUrls.buildAuthUrl("kw-app"), shadowOf(webView).lastLoadedUrl)
        assertFalse(reply.replied)

        // Calls the page's WebView client as if the page had navigated to bindSuccess, and the s
        // parameter becomes the secret.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://h5app.musicapp.example/bindSuccess?s=secret-1")
        idle()
        assertTrue(json(reply).getBoolean("authSuccess"))
        assertEquals("secret-1", json(reply).getString("secret"))
    }

    @Test
    fun leavingTheLoginPageCancels() {
        val reply = call("startAuth")
        val page = openLoginPage()
        // The Back key finishes the page and answers the pending call as cancelled.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle()
        assertTrue(page.isFinishing)
        assertEquals("User canceled", json(reply).getString("message"))
    }

    @Test
    fun aNewLaunchOfTheOpenLoginPageRunsItsOwnAction() {
        val reply = call("startAuth")
        val page = openLoginPage()
        // An auth-data launch (action 0) that carries no data ends the sign-in as failed.
        page.onNewIntent(Intent(app, KwAuthActivity::class.java).putExtra("KEY_EXTRA_ACTION", 0))
        idle()
        assertTrue(page.isFinishing)
        // This launch ends as a failure, not as the cancel that Back gives.
        assertFalse(json(reply).getBoolean("authSuccess"))
    }
}
