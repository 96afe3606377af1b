/*
 * Runs the Tencent OCR SDK to scan one side of an identity card, chosen by the ID_CARD_SIDE extra,
 * and returns the outcome to the caller as an activity result. onCreate configures the SDK
 * singleton, passes it the federation credentials from the intent, then starts either the
 * front-side entity flow or the back-side JSON flow. Each success path copies recognised fields
 * and a saved image into the shared cardInfo and ends through finishWithResult, while failures end
 * through finishWithError. Handler message 100 drives a repeating camera autofocus loop whenever a
 * camera is set.
 */
package com.torvatec.is_ocr_plugin.controller

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.media.ToneGenerator
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import com.torvatec.is_ocr_plugin.util.IdCardInfo
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.tencent.ocr.sdk.common.ISDKKitResultListener
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener
import com.tencent.ocr.sdk.common.LanguageStyle
import com.tencent.ocr.sdk.common.OcrModeType
import com.tencent.ocr.sdk.common.OcrSDKConfig
import com.tencent.ocr.sdk.common.OcrSDKKit
import com.tencent.ocr.sdk.common.OcrType
import com.tencent.ocr.sdk.entity.IdCardOcrResult
import com.tencent.ocr.sdk.entity.OcrProcessResult
import ocr.bridge.ImageSaver
import ocr.bridge.OcrResultMapper
import ocr.bridge.OcrUiConfig
import org.json.JSONObject

class IDNewCardPreviewActivity : Activity(), Camera.PreviewCallback {

    /**
     * A single instance is filled by whichever side's callback runs; the back flow sets only
     * validity, isFront and image, so the other fields keep their defaults.
     */
    private val cardInfo = IdCardInfo()

    private var toneGenerator: ToneGenerator? = null
    private var camera: Camera? = null
    private var focused = false
    /**
     * The no-argument Handler binds to the creating thread's looper; only message code 100 is
     * acted on and any other code is ignored.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 100) {
                autoFocus()
            }
        }
    }
    /**
     * A failed focus with a non-null camera queues an immediate retry and the 2000 ms re-check as
     * well, so two attempts are pending; success schedules only the delayed re-check.
     */
    private val autoFocusCallback =
        Camera.AutoFocusCallback { success: Boolean, camera: Camera? ->
            if (success) {
                if (camera != null) {
                    focused = true
                }
            } else {
                if (camera != null) {
                    focused = false
                    handler.sendEmptyMessage(100)
                }
            }
            handler.sendEmptyMessageDelayed(100, 2000L)
        }

    /**
     * If autoFocus throws, the callback never fires and nothing reschedules message 100, so the
     * loop stops until something else sends it.
     */
    private fun autoFocus() {
        if (camera != null) {
            try {
                camera!!.autoFocus(autoFocusCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPreviewFrame(bytes: ByteArray, camera: Camera) {}

    /**
     * User cancel and the two permission codes finish without calling setResult, so the caller
     * sees RESULT_CANCELED with no data. Any other code, including the empty code from a blank
     * name, is mapped and returned with result code 1 and errorCode and errorMessage extras.
     */
    private fun finishWithError(errorCode: String) {
        if (errorCode != "OcrSdk.UserCancelOcr" && errorCode != "OcrSdk.PermissionError" && errorCode != "OcrSdk.PermissionError_GoSetting") {
            val errorInfo = OcrResultMapper.toErrorInfo(errorCode, this, "idCard")
            setResult(1, Intent().apply {
                putExtra("errorCode", errorInfo.code);
                putExtra("errorMessage", errorInfo.errorMessage);
            })
        }
        finish()
    }

    private fun finishWithResult(info: IdCardInfo) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("result", info);
        })
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One shared config initialises the SDK; the OcrType for each side is passed separately
        // when its flow starts, and 20 * 1000 gives a 20000 ms auto timeout.
        val config =
            OcrSDKConfig.newBuilder(null, null, null)
                .setOcrType(OcrType.BankCardOCR).setLanguageStyle(LanguageStyle.AUTO)
                .setModeType(OcrModeType.OCR_DETECT_AUTO_MANUAL).setReflectWarn(true)
                .setAutoTimeout(20 * 1000).setReshootWarn(true).setCopyWarn(true)
                .setBorderCheckWarn(true).setSupportOnlyAlbumMode(true).setIsUseSystemClip(false)
                .build()

        val side = intent.getStringExtra("ID_CARD_SIDE");
        val secretId = intent.getStringExtra("secretId");
        val secretKey = intent.getStringExtra("secretKey");
        val token = intent.getStringExtra("token");
        // The !! makes a missing permission text throw before the SDK starts, while side and the
        // credentials may be null. A side other than "front" or "back" starts no flow and leaves
        // the activity open.
        val permissionsTitle = intent.getStringExtra("permissionsTitle")!!;
        val permissionsContent = intent.getStringExtra("permissionsContent")!!;
        // The SDK has to be initialised and given the token before either start call below.
        OcrSDKKit.getInstance().initWithConfig(applicationContext, config);
        OcrSDKKit.getInstance().updateFederationToken(
            secretId,
            secretKey, token
        );

        if (side == "front") {
            Log.d("YYYYYYYYYYYYY", App().toString())
            OcrSDKKit.getInstance().startProcessOcrResultEntity(this,
                OcrType.IDCardOCR_FRONT,
                OcrUiConfig().createPermissionConfig(permissionsTitle, permissionsContent),
                IdCardOcrResult::class.java, object : ISdkOcrEntityResultListener<IdCardOcrResult> {
                    override fun onProcessSucceed(
                        t: IdCardOcrResult,
                        ocrProcessResult: OcrProcessResult
                    ) {
                        handleIdCardResult(t, ocrProcessResult)
                    }

                    override fun onProcessFailed(
                        errorCode: String,
                        s: String?,
                        ocrProcessResult: OcrProcessResult?
                    ) {
                        finishWithError(errorCode)
                    }

                    private fun handleIdCardResult(
                        idCardOcrResult: IdCardOcrResult,
                        ocrProcessResult: OcrProcessResult
                    ) {
                        // Routing an empty name to the error path also keeps first() below from
                        // throwing on an empty string.
                        if (idCardOcrResult.name == "") {
                            finishWithError("")
                        } else {
                            val image = ImageSaver.saveBase64Image(applicationContext,ocrProcessResult.imageBase64Str)
                            cardInfo.image = image;
                            cardInfo.number = idCardOcrResult.idNum
                            // The name is split after its first character: for a three-character
                            // name, firstName gets character one and lastName gets characters two
                            // and three.
                            cardInfo.firstName = idCardOcrResult.name.first().toString()
                            cardInfo.lastName = idCardOcrResult.name.drop(1)
                            // Any sex value other than "男", including an unexpected one, maps to
                            // gender 0.
                            cardInfo.gender = if (idCardOcrResult.sex == "男") 1 else 0
                            cardInfo.name = idCardOcrResult.name
                            cardInfo.sex = idCardOcrResult.sex
                            cardInfo.nation = idCardOcrResult.nation
                            cardInfo.birth = idCardOcrResult.birth
                            cardInfo.address = idCardOcrResult.address
                            cardInfo.authority = idCardOcrResult.authority
                            cardInfo.advancedInfo = idCardOcrResult.advancedInfo
                            cardInfo.requestId = idCardOcrResult.requestId
                            cardInfo.isFront = true
                            cardInfo.validity = idCardOcrResult.validDate;
                            finishWithResult(cardInfo)
                        }
                    }
                });
        } else if (side == "back") {
            OcrSDKKit.getInstance().startProcessOcr(this,OcrType.IDCardOCR_BACK,OcrUiConfig().createPermissionConfig(permissionsTitle,permissionsContent),object : ISDKKitResultListener{
                override fun onProcessSucceed(response: String?, ocrProcessResult: OcrProcessResult) {
                    // A null or malformed response, or a missing ValidDate key, throws here before
                    // finishWithResult, so no result is sent.
                    val json = JSONObject(response);
                    val validity = json.getString("ValidDate");
                    cardInfo.validity = validity
                    cardInfo.isFront = false
                    val image = ImageSaver.saveBase64Image(applicationContext,ocrProcessResult.imageBase64Str)
                    cardInfo.image = image;
                    finishWithResult(cardInfo)
                }

                override fun onProcessFailed(errorCode: String, s: String?, ocrProcessResult: OcrProcessResult?) {
                    finishWithError(errorCode)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping pending code-100 messages stops the autofocus loop from running after the
        // activity is destroyed.
        handler.removeMessages(100)
        if (toneGenerator != null) {
            toneGenerator!!.release()
        }
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {

    }

    /**
     * New intents are only passed to the push tracking helper; no OCR flow is restarted.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        PushAutoTrackHelper.onNewIntent(this, intent)
    }
}
