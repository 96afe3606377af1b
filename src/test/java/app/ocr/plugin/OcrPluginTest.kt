/*
 * Exercises the vinScan and idScan calls of the is_ocr_plugin channel. Each call starts a scan
 * screen for result from the app's activity, and the result that comes back through that activity
 * settles the pending reply. Tests either build the real screen with Robolectric, which finishes
 * during create, or hand the activity a chosen result directly. The keys map supplies the token
 * and permission texts that every call sends. ReadingOcrSdk replaces the SDK calls with ones that
 * succeed, so the screen's success path can be traced.
 */
package app.ocr.plugin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.util.Base64
import com.tencent.ocr.sdk.common.CustomConfigUi
import com.tencent.ocr.sdk.common.ISDKKitResultListener
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener
import com.tencent.ocr.sdk.common.OcrSDKKit
import com.tencent.ocr.sdk.common.OcrType
import com.tencent.ocr.sdk.entity.OcrProcessResult
import com.torvatec.is_ocr_plugin.controller.IDNewCardPreviewActivity
import com.torvatec.is_ocr_plugin.controller.ScanVinPreviewActivity
import com.torvatec.is_ocr_plugin.util.IdCardInfo
import io.flutter.plugins.RegisteredEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class OcrPluginTest {
    private val host = RegisteredEngine()
    /**
     * get() takes the activity out of the controller that startActivity returns.
     */
    private val activity = host.startActivity().get()
    /**
     * These entries go with every call, and the screens receive them as intent extras, as the
     * token and permissionsContent checks show.
     */
    private val keys = hashMapOf(
        "tmpSecretId" to "id", "tmpSecretKey" to "key", "token" to "sts",
        "permissionsTitle" to "Camera", "permissionsContent" to "To scan")

    /**
     * With Kotlin map plus, an entry in extra replaces a key of the same name from keys.
     */
    private fun scan(method: String, extra: Map<String, String> = emptyMap()) =
        host.call("plugins.flutter.io/is_ocr_plugin", method, HashMap(keys + extra))

    /** Runs the scan screen the plugin started and hands its result back to the app's activity. */
    private fun runScreen(screen: Class<out Activity>): Intent {
        // Takes the intent that the plugin started for result, so each scan call is followed by
        // exactly one runScreen or answer.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(screen.name, started.intent.component!!.className)
        val shown = Robolectric.buildActivity(screen, started.intent).create().get()
        // The screen finishes already during create. Here the SDK either fails, or under
        // ReadingOcrSdk calls back at once.
        assertTrue(shown.isFinishing)
        // Handing the screen's own result code and intent to the activity replays what Android
        // delivers when a started screen finishes, and this settles the reply.
        shadowOf(activity).receiveResult(started.intent, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
        return started.intent
    }

    /**
     * Skips the screen and delivers the given result for the last request started.
     */
    private fun answer(resultCode: Int, data: Intent?) = shadowOf(activity).receiveResult(
        shadowOf(activity).nextStartedActivityForResult.intent, resultCode, data)

    @Test
    fun vinScanRunsTheVinScreenAndAnswersItsResult() {
        val failed = scan("vinScan")
        val intent = runScreen(ScanVinPreviewActivity::class.java)
        // The tips text shown on the VIN screen comes from ScanResources.ocr_tips.
        assertEquals(activity.getString(ScanResources.ocr_tips), intent.getStringExtra("EXTRA_SCAN_VIN_TIPS_KEY"))
        assertEquals("sts", intent.getStringExtra("token"))
        // The OCR cloud is not reachable here: the screen returns the SDK's error.
        assertEquals("444", failed.error!!.code)
        assertEquals(activity.getString(ScanResources.failure_operation_other), failed.error!!.message)

        val read = scan("vinScan")
        // A RESULT_OK carrying a result string is answered as a one-entry map under VIN.
        answer(Activity.RESULT_OK, Intent().putExtra("result", "LBV12345678901234"))
        assertEquals(mapOf("VIN" to "LBV12345678901234"), read.value)
    }

    @Test
    fun idScanRunsTheIdScreenAndAnswersTheCard() {
        val failed = scan("idScan", mapOf("idCardSide" to "front"))
        val intent = runScreen(IDNewCardPreviewActivity::class.java)
        assertEquals("front", intent.getStringExtra("ID_CARD_SIDE"))
        assertEquals("To scan", intent.getStringExtra("permissionsContent"))
        assertEquals("444", failed.error!!.code)

        // Without idCardSide, the ID screen is still started and fails with the same code.
        val back = scan("idScan")
        runScreen(IDNewCardPreviewActivity::class.java)
        assertEquals("444", back.error!!.code)

        val read = scan("idScan", mapOf("idCardSide" to "front"))
        // The card reaches the plugin as the result extra, and each field is read back by name.
        val card = IdCardInfo().apply { name = "Li Lei"; number = "110101199001011234"; validity = "2020-2040" }
        answer(Activity.RESULT_OK, Intent().putExtra("result", card))
        val fields = read.value as Map<*, *>
        // The front side is reported as the string "1", not as "front".
        assertEquals("1", fields["idCardSide"])
        assertEquals("Li Lei", fields["name"])
        assertEquals("110101199001011234", fields["number"])
        assertEquals("2020-2040", fields["validity"])
    }

    @Test
    fun anIdScanReturnedWithoutACardAnswersNull() {
        val read = scan("idScan", mapOf("idCardSide" to "front"))
        // An OK result without a result extra settles the reply with null rather than an error.
        answer(Activity.RESULT_OK, Intent())
        assertTrue(read.replied)
        assertNull(read.value)
    }

    /** The OCR SDK reading a card: the front side's fields, the back side's JSON, and the picture. */
    @Implements(OcrSDKKit::class)
    class ReadingOcrSdk {
        @Implementation
        fun <T> startProcessOcrResultEntity(activity: Activity, type: OcrType, ui: CustomConfigUi, resultClass: Class<T>, listener: ISdkOcrEntityResultListener<T>) {
            val card = resultClass.getDeclaredConstructor().newInstance().also { ReflectionHelpers.setField(it, "name", "李雷") }
            listener.onProcessSucceed(card, picture())
        }

        @Implementation
        fun startProcessOcr(activity: Activity, type: OcrType, ui: CustomConfigUi, listener: ISDKKitResultListener) =
            listener.onProcessSucceed("""{"ValidDate":"2020.01.01-2040.01.01"}""", picture())

        /**
         * A 1x1 ARGB bitmap compressed to PNG and Base64-encoded without line breaks fills
         * imageBase64Str, so the picture field holds a real encoded image.
         */
        private fun picture() = OcrProcessResult().also {
            val png = ByteArrayOutputStream().apply { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, this) }
            ReflectionHelpers.setField(it, "imageBase64Str", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))
        }
    }

    @Test
    @Config(shadows = [ReadingOcrSdk::class], instrumentedPackages = ["com.tencent.ocr.sdk.common"])
    fun eachSideOfAReadCardReportsItsSide() {
        val front = scan("idScan", mapOf("idCardSide" to "front"))
        runScreen(IDNewCardPreviewActivity::class.java)
        // The front read maps to idCardSide "1" and carries the name that the SDK set.
        assertEquals(listOf("1", "李雷"), (front.value as Map<*, *>).let { listOf(it["idCardSide"], it["name"]) })

        val back = scan("idScan", mapOf("idCardSide" to "back"))
        runScreen(IDNewCardPreviewActivity::class.java)
        // The back read maps to idCardSide "0" and takes validity from the ValidDate in the JSON.
        assertEquals(listOf("0", "2020.01.01-2040.01.01"), (back.value as Map<*, *>).let { listOf(it["idCardSide"], it["validity"]) })
    }

    @Test
    fun cancelledScansAnswerNullOrTheirError() {
        val userCancelled = scan("vinScan")
        // RESULT_CANCELED with error code 3001 is treated as the user backing out and answers
        // null.
        answer(Activity.RESULT_CANCELED, Intent().putExtra("EXTRA_KEY_RESULT_ERROR_CODE", 3001))
        assertTrue(userCancelled.replied)
        assertNull(userCancelled.value)

        val failed = scan("vinScan")
        answer(Activity.RESULT_CANCELED, Intent())
        // A cancel without an error code answers error 900 with the scan_exception text.
        assertEquals("900", failed.error!!.code)
        assertEquals(activity.getString(ScanResources.scan_exception), failed.error!!.message)

        val closed = scan("idScan")
        // A cancel with no intent at all also answers null.
        answer(Activity.RESULT_CANCELED, null)
        assertTrue(closed.replied)
        assertNull(closed.value)

        // A method the plugin does not know is reported as not implemented.
        assertTrue(scan("bankCardScan").notImplemented)
    }
}
