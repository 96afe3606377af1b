/*
 * Portrait OCR detect screen built on BaseFragment. initViews inflates the default or a custom
 * layout and binds the views and the two back listeners. onViewCreated then applies the title, the
 * title-bar visibility and the colour from the SDK manager's CustomConfigUi. createCameraConfig
 * asks for a back camera at 30 fps sized to the preview surface. updateCurrentSize pushes the
 * camera size into the mask view and publishes the preview and detect rectangles, and
 * processPreviewFrame converts each frame and crops it to the mask's preview rectangle.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.could.aicamare.entity.CameraConfig;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.activity.BaseActivity;
import com.tencent.ocr.sdk.activity.OcrDetectActivity;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.clip.OcrUtils;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSdkManager;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.component.CameraMaskView;
import com.tencent.ocr.sdk.component.OcrDetectTipsView;
import com.tencent.ocr.sdk.utils.FrameBufferPool;
import com.tencent.ocr.sdk.utils.ImageCropper;
import com.tencent.ocr.sdk.utils.SdkLogger;
import com.tencent.youtu.sdkkitframework.pub.framework.f_2;

public class OcrDetectFragment extends BaseFragment {
    /**
     * The title-bar views may be absent from a custom layout, which is why initViews and
     * onViewCreated check them for null before use.
     */
    public TextView titleView;
    public RelativeLayout actionBarLayout;
    public ImageButton leftActionButton;

    public OcrDetectFragment() {
    }

    /**
     * This has an effect only when hosted by OcrDetectActivity. With true, the activity's
     * touchListener is cleared. With false, every activity touch is forwarded to cameraHolder,
     * which is read at event time so a holder assigned later is still used.
     */
    @Override
    public void setTouchEnabled(boolean enabled) {
        Activity activity = this.getActivity();
        if (activity instanceof OcrDetectActivity) {
            BaseActivity ocrActivity = (OcrDetectActivity) activity;
            if (enabled) {
                ocrActivity.touchListener = null;
            } else {
                OcrDetectFragment outer = this;
                // Forward touches on the activity to the camera
                ocrActivity.touchListener = (event) -> {
                    if (outer.cameraHolder != null) {
                        outer.cameraHolder.onTouchEvent(event);
                    }

                };
            }
        }
    }

    @Override
    public byte[] processPreviewFrame(byte[] data, Camera.Size size) {
        int srcW = size.width;
        int srcH = size.height;
        byte[] i420 = ImageCropper.convert(data, srcW, srcH);
        // Both branches return the converted I420 buffer to FrameBufferPool while holding the lock
        // on its class, so the pool gets it back whether or not a crop is made. With no preview
        // rectangle, null is returned.
        Rect previewRect = this.maskView.getPreViewRect();
        if (previewRect == null) {
            // Hand the converted buffer back to the shared pool
            FrameBufferPool bufferPool = FrameBufferPool.FrameBufferPoolHolder.instance;
            synchronized (FrameBufferPool.class) {
                bufferPool.pool.release(i420);
                return null;
            }
        } else {
            // The crop takes the preview rectangle's corner and size. For example, a rect (40,
            // 120, 680, 560) yields a 640 x 440 region starting at (40, 120).
            byte[] dst = ImageCropper.crop(i420, srcH, srcW, previewRect.left, previewRect.top, previewRect.width(), previewRect.height());
            FrameBufferPool bufferPool = FrameBufferPool.FrameBufferPoolHolder.instance;
            synchronized (FrameBufferPool.class) {
                bufferPool.pool.release(i420);
                return dst;
            }
        }
    }

    @Override
    public void setWindowBackgroundColor(int windowBackgroundColor) {
        // The value -2 is skipped, as it is for the title colour and layout id below, so the decor
        // view keeps its current background.
        if (windowBackgroundColor == -2) {
            return;
        }

        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        decorView.setBackgroundColor(windowBackgroundColor);
    }

    @Override
    public CameraConfig createCameraConfig() {
        // Preview width and height are read from cameraSurfaceView at call time, so they are only
        // non-zero once that view has been measured. Zoom is set only when an OcrSDKConfig exists.
        CameraConfig config = new CameraConfig();
        config.setBackCamera(true);
        config.setMainThread(false);
        config.setMinFps(30);
        config.setMaxFps(30);
        config.setPreWidth(this.cameraSurfaceView.getWidth());
        config.setPreHeight(this.cameraSurfaceView.getHeight());
        config.setByteDataBuffer(true);
        config.setSupportZoom(true);
        OcrSDKConfig sdkConfig = OcrSdkManager.OcrSdkManagerHolder.instance.sdkConfig;
        if (sdkConfig != null) {
            config.setZoom(sdkConfig.getZoomLevel());
        }

        if (SdkLogger.SdkLoggerHolder.instance.enabled) {
            AiLog.debug("OcrDetectFragment", "is portrait !");
        }

        return config;
    }

    @Override
    public Context getDisplayContext() {
        // Prefers the attached activity and falls back to getCurrentContext once the fragment is
        // detached.
        Activity activity = this.getActivity();
        if (activity != null) {
            return activity;
        } else {
            if (SdkLogger.SdkLoggerHolder.instance.enabled) {
                AiLog.error("OcrDetectFragment", "get activity use getCurrentContext");
            }

            return this.getCurrentContext();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Casting a null activity succeeds and simply skips all setup below. A host that is not a
        // BaseActivity would throw ClassCastException here.
        BaseActivity activity = (BaseActivity) this.getActivity();
        OcrSdkManager sdkManager = OcrSdkManager.OcrSdkManagerHolder.instance;
        OcrType type = sdkManager.getOcrType();
        if (activity != null) {
            // The type-based title from OcrUtils.getTitle is set first, and a non-empty custom
            // title-bar text then overrides it.
            String titleText = OcrUtils.getTitle(sdkManager.getContext(), type);
            if (this.titleView != null && !TextUtils.isEmpty(titleText)) {
                this.titleView.setText(titleText);
            }

            if (this.actionBarLayout != null) {
                CustomConfigUi customConfigUi = sdkManager.customConfigUi;
                if (customConfigUi != null) {
                    // The title bar follows isShowTitleBar, and the back button below gets the
                    // opposite visibility, so only one of the two back controls shows when both
                    // exist.
                    if (!customConfigUi.isShowTitleBar()) {
                        this.actionBarLayout.setVisibility(View.INVISIBLE);
                    } else {
                        this.actionBarLayout.setVisibility(View.VISIBLE);
                    }

                    String showTitleText = customConfigUi.getTitleBarText();
                    if (this.titleView != null && !TextUtils.isEmpty(showTitleText)) {
                        this.titleView.setText(showTitleText);
                    }

                    // A title colour of -2 leaves the layout's own background in place.
                    if (null != this.actionBarLayout && customConfigUi.getTitleColor() != -2) {
                        this.actionBarLayout.setBackgroundColor(customConfigUi.getTitleColor());
                    }
                }
            }

            if (this.backButton == null) {
                if (SdkLogger.SdkLoggerHolder.instance.enabled) {
                    AiLog.error("OcrDetectFragment", "backActionBtn in not init!");
                }
            } else {
                CustomConfigUi customConfigUi = sdkManager.customConfigUi;
                // Without a CustomConfigUi the back button keeps the visibility defined in its
                // layout.
                if (customConfigUi == null) {
                    if (SdkLogger.SdkLoggerHolder.instance.enabled) {
                        AiLog.error("OcrDetectFragment", "customConfigUi is null");
                    }
                } else if (customConfigUi.isShowTitleBar()) {
                    this.backButton.setVisibility(View.INVISIBLE);
                } else {
                    this.backButton.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void updateCurrentSize() {
        // Requires an open camera holder; without one, only an error is logged and the mask view
        // is left unchanged.
        if (this.cameraHolder == null) {
            if (SdkLogger.SdkLoggerHolder.instance.enabled) {
                AiLog.error("OcrDetectFragment", "setCurrentSize cameraHolder is null!");
            }

        } else {
            Camera.Size size = this.cameraHolder.getCameraSize();
            this.maskView.setCurrentCamera(size);
            this.maskView.setTitleSize(1);
            Rect previewRect = this.maskView.getPreViewRect();
            Rect detectRect = this.maskView.getDetectRect();
            if (previewRect != null && detectRect != null) {
                String msg = "previewRect: " + previewRect;
                if (SdkLogger.SdkLoggerHolder.instance.enabled) {
                    AiLog.debug("OcrDetectFragment", msg);
                }

                msg = "detectRect: " + detectRect;
                if (SdkLogger.SdkLoggerHolder.instance.enabled) {
                    AiLog.debug("OcrDetectFragment", msg);
                }

                // The preview rectangle is rebased to the origin, so (40, 120, 680, 560) becomes
                // (0, 0, 640, 440). This matches the crops made by processPreviewFrame. Both
                // rectangles are stored only when cameraPreview is non-null.
                Rect rect = new Rect(0, 0, previewRect.width(), previewRect.height());
                if (this.cameraPreview != null) {
                    f_2.a().a = rect;
                }

                if (this.cameraPreview != null) {
                    f_2.a().b = detectRect;
                }

                CustomConfigUi config = OcrSdkManager.OcrSdkManagerHolder.instance.customConfigUi;
                if (config != null) {
                    this.maskView.setIsShowIdcardLogo(config.isShowIdcardLogo());
                }

            } else {
                // Missing rectangles are reported as an OcrSdk.InnerOcrError dialog.
                this.showErrorDialog("OcrSdk.InnerOcrError", "create rect error！");
            }
        }
    }

    @Override
    public void initViews() {
        // A custom portrait layout id other than -2 replaces the default. It must provide the ids
        // looked up below, since txy_detect_back is used without a null check.
        int idResLayout = R.layout.txy_ocr_detect_fragment;
        CustomConfigUi config = OcrSdkManager.OcrSdkManagerHolder.instance.customConfigUi;
        if (config != null && config.getPortraitLayoutResId() != -2) {
            idResLayout = config.getPortraitLayoutResId();
        }

        this.setLayoutResId(idResLayout);
        this.tipsView = (OcrDetectTipsView) this.rootView.findViewById(R.id.ocr_tips_tv);
        this.albumButton = (ImageButton) this.rootView.findViewById(R.id.album_image_button);
        this.cameraSurfaceView = (TextureView) this.rootView.findViewById(R.id.camera_surface_view);
        this.maskView = (CameraMaskView) this.rootView.findViewById(R.id.ocr_mask_view);
        this.lightButton = (ImageButton) this.rootView.findViewById(R.id.light_image_button);
        this.takePictureButton = (ImageButton) this.rootView.findViewById(R.id.take_picture_button);
        this.backButton = (ImageView) this.rootView.findViewById(R.id.txy_detect_back);
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.actionBarLayout = (RelativeLayout) this.rootView.findViewById(R.id.txy_action_bar_rl);
        this.leftActionButton = (ImageButton) this.rootView.findViewById(R.id.txy_action_left_ib);
        this.titleView = (TextView) this.rootView.findViewById(R.id.txy_action_title_tv);
        // The title-bar back button is optional in the layout, so its listener is attached only
        // when the button is found.
        if (this.leftActionButton != null) {
            this.leftActionButton.setOnClickListener(new TitleBackClickListener(this));
        }

    }
}
