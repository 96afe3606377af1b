/*
 * Handles the three outcomes of a permission request for the fragment. Granting closes any
 * permission dialog and starts the camera. Denial closes the dialog and, unless album-only mode is
 * on, resets the fragment and reports a permission error. A send-to-settings result reports its
 * own error code without closing the dialog or resetting state.
 */
package com.tencent.ocr.sdk.fragment;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.activity.PermissionHelper;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSdkManager;
import com.tencent.ocr.sdk.utils.DebugConfig;

public class BaseFragment$2 implements PermissionHelper.PermissionCallback {
    public final com.tencent.ocr.sdk.fragment.BaseFragment fragment;

    public BaseFragment$2(com.tencent.ocr.sdk.fragment.BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void passPermissions() {
        if (this.fragment.permissionDialog != null) {
            this.fragment.permissionDialog.dismiss();
            // The field is set to null after dismiss, so the null check skips it when it is
            // reached again and it is not dismissed a second time.
            this.fragment.permissionDialog = null;
        }
        this.fragment.startCamera();
    }

    @Override
    public void forbidPermissions() {
        if (DebugConfig.Holder.INSTANCE.enabled) {
            AiLog.error("[ocr-log]", "forbidPermissions");
        }
        if (this.fragment.permissionDialog != null) {
            this.fragment.permissionDialog.dismiss();
            this.fragment.permissionDialog = null;
        }
        OcrSDKConfig ocrSDKConfig = OcrSdkManager.Holder.INSTANCE.config;
        // A null config counts as not album-only, so the error is shown; in album-only mode a
        // denial only closes the dialog.
        if (ocrSDKConfig == null || !ocrSDKConfig.isSupportOnlyAlbumMode()) {
            this.fragment.resetState();
            this.fragment.showError("OcrSdk.PermissionError", "OcrSdk.PermissionError");
        }
    }

    @Override
    public void goSettingPermissions() {
        if (DebugConfig.Holder.INSTANCE.enabled) {
            AiLog.error("[ocr-log]", "goSettingPermissions");
        }
        this.fragment.showError("OcrSdk.PermissionError_GoSetting", "OcrSdk.PermissionError_GoSetting");
    }
}
