/*
 * Runs a VIN recognition flow through the OCR SDK and reports back to the caller: a recognized VIN
 * comes back as RESULT_OK, and a failure other than a user cancel comes back as RESULT_FIRST_USER
 * with a mapped error. Alongside the SDK flow, the activity keeps its own camera preview. onCreate
 * picks the back camera id, onResume opens that camera and hands it to the inner Preview, and
 * onPause releases it. Preview picks a preview size in onMeasure and starts the preview in
 * surfaceChanged. Autofocus repeats through a Handler message whose what is 100.
 */
package com.torvatec.is_ocr_plugin.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener
import com.tencent.ocr.sdk.common.LanguageStyle
import com.tencent.ocr.sdk.common.OcrModeType
import com.tencent.ocr.sdk.common.OcrSDKConfig
import com.tencent.ocr.sdk.common.OcrSDKKit
import com.tencent.ocr.sdk.common.OcrType
import com.tencent.ocr.sdk.entity.OcrProcessResult
import com.tencent.ocr.sdk.entity.VinOcrResult
import java.io.File
import java.io.IOException
import ocr.bridge.OcrResultMapper
import ocr.bridge.OcrUiConfig

class ScanVinPreviewActivity : Activity(), Camera.PreviewCallback {

    companion object

    private var preview: Preview? = null
    private var camera: Camera? = null
    private var cameraCount = 0
    private var backCameraId = 0
    private lateinit var layout: RelativeLayout
    /**
     * Default path under external storage; onCreate replaces it with the app's filesDir path
     * before anything reads it.
     */
    private var saveDir: String =
        Environment.getExternalStorageDirectory()
            .toString() + File.separator + "ExampleScan" + File.separator + "VinScan" + File.separator
    private var tipsText: String? = "请将机动车VIN码放入框内自动识别"
    private var resumed = false
    private var viewLocation = IntArray(4)
    /**
     * A what of 100 calls autoFocus. The no-argument Handler binds to the looper of the thread
     * that builds the activity.
     */
    private val focusHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                100 -> autoFocus()
                else -> {}
            }
        }
    }
    private var focusSuccess = false

    private val autoFocusCallback: Camera.AutoFocusCallback = Camera.AutoFocusCallback { success, cam ->
        handleAutoFocus(success, cam)
    }

    private var focusEnabled = true

    private var scanRect = IntArray(4)
    private var boxWidth = 160f
    private var boxHeight = 400f
    private var lastVin: String? = null
    private var autoFocusing = false

    /**
     * The result is stored only when cam is non-null, but message 100 is always posted 2000 ms
     * later. This forms a loop of autoFocus, callback, a 2 s wait and autoFocus again, which ends
     * only when onDestroy removes the message.
     */
    private fun handleAutoFocus(success: Boolean, cam: Camera?) {
        if (success) {
            if (cam != null) {
                focusSuccess = true
            }
        } else {
            if (cam != null) {
                focusSuccess = false
            }
        }
        focusHandler.sendEmptyMessageDelayed(100, 2000)
    }

    private var scanning = false

    /**
     * Focuses with a null callback, so a touch never schedules the repeating loop. Returning false
     * leaves the touch event unconsumed.
     */
    private fun handleTouchFocus(view: View, event: MotionEvent): Boolean {
        camera?.autoFocus(null)
        return false
    }

    /**
     * If autoFocus throws, the exception is printed and no callback arrives, so the 2 s loop stops
     * until something posts message 100 again.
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

    //设置旋转的角度
    fun setCameraOrientation() {
        val info =
            Camera.CameraInfo()
        // Reads the mounting orientation of the camera chosen in onCreate.
        Camera.getCameraInfo(backCameraId, info)

        val rotation = windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        // Adding 360 keeps the value non-negative before the modulo. For a sensor at 90:
        // ROTATION_0 gives 90 and ROTATION_90 gives 0. For a sensor at 0 with ROTATION_270: (0 -
        // 270 + 360) % 360 = 90.
        val result = (info.orientation - degrees + 360) % 360
        // Needs an opened camera; onResume calls this only after Camera.open has succeeded.
        camera!!.setDisplayOrientation(result)
    }

    /**
     * Puts the text under the "result" extra, sets RESULT_OK and closes the activity.
     */
    private fun returnResult(result: String) {
        val data = Intent()
        data.putExtra("result", result)
        setResult(RESULT_OK, data)
        finish()
    }

    /** Frame processing is not implemented; any delivered frame ends in a NullPointerException. */
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        camera.parameters.previewSize
        val bitmap: Bitmap? = null
        bitmap!!
    }

    /**
     * The SDK flow starts before the window and preview setup. Its listener callbacks end the
     * activity through finish.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ocrModeType = OcrModeType.OCR_DETECT_MANUAL
        val ocrType = OcrType.BankCardOCR
        // The builder gets three null arguments. The credentials reach the SDK later through
        // updateFederationToken.
        val sdkConfigBuilder: OcrSDKConfig.Builder =
            OcrSDKConfig.newBuilder(null, null, null) // 配置类型为银行卡
                .setOcrType(ocrType) // 设置识别语言
                .setLanguageStyle(LanguageStyle.AUTO) // 设置模式类型
                .setModeType(ocrModeType) // 设置反光检测警告框
                .setReflectWarn(
                    java.lang.Boolean.TRUE
                ) // 设置识别多图的超时时间
                .setAutoTimeout(10000 * 2) // 设置重拍警告框
                .setReshootWarn(true) // 设置复印件检测警告框
                .setCopyWarn(true) // 设置边框检测警告框
                .setBorderCheckWarn(true)
        val sdkConfig = sdkConfigBuilder.setIsUseSystemClip(false).build()
        // Each extra is null if the caller did not supply it, and is passed on unchanged.
        val secretId = intent.getStringExtra("secretId")
        val secretKey = intent.getStringExtra("secretKey")
        val token = intent.getStringExtra("token")
        // Initializes the SDK singleton before the token update and the recognition call use it.
        OcrSDKKit.getInstance().initWithConfig(applicationContext, sdkConfig)
        OcrSDKKit.getInstance().updateFederationToken(secretId, secretKey, token)
        /**
         * 传入识别落地页配置
         */
        val uiConfig = OcrUiConfig()
        // Requests a portrait layout for the SDK's capture page.
        uiConfig.setLandscape(false)

        /**
         * 传入类型为VIN码，调用EntityResult的方式
         */
        OcrSDKKit.getInstance().startProcessOcrResultEntity(this, OcrType.VinOCR, uiConfig.createNoAlbumConfig(), VinOcrResult::class.java, object : ISdkOcrEntityResultListener<VinOcrResult> {
            // Returns the recognized VIN to the caller and finishes.
            override fun onProcessSucceed(vinOcrResult: VinOcrResult, processResult: OcrProcessResult?) {
                val vin = vinOcrResult.vin
                returnResult(vin)   //capture vin code
            }

            override fun onProcessFailed(errorCode: String, message: String?, processResult: OcrProcessResult?) {
                // On a user cancel no result is set, so the caller receives the Activity default,
                // RESULT_CANCELED.
                if (errorCode != "OcrSdk.UserCancelOcr") {
                    // Maps the SDK code with the "vin" context into the code and message placed in
                    // the result extras.
                    val normalized = OcrResultMapper.toErrorInfo(errorCode, this@ScanVinPreviewActivity, "vin")
                    val data = Intent()
                    data.putExtra("errorCode", normalized.code)
                    data.putExtra("errorMessage", normalized.errorMessage)
                    setResult(RESULT_FIRST_USER, data)
                }
                finish()
            }
        })
        // Replaces the default tips; the value becomes null when the extra is absent.
        tipsText = intent.getStringExtra("EXTRA_SCAN_VIN_TIPS_KEY")
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // requestWindowFeature has to run before any content view is set, which holds here.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Switches to app-private storage and creates the folder if it does not exist.
        saveDir = filesDir.path
        val sphoto = File(saveDir)
        if (!sphoto.exists()) {
            sphoto.mkdirs()
        }
        // Building Preview adds its SurfaceView and registers the surface callbacks.
        preview = Preview(this)
        val dm = resources.displayMetrics
        val pixelDensityNow = dm.density
        val layout = RelativeLayout(this)
        layout.setBackgroundColor(-0x5599999a)
        var lp: RelativeLayout.LayoutParams?
        lp = RelativeLayout.LayoutParams(
            WindowManager.LayoutParams.FILL_PARENT,
            WindowManager.LayoutParams.FILL_PARENT
        )
        layout.addView(preview, lp)
        lp = RelativeLayout.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        // Converts 50 dp to pixels; a density of 3.0 gives 150 px.
        lp.bottomMargin = (pixelDensityNow * 50).toInt()
        this.layout = layout
        cameraCount = Camera.getNumberOfCameras()
        val cameraInfo =
            Camera.CameraInfo()
        // Keeps the last back-facing index. For cameras [back, front, back], backCameraId ends as
        // 2. With no back camera it stays 0.
        for (i in 0 until cameraCount) {
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i
            }
        }

        //预览触摸对焦
        preview!!.setOnTouchListener { v, event -> handleTouchFocus(v, event) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending focus message so the loop does not fire after destroy.
        focusHandler.removeMessages(100)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        PushAutoTrackHelper.onNewIntent(this, intent)
    }

    override fun onPause() {
        super.onPause()
        if (camera != null) {
            // Clears the field before releasing, so later code sees null instead of a released
            // camera. The preview callback is removed and Preview is detached before release.
            val cameraRelease = camera
            camera = null
            cameraRelease!!.setOneShotPreviewCallback(null)
            preview!!.setCamera(null)
            cameraRelease.release()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Open can throw, for example when the camera is busy or permission is missing. The
            // method then returns with camera null and skips orientation and focus.
            camera = Camera.open(backCameraId)
        } catch (exception: Exception) {
            exception.printStackTrace()
            return
        }
        // setCamera loads the supported sizes and requests a layout, so onMeasure picks
        // previewSize before the surface starts the preview.
        preview!!.setCamera(camera)
        setCameraOrientation()
        // The first resume does not start autofocus. Each later resume restarts the focus loop
        // after 100 ms.
        if (resumed) {
            focusHandler.sendEmptyMessageDelayed(100, 100)
        }
        resumed = true
    }

    /**
     * A ViewGroup holding one SurfaceView. It keeps its own camera reference, set by setCamera,
     * separate from the activity's field.
     */
    inner class Preview(context: Context) : ViewGroup(context), SurfaceHolder.Callback {
        private val surfaceView: SurfaceView = SurfaceView(context)
        /**
         * Attaches the camera to the surface; an IOException is ignored.
         */
        override fun surfaceCreated(holder: SurfaceHolder) {
            try {
                camera?.setPreviewDisplay(holder)
            } catch (exception: IOException) {
            }
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            camera?.stopPreview()
        }

        /**
         * Moves to a size only when both its width and height are at least those of the current
         * choice, so the result depends on list order. For [640x480, 1920x1080, 1280x720] the
         * result is 1920x1080. It returns null for a null or empty list.
         */
        private fun pickPreviewSize(sizes: List<Camera.Size>?): Camera.Size? {
            var result: Camera.Size? = null
            if (sizes == null) {
                return result
            }
            for (size in sizes) {
                if (result === null) {
                    result = size
                }
                if (result.width <= size.width && result.height <= size.height) {
                    result = size
                }
            }
            if (result == null) {
                for (size in sizes) {
                }
            }
            return result
        }

        private val surfaceHolder: SurfaceHolder = surfaceView.holder
        private var camera: Camera? = null
        var supportedSizes: List<Camera.Size>? = null
        var previewSize: Camera.Size? = null
        fun setCamera(camera: Camera?) {
            this.camera = camera
            if (camera != null) {
                this.supportedSizes = camera.getParameters().getSupportedPreviewSizes()
                requestLayout()
            }
        }

        /**
         * previewHeight works out equal to height, so the SurfaceView fills the bounds. For
         * 1080x2340: 1080 * 2340 / 1080 = 2340, and the top offset is 0.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            val childCount = childCount
            if (changed && childCount > 0) {
                val child = getChildAt(0)

                /*
              Resolve width and height
             */
                val width = r - l
                val height = b - t

                val previewWidth = width
                val previewHeight = previewWidth * height / width

                /*
              Setup size and position of preview frame
             */
                child.layout(
                    0, (height - previewHeight) / 2,
                    width, (height + previewHeight) / 2
                )
                val preview = getChildAt(1)
                preview?.layout(l, t, r, b)
            }
        }

        /**
         * Takes its size from the measure specs, then recomputes previewSize once setCamera has
         * loaded the supported sizes.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = resolveSize(
                super.getSuggestedMinimumWidth(),
                widthMeasureSpec
            )
            val height = resolveSize(
                super.getSuggestedMinimumHeight(),
                heightMeasureSpec
            )

            setMeasuredDimension(width, height)
            if (supportedSizes != null) {
                previewSize = pickPreviewSize(supportedSizes)
            }
        }

        /**
         * Needs previewSize to be set already. It sets picture rotation 0 and the NV21 format,
         * applies the parameters and starts the preview, ignoring the surface's width and height.
         */
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            if (camera != null) {
                val parameters = camera!!.parameters
                parameters.setRotation(0)
                parameters.setPreviewSize(previewSize!!.width, previewSize!!.height)
                parameters.previewFormat = ImageFormat.NV21
                requestLayout()
                camera!!.parameters = parameters
                camera!!.startPreview()
            }
        }

        /**
         * The SurfaceView becomes child 0, the child that onLayout positions.
         */
        init {
            addView(surfaceView)
            surfaceHolder.addCallback(this)
        }
    }
}
