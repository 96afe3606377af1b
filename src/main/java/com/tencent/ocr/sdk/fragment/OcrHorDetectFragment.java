/*
 * Drives the landscape card-detection screen: it inflates either the default layout or a
 * theme-supplied landscape layout, binds the tips, album, preview, mask, flash, back and capture
 * views, and sets the title text. After the camera holder reports its preview size, that size goes
 * to the mask view. The mask's preview and detect rectangles are then written into the global
 * DetectRegionConfig singleton, and the same preview rectangle later crops each raw preview frame.
 * Camera settings are fixed to the back camera in landscape at 30 fps, sized to the texture view.
 * Both the back button and the left action button stop the camera before finishing the activity.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.could.aicamare.entity.CameraConfig;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.activity.OcrLandDetectActivity;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.clip.OcrUtils;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSdkManager;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.component.CameraMaskView;
import com.tencent.ocr.sdk.component.OcrDetectTipsView;
import com.tencent.ocr.sdk.utils.ImageCropper;
import com.tencent.ocr.sdk.utils.SdkLogger;
import com.tencent.youtu.sdkkitframework.pub.framework.DetectRegionConfig;

public class OcrHorDetectFragment extends BaseFragment {

    private static final String LOG_TAG = "OcrHorDetectFragment";

    /**
     * initViews is called last so that the chosen layout is already in place when its lookups go
     * through rootView.
     */
    @Override
    public void setupLayout() {
        int layoutId = R.layout.txy_ocr_detect_hor_fragment;
        OcrSdkManager sdkManager = OcrSdkManager.OcrSdkManagerHolder.INSTANCE;
        CustomConfigUi theme = sdkManager.customConfigUi;
        if (theme != null) {
            int layout = theme.getLandscapeLayoutResId();
            // -2 means no custom landscape layout is set
            if (layout != -2) {
                layoutId = layout;
            }
        }
        setContentLayout(layoutId);

        initViews();
    }

    public ImageButton leftActionButton;
    public TextView titleView;
    /**
     * Fills view fields held by the base class. The left action button and the title view may be
     * absent from a layout, so the left button's listener is null-guarded and later code checks
     * titleView before use. The back button is used without a check, so any custom landscape
     * layout must contain it.
     */
    public final void initViews() {
        tipsView = (OcrDetectTipsView) rootView.findViewById(R.id.ocr_tips_tv_land);
        albumButton = (ImageButton) rootView.findViewById(R.id.album_image_button_land);
        textureView = (TextureView) rootView.findViewById(R.id.camera_surface_land_view);
        maskView = (CameraMaskView) rootView.findViewById(R.id.ocr_hor_mask_view);
        lightButton = (ImageButton) rootView.findViewById(R.id.txy_ocr_light_off_land);
        backButton = (ImageView) rootView.findViewById(R.id.txy_land_back_action_btn);
        takePictureButton = (ImageButton) rootView.findViewById(R.id.take_picture_button_land);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked(view);
            }
        });

        leftActionButton = rootView.findViewById(R.id.txy_action_left_ib);
        if(leftActionButton != null){
            leftActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLeftActionClicked(view);
                }
            });
        }
        titleView = rootView.findViewById(R.id.txy_action_title_tv);
    }

    /**
     * Sets the title in two passes, so a non-empty title bar text from the theme overrides the
     * text derived from the title source and OCR type. An empty string from either source leaves
     * the earlier text in place.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OcrSdkManager sdkManager = OcrSdkManager.OcrSdkManagerHolder.INSTANCE;
        OcrType type = sdkManager.getOcrType();
        String s = OcrUtils.getTitleText(sdkManager.getTitleSource(), type);
        if (titleView != null && !TextUtils.isEmpty(s)) {
            titleView.setText(s);
        }
        CustomConfigUi theme = sdkManager.customConfigUi;
        if (theme != null) {
            String title = theme.getTitleBarText();
            if (titleView != null && !TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    private void forwardTouchEvent(MotionEvent event) {
        if (cameraHolder != null) {
            cameraHolder.onTouchEvent(event);
        }
    }

    /**
     * When enable is false, touches reaching the landscape activity are passed to the camera
     * holder through forwardTouchEvent. When it is true, the activity's listener is cleared. Any
     * other host activity is left unchanged.
     */
    @Override
    public void setTouchForwarding(boolean enable){
        Activity activity = getActivity();
        if (activity instanceof OcrLandDetectActivity) {
            OcrLandDetectActivity detectActivity = (OcrLandDetectActivity) activity;
            if(enable){
                detectActivity.touchEventListener = null;
            } else {
                detectActivity.touchEventListener = this::forwardTouchEvent;
            }
        }
    }

    /**
     * Crops the raw preview buffer to the mask's preview rectangle, using the camera preview size
     * as the source dimensions. Returns null when the mask has no rectangle.
     */
    @Override
    public byte[] cropPreviewFrame(byte[] data, Camera.Size previewSize) {
        Rect rect = maskView.getPreViewRect();
        if (rect == null) {
            return null;
        }
        return ImageCropper.crop(data, previewSize.width, previewSize.height,
                rect.left, rect.top, rect.width(), rect.height());
    }

    @Override
    public void updateCameraSize() {
        if (cameraHolder == null) {
            if (SdkLogger.SdkLoggerHolder.INSTANCE.enabled) {
                AiLog.error(LOG_TAG, "setCurrentSize cameraHolder is null!");
            }
            return;
        }
        // The mask must receive the camera size before its rectangles are read below, because both
        // rectangles are computed for that size.
        Camera.Size currentCamera = cameraHolder.getCameraSize();
        // 设置当前界面适配的数据，和图片的裁剪需要用到
        maskView.setCurrentCamera(currentCamera);

        Rect previewRect = maskView.getPreViewRect();
        Rect detectRect = maskView.getDetectRect();

        String msg;
        // If either rectangle is missing, an inner error is reported and the detection regions
        // keep their previous values.
        if (previewRect == null || detectRect == null) {
            msg = "create rect error！";
            handleError("OcrSdk.InnerOcrError", msg);
            return;
        }

        SdkLogger logger = SdkLogger.SdkLoggerHolder.INSTANCE;
        msg = "previewRect: " + previewRect;
        if(logger.enabled)
            AiLog.debug(LOG_TAG, msg);

        // The preview region is stored relative to its own origin. For example, a preview rect of
        // (40, 0, 1240, 720) becomes (0, 0, 1200, 720). The detect rect is stored exactly as the
        // mask returns it.
        Rect relatedRegionFrame = new Rect(0, 0, previewRect.width(), previewRect.height());
        if (detectFramework != null) {
            DetectRegionConfig.getInstance().previewRegion = relatedRegionFrame;
        }

        msg = "detectRect: " + detectRect;
        if(logger.enabled)
            AiLog.debug(LOG_TAG, msg);

        if (detectFramework != null) {
            DetectRegionConfig.getInstance().detectRegion = detectRect;
        }

        OcrSdkManager sdkManager = OcrSdkManager.OcrSdkManagerHolder.INSTANCE;
        // 是否展示身份证的logo
        CustomConfigUi theme = sdkManager.customConfigUi;
        if (theme != null) {
            maskView.setIsShowIdcardLogo(theme.isShowIdcardLogo());
        }
    }

    /**
     * Preview width and height are read from the texture view's current size, so a call made
     * before layout gives 0 for both. Zoom support is always enabled, but a zoom level is set only
     * when OcrSDKConfig is present.
     */
    @Override
    public CameraConfig createCameraConfig() {
        CameraConfig config = new CameraConfig();
        config.setBackCamera(true);
        config.setMainThread(false);
        config.setLand(true);
        config.setMinFps(30);
        config.setMaxFps(30);
        config.setPreWidth(textureView.getWidth());
        config.setPreHeight(textureView.getHeight());
        config.setByteDataBuffer(true);

        // zoom
        config.setSupportZoom(true);
        OcrSdkManager sdkManager = OcrSdkManager.OcrSdkManagerHolder.INSTANCE;
        OcrSDKConfig sdkConfig = sdkManager.sdkConfig;
        if (sdkConfig != null) {
            config.setZoom(sdkConfig.getZoomLevel());
        }

        if (SdkLogger.SdkLoggerHolder.INSTANCE.enabled) {
            AiLog.debug(LOG_TAG, "is land!");
        }
        return config;
    }

    /**
     * Falls back to getCurrentContext when getActivity returns null, for example while the
     * fragment is detached.
     */
    @Override
    public Context getHostContext() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        if (SdkLogger.SdkLoggerHolder.INSTANCE.enabled) {
            AiLog.error(LOG_TAG, "get activity use getCurrentContext");
        }
        return getCurrentContext();
    }

    @Override
    public void onPreviewStateChanged(int state) {
    }

    private void onBackClicked(View v) {
        if (SdkLogger.SdkLoggerHolder.INSTANCE.enabled) {
            AiLog.error(LOG_TAG, "click back!");
        }
        stopCamera();
        OcrUtils.finishActivity(getActivity());
    }

    /**
     * Does the same shutdown as the back button, without logging.
     */
    private void onLeftActionClicked(View v) {
        stopCamera();
        OcrUtils.finishActivity(getActivity());
    }
}
