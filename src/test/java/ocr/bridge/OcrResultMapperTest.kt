/*
 * Checks how OCR SDK error codes map to a numeric code and a localized message; for some codes the
 * card type decides which message is used.
 */
package ocr.bridge

import app.ocr.plugin.ScanResources
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OcrResultMapperTest {
    private val activity = Robolectric.buildActivity(android.app.Activity::class.java).get()

    /**
     * Returns the code and the message as a pair, so that each case is one assertEquals.
     */
    private fun map(errorCode: String, cardType: String?) =
        OcrResultMapper.toErrorInfo(errorCode, activity, cardType).let { it.code to it.errorMessage }

    private fun text(id: Int) = activity.getString(id)

    @Test
    fun sdkErrorsMapToCodesAndMessages() {
        assertEquals(101 to text(ScanResources.auth_failure_token_failuer), map("AuthFailure.TokenFailure", "vin"))
        // FailedOperation.OcrFailed is 201 for both card types; only the message differs, and
        // idCard gets the ID message.
        assertEquals(201 to text(ScanResources.failure_operation_ocr_ID_failed), map("FailedOperation.OcrFailed", "idCard"))
        assertEquals(201 to text(ScanResources.failure_operation_ocr_failed), map("FailedOperation.OcrFailed", "vin"))
        assertEquals(202 to text(ScanResources.failure_operation_download_error), map("FailedOperation.DownLoadError", null))
        assertEquals(203 to text(ScanResources.failure_operation_image_decode_failure), map("FailedOperation.ImageDecodeFailed", null))
        // OcrSdk.InnerOcrError maps to 444 with the other-failure message, even for idCard.
        assertEquals(444 to text(ScanResources.failure_operation_other), map("OcrSdk.InnerOcrError", "idCard"))
    }
}
