/*
 * Records a short camera video to a file, shows a circular progress timer while recording, lets
 * the user play the clip back, retake it or discard it, and returns the file path as the activity
 * result. VideoRecordViewModel holds the record state (READY, ING, COMPLETE) and the camera face;
 * their observers call updateUi and reopen the camera, so most actions change state there instead
 * of editing views directly. The surface callback opens the camera once the surface exists and
 * starts the preview when it changes. startRecording unlocks the camera and hands it to a
 * MediaRecorder, and a tap, the max-duration listener or losing the surface ends the recording.
 * Camera, recorder and player are set to null after a successful release, so later release calls
 * skip them.
 */
package com.example.cn_photo_wall.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import app.photowall.DrawableIds
import app.photowall.LayoutIds
import app.photowall.StringIds
import app.photowall.showToast
import app.photowall.ViewIds

import com.example.cn_photo_wall.camera.progress.CircleProgressView

import camerautil.CameraUtils

/**
 * 小视频录制界面
 */
class VideoRecordActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Bound to the thread that builds the activity, so progress ticks run on the UI thread and may
     * touch views.
     */
    private val handler = Handler()
    private lateinit var topLayout: RelativeLayout
    private lateinit var recordDesView: TextView
    private lateinit var timerView: TextView
    private lateinit var surfaceView: SurfaceView
    private lateinit var recordBtnLayout: RelativeLayout
    private lateinit var cancelBtn: TextView
    private lateinit var recordBtn: Button
    private lateinit var progressView: CircleProgressView
    private lateinit var recordOpLayout: RelativeLayout
    private lateinit var reTakeBtn: TextView
    private lateinit var playBtn: ImageView
    private lateinit var submitBtn: TextView
    private lateinit var rotateCameraBtn: View
    private lateinit var shadowView: View

    /**
     * Tick counter from 0 to 100; updateUi resets it to 0 each time the state becomes recording.
     */
    private var progress = 0
    private var mediaRecorder: MediaRecorder? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var mediaPlayer: MediaPlayer? = null
    private var camera: Camera? = null
    private lateinit var viewModel: VideoRecordViewModel
    private var outputPath: String? = null
    private lateinit var previewSize: Pair<Int, Int>
    /**
     * Length limit in seconds, from the "maxDuration" extra with a default of 5. Each tick waits
     * maxDuration * 10 ms, so 100 ticks span the whole limit: 5 s gives 50 ms ticks, and 100 × 50
     * ms = 5000 ms.
     */
    private var maxDuration = 5
    /**
     * In milliseconds; stopRecording ignores requests until more than this much time has passed
     * since recordStartTime.
     */
    private val minDuration = 3000L
    private var recordStartTime = 0L
    private var playing = false

    /**
     * 视频录制进度
     */
    private val progressRunnable = object : Runnable {
        // Draws the current tick, then reschedules itself. Ticks 0 through 100 are drawn, 101 in
        // all, and then the chain stops on its own.
        override fun run() {
            if (progress <= 100) {
                progressView.setProgress(progress)
                if (viewModel.isFront) {
                    // Remaining whole seconds plus one, padded to two digits, using integer
                    // division. With maxDuration 5 the step is 100 / 5 = 20: progress 0 gives 100
                    // / 20 + 1 = 6, shown as "06"; progress 30 gives 70 / 20 + 1 = 4, shown as
                    // "04"; progress 100 gives "01".
                    val second = ((100 - progress) / (100 / maxDuration) + 1).toString().let {
                        if (it.toInt() >= 10) it else "0$it"
                    }
                    val format = resources.getString(StringIds.video_record_action)
                    timerView.text = String.format(format, second)
                } else {
                    // With the rear camera the countdown text stays empty and only the circle
                    // shows progress.
                    timerView.text = ""
                }
                handler.postDelayed(this, maxDuration * 10L)
                progress++
            }
        }
    }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceHolder = holder
            // The id comes from the face stored in the ViewModel, so a switch made earlier
            // survives the surface being recreated.
            openCamera(CameraUtils.getCameraId(viewModel.isFront))
        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            surfaceHolder = holder
            // Starts the preview on the camera that surfaceCreated opened; if opening failed,
            // camera is null and nothing runs.
            startPreview()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // The progress ticks stop and the recorder and camera are released here; a recording
            // in progress is given up, back to READY. surfaceCreated opens the camera again.
            handler.removeCallbacks(progressRunnable)
            if (viewModel.isRecording) {
                abortRecording()
            }
            releaseRecorder()
            releaseCamera()
        }
    }

    /**
     * Errors are only printed, and the camera is left open.
     */
    private fun startPreview() {
        try {
            camera?.run {
                startPreview()
                cancelAutoFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * lock() takes the camera back in case startRecording unlocked it for the MediaRecorder,
     * before the preview stops and the camera is released. If any call throws, camera keeps its
     * old reference.
     */
    private fun releaseCamera() {
        try {
            camera?.run {
                lock()
                stopPreview()
                release()
            }
            camera = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The first matching state wins. The complete branch leaves the top bar, cancel and rotate
     * buttons as the recording branch left them, so cancel and rotate stay hidden until a retake
     * sets READY again.
     */
    private fun updateUi() {
        when {
            viewModel.isRecordReady -> {
                topLayout.visibility = View.VISIBLE
                recordDesView.visibility = View.VISIBLE
                shadowView.visibility = View.VISIBLE
                val format = resources.getString(StringIds.video_record_timer)
                // The hint shows the limit in seconds that was read from the intent.
                recordDesView.text = String.format(format, maxDuration)
                recordOpLayout.visibility = View.INVISIBLE
                playBtn.visibility = View.INVISIBLE
                recordBtnLayout.visibility = View.VISIBLE
                progressView.visibility = View.INVISIBLE
                recordBtn.background = resources.getDrawable(DrawableIds.icon_start_record)
                cancelBtn.visibility = View.VISIBLE
                rotateCameraBtn.visibility = View.VISIBLE
                recordBtn.isEnabled = true
                recordBtn.isClickable = true
            }
            viewModel.isRecording -> {
                progress = 0
                topLayout.visibility = View.VISIBLE
                recordDesView.visibility = View.GONE
                timerView.visibility = View.VISIBLE
                cancelBtn.visibility = View.INVISIBLE
                rotateCameraBtn.visibility = View.INVISIBLE
                shadowView.visibility = View.INVISIBLE
                recordOpLayout.visibility = View.INVISIBLE
                playBtn.visibility = View.INVISIBLE
                recordBtnLayout.visibility = View.VISIBLE
                recordBtn.background = resources.getDrawable(DrawableIds.icon_recording)
                progressView.visibility = View.VISIBLE
            }
            viewModel.isRecordComplete -> {
                recordDesView.visibility = View.VISIBLE
                timerView.visibility = View.GONE
                recordDesView.text =
                    resources.getString(StringIds.video_record_complete_toast)
                recordBtn.isEnabled = false
                recordBtn.isClickable = false
                recordBtnLayout.visibility = View.INVISIBLE
                progressView.visibility = View.INVISIBLE
                shadowView.visibility = View.VISIBLE
                playBtn.visibility = View.VISIBLE
                recordOpLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Camera.open throws a RuntimeException when the camera can't be opened; that is caught and
     * ends the activity.
     */
    private fun openCamera(cameraId: Int) {
        try {
            camera = Camera.open(cameraId)
            camera?.let {
                // Rotates the preview by 90 degrees for display on the portrait surface.
                it.setDisplayOrientation(90)
                it.setPreviewDisplay(surfaceHolder)
                // previewSize is assigned only here, and startRecording reads it, so recording
                // needs a camera that opened successfully.
                previewSize = CameraUtils.getPreviewSize(
                    this,
                    camera?.parameters?.supportedPreviewSizes
                )
                val surfaceViewSize = CameraUtils.getSurfaceViewSize(
                    this,
                    previewSize
                )
                // Resizes the SurfaceView to the size derived from the chosen preview, so the
                // preview fills it as CameraUtils computes.
                surfaceView.layoutParams =
                    (surfaceView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        width = surfaceViewSize.first
                        height = surfaceViewSize.second
                    }
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
            finish()
        }

    }

    private fun releasePlayer() {
        try {
            mediaPlayer?.run {
                release()
            }
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Releases the camera first so the same surface can show the player. MediaPlayer.create
     * returns null when it can't open the file; the safe calls then skip prepare and start.
     */
    private fun startPlayback() {
        releaseCamera()
        playing = true
        playBtn.visibility = View.INVISIBLE
        mediaPlayer?.reset()
        mediaPlayer = MediaPlayer.create(this, Uri.parse(outputPath))?.apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setDisplay(surfaceHolder)
            // Shows the play button again when the clip ends, so it can be replayed.
            setOnCompletionListener {
                playBtn.visibility = View.VISIBLE
            }
        }
        try {
            mediaPlayer?.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaPlayer?.start()
    }

    /**
     * stop() runs before reset and release; an exception from any of them is printed and leaves
     * mediaRecorder set.
     */
    private fun releaseRecorder() {
        try {
            mediaRecorder?.run {
                stop()
                reset()
                release()
            }
            mediaRecorder = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases without calling stop(), so it also works for a recorder that never started. Setting
     * READY makes updateUi show the start layout again.
     */
    private fun abortRecording() {
        handler.removeCallbacks(progressRunnable)
        mediaRecorder?.release()
        mediaRecorder = null
        viewModel.setRecordState(RecordState.READY)
    }

    private fun initViews() {
        // Any cameraDirection other than 0 selects the front camera.
        maxDuration = intent.getIntExtra("maxDuration", 5)
        val cameraDirection = intent.getIntExtra("cameraDirection", 0)
        viewModel.setFace(if (cameraDirection == 0) Face.REAR else Face.FRONT)
        topLayout = findViewById(ViewIds.mTopLayout)!!
        recordDesView = findViewById(ViewIds.mRecordDesView)!!
        timerView = findViewById(ViewIds.mTimerView)!!
        surfaceView = findViewById(ViewIds.mSurfaceView)!!
        recordBtnLayout = findViewById(ViewIds.mLlRecordBtn)!!
        cancelBtn = findViewById(ViewIds.mCancelBtn)!!
        recordBtn = findViewById(ViewIds.mBtnRecord)!!
        rotateCameraBtn = findViewById(ViewIds.mRotateCameraBtn)!!
        progressView = findViewById(ViewIds.mProgressView)!!
        // Matches the 0 to 100 range that progressRunnable counts through.
        progressView.setMaxProgress(100)
        recordOpLayout = findViewById(ViewIds.mLlRecordOp)!!
        reTakeBtn = findViewById(ViewIds.mReTakeRecordBtn)!!
        playBtn = findViewById(ViewIds.mBtnPlay)!!
        submitBtn = findViewById(ViewIds.mBtnSubmit)!!
        shadowView = findViewById(ViewIds.mShadowView)!!
        recordBtn.setOnClickListener(this)
        playBtn.setOnClickListener(this)
        cancelBtn.setOnClickListener(this)
        rotateCameraBtn.setOnClickListener(this)
        submitBtn.setOnClickListener(this)
        reTakeBtn.setOnClickListener(this)

    }

    /**
     * Runs only from READY. The camera is unlocked so MediaRecorder can use it, and the state
     * becomes ING before the recorder is built, so the recording layout and first tick appear at
     * once.
     */
    private fun startRecording() {
        if (!viewModel.isRecordReady) {
            return
        }
        camera?.unlock()
        recordStartTime = System.currentTimeMillis()
        viewModel.setRecordState(RecordState.ING)
        handler.postDelayed(progressRunnable, maxDuration * 10L)
        try {
            mediaRecorder = MediaRecorder().apply {
                reset()
                setCamera(camera)
                setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                // Set output file format
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setVideoSize(previewSize.second, previewSize.first)
                if ("HUAWEI".equals(
                        Build.BRAND,
                        ignoreCase = true
                    )
                ) {
                    setVideoFrameRate(30)
                } else {
                    setVideoFrameRate(45)
                }
                // 3 × 1024 × 1024 = 3,145,728 bits per second.
                setVideoEncodingBitRate(3 * 1024 * 1024) // 最后生成的视频的比特率
                // Marks the file's rotation so players turn it upright: 270 degrees for the front
                // camera, 90 for the rear.
                setOrientationHint(if (viewModel.isFront) 270 else 90)
                // Takes milliseconds: 5 s becomes 5000 ms. When the limit is reached, the info
                // listener ends the recording through stopRecording.
                setMaxDuration(maxDuration * 1000)
                setOnInfoListener { _, what, _ ->
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            abortRecording()
            return
        }
        // The output file is set after the format and before prepare(), as MediaRecorder requires.
        // If building the recorder threw, the state is back to READY and this is not reached.
        outputPath = CameraUtils.getVideoPath(this)
        // Exceptions from prepare or start are not caught here; both callers catch them and call
        // abortRecording.
        mediaRecorder?.run {
            setOutputFile(outputPath)
            prepare()
            start()
        }
    }

    /**
     * Calls that come while elapsed time is at most 3000 ms return without effect, and recording
     * and ticks go on. Otherwise COMPLETE is set before the recorder and camera are released, so
     * the complete layout shows while they shut down.
     */
    private fun stopRecording() {
        // 视频录制时长不得小于3秒。
        if (System.currentTimeMillis() - recordStartTime <= minDuration) {
            return
        }
        handler.removeCallbacks(progressRunnable)
        if (viewModel.isRecording) {
            viewModel.setRecordState(RecordState.COMPLETE)
            releaseRecorder()
            releaseCamera()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A single button toggles: in READY it starts recording, asking for RECORD_AUDIO first
            // if it isn't granted; while recording it asks to stop.
            ViewIds.mBtnRecord -> {
                if (viewModel.isRecordReady) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.RECORD_AUDIO
                        ) ==
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        try {
                            startRecording()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            abortRecording()
                        }
                    } else {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            10001
                        )
                    }
                } else {
                    if (viewModel.isRecording) {
                        stopRecording()
                    }
                }
            }
            ViewIds.mBtnPlay -> {
                startPlayback()
            }
            ViewIds.mCancelBtn -> {
                // outputPath is null if nothing was recorded yet; the file is deleted before the
                // result is set.
                CameraUtils.deleteFile(outputPath)
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            ViewIds.mRotateCameraBtn -> {
                // Only changes the stored face; the face observer in onCreate reopens the camera.
                viewModel.switchFace()
            }
            ViewIds.mBtnSubmit -> {
                // The caller receives the recorded file path under the "path" key.
                val intent = Intent().putExtra("path", outputPath)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            // Releases recorder, camera and player, deletes the last clip, reopens the camera for
            // the current face and returns to READY. Any failure is printed and leaves the state
            // unchanged.
            ViewIds.mReTakeRecordBtn -> {
                try {
                    releaseRecorder()
                    releaseCamera()
                    releasePlayer()
                    CameraUtils.deleteFile(outputPath)
                    openCamera(CameraUtils.getCameraId(viewModel.isFront))
                    startPreview()
                    viewModel.setRecordState(RecordState.READY)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_video_record)
        // The ViewModel must exist before initViews, which stores the face in it.
        viewModel =
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[VideoRecordViewModel::class.java]
        initViews()
        viewModel.getRecordState().observe(this) { updateUi() }
        // Reopens the camera only when one is open, so a face set before the surface exists just
        // waits for surfaceCreated.
        viewModel.getFace().observe(this) {
            try {
                if (camera != null) {
                    releaseCamera()
                    openCamera(CameraUtils.getCameraId(it == Face.FRONT))
                    startPreview()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Setting READY makes updateUi show the start layout.
        viewModel.setRecordState(RecordState.READY)
        // An empty player, so startPlayback's first reset call has an object to act on.
        mediaPlayer = MediaPlayer()
        // The camera opens only after this callback reports the surface created.
        surfaceView.holder.addCallback(surfaceCallback)
    }

    /**
     * Each release function skips a null object, so resources already freed elsewhere are not
     * freed twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseRecorder()
        releaseCamera()
        releasePlayer()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            10001 -> {
                // Empty results, which can occur when the request is interrupted, count as a
                // denial and show the toast.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Uses the same abort-on-failure handling as the record button.
                        startRecording()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        abortRecording()
                    }
                } else {
                    showToast(
                        this,
                        resources.getString(StringIds.record_limit)
                    )
                }
            }
        }
    }
}
