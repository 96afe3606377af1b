package app.netease.auth

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import com.fenmetix.MainActivity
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

/** Plays Dart and the NetEase Cloud Music app against the sign-in plugin that the registrant adds. */
@RunWith(RobolectricTestRunner::class)
class NeteaseAuthPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test gets its own engine and activity.
     */
    private val host = RegisteredEngine()
    private val activity = host.startActivity()

    private fun startAuth() = host.call("cn_netease_cloud_music_plugin", "startAuth",
        mapOf("appId" to "client-1", "redirectUrl" to "https://example.com/cb", "clientType" to "android"))

    /** The music.163.com authorize page that the orpheus:// intent asks the NetEase app to open. */
    private fun authorizePage(): Uri {
        // nextStartedActivity removes the intent it returns, so a second call after one startAuth
        // finds nothing.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("orpheus", opened.data!!.scheme)
        return Uri.parse(opened.data!!.getQueryParameter("url"))
    }

    /** The NetEase app opens the scheme of the neteaseScheme meta-data, which MainActivity takes. */
    private fun callback(query: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("com.fenmetix.bmw.netease://auth?$query"))
        // Resolving first proves that the manifest routes this scheme to MainActivity, so the
        // callback takes the same route a real launch would.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        activity.newIntent(intent)
    }

    /**
     * The plugin answers sign-in results as JSON strings, not maps.
     */
    private fun json(reply: RegisteredEngine.Reply) = JSONObject(reply.value as String)

    @Test
    fun isAppInstalledAsksThePackageManager() {
        // Until the package is registered with the shadow package manager, the answer is false.
        assertEquals(false, host.call("cn_netease_cloud_music_plugin", "isAppInstalled").value)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.netease.cloudmusic" })
        assertEquals(true, host.call("cn_netease_cloud_music_plugin", "isAppInstalled").value)
    }

    @Test
    fun startAuthOpensTheAppAndTheCallbackCodeReachesDart() {
        val reply = startAuth()
        val page = authorizePage()
        assertEquals("music.163.com", page.host)
        assertEquals("client-1", page.getQueryParameter("clientId"))
        assertEquals("com.fenmetix.bmw.netease://", page.getQueryParameter("schemaUrl"))
        // The reply stays unanswered while the external app is open.
        assertFalse(reply.replied)

        // Echoing the page's own state makes the callback match the pending sign-in.
        callback("code=abc&state=${page.getQueryParameter("state")}")
        assertTrue(json(reply).getBoolean("authSuccess"))
        assertEquals("abc", json(reply).getString("code"))
    }

    @Test
    fun aCallbackWithAnotherStateOrNoCodeFails() {
        val mismatch = startAuth()
        authorizePage()
        // The test asserts that state=0 differs from the generated state, so the reply reports a
        // mismatch.
        callback("code=abc&state=0")
        assertEquals("state mismatch", json(mismatch).getString("message"))

        val empty = startAuth()
        callback("state=${authorizePage().getQueryParameter("state")}")
        assertFalse(json(empty).getBoolean("authSuccess"))
        assertEquals("code is empty", json(empty).getString("message"))
    }

    @Test
    fun callsDuringASignInLeaveTheCodeToTheLatestStartAuth() {
        val first = startAuth()
        authorizePage()
        val second = startAuth()
        // A second startAuth answers the first pending call with a failure at once, so only the
        // latest call waits for the code.
        assertFalse(json(first).getBoolean("authSuccess"))
        val page = authorizePage()
        // isAppInstalled is answered directly and leaves the pending second sign-in open.
        assertEquals(false, host.call("cn_netease_cloud_music_plugin", "isAppInstalled").value)
        assertFalse(second.replied)

        callback("code=abc&state=${page.getQueryParameter("state")}")
        assertEquals("abc", json(second).getString("code"))
    }
}
