/*
 * Listener that moves a fragment through picking a photo, compressing it and clipping it. Each
 * callback reads the shared SDK config singleton to choose a path. A picked Uri goes to in-app
 * clipping only when system clipping is off. A Base64 image either goes straight to result
 * handling or, when clip-image is on and system clipping is off, opens the local clip screen.
 * Starting compression marks the fragment as clipping and shows its loading dialog, and an error
 * closes that dialog again.
 */
package com.tencent.ocr.sdk.fragment;

import android.net.Uri;

import com.tencent.could.component.common.ai.clipphoto.ClipPhotoEventListener;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSdkManager;
import com.tencent.ocr.sdk.utils.DebugConfig;

public class BaseFragment$11 implements ClipPhotoEventListener {
    public final com.tencent.ocr.sdk.fragment.BaseFragment fragment;

    public BaseFragment$11(com.tencent.ocr.sdk.fragment.BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getSelectPhotoUri(Uri uri) {
        OcrSDKConfig ocrSDKConfig = OcrSdkManager.Holder.INSTANCE.config;
        // With no config, nothing is started and the Uri is dropped; it is only logged, and only
        // in debug mode.
        if (ocrSDKConfig == null) {
            if (DebugConfig.Holder.INSTANCE.enabled) {
                AiLog.error("BaseFragment", "getSelectPhotoUri ocrSDKConfig is null");
            }
        } else if (!ocrSDKConfig.isUseSystemClip()) {
            BaseFragment.startClip(this.fragment, uri);
        } else if (DebugConfig.Holder.INSTANCE.enabled) {
            AiLog.error("BaseFragment", "getSelectPhotoUri isUseSystemClip() is true");
        }
    }

    @Override
    public void doStartCompressImage() {
        BaseFragment.beginCompress(this.fragment);
        BaseFragment.setClipping(this.fragment, true);
        this.fragment.showDialog(this.fragment.loadingDialog);
    }

    @Override
    public void sendClipPhotoError(String str) {
        // The loading dialog opened by doStartCompressImage is closed first; then state is reset
        // and a localized message is shown under the fixed code OcrSdk.InnerOcrErrorClipError.
        this.fragment.dismissDialog(this.fragment.loadingDialog);
        if (DebugConfig.Holder.INSTANCE.enabled) {
            AiLog.error("BaseFragment", "clipPhotoHolder error: " + str);
        }
        this.fragment.resetState();
        String string = this.fragment.getString(R.string.txt_select_image_error);
        this.fragment.showError("OcrSdk.InnerOcrErrorClipError", string);
    }

    @Override
    public void sendBitmapWithBase64(String str) {
        OcrSDKConfig ocrSDKConfig = OcrSdkManager.Holder.INSTANCE.config;
        // Three of the four branches pass the string straight to handleClipResult: null config,
        // clip-image off, or system clipping on. For example, a config with clip-image on and
        // system clipping off is the only case that reaches startLocalClip.
        if (ocrSDKConfig == null) {
            BaseFragment.handleClipResult(this.fragment, str);
        } else if (!ocrSDKConfig.isOpenClipImage()) {
            BaseFragment.handleClipResult(this.fragment, str);
        } else if (ocrSDKConfig.isUseSystemClip()) {
            BaseFragment.handleClipResult(this.fragment, str);
        } else {
            if (DebugConfig.Holder.INSTANCE.enabled) {
                AiLog.error("BaseFragment", "use local clip!");
            }
            BaseFragment.startLocalClip(this.fragment, str);
        }
    }
}
