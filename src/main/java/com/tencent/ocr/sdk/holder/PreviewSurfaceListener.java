/*
 * Connects TextureView surface events to a BaseFragment's camera lifecycle. When the surface
 * becomes available, the texture is stored on the fragment and the permissions in
 * BaseFragment.REQUIRED_PERMISSIONS are checked through the package manager. The camera is opened
 * only if every one is granted. Otherwise a BaseFragment$1 task is posted on the mask view after
 * 600 ms, or, when there is no mask view, the camera is stopped and a permission error is
 * reported. Destroying the surface releases the camera, while size changes and frame updates are
 * ignored.
 */
package com.tencent.ocr.sdk.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.fragment.BaseFragment;
import com.tencent.ocr.sdk.fragment.BaseFragment$1;
import com.tencent.ocr.sdk.utils.SdkLogger;

/**
 * 预览回调监听，主要用户SurfaceTexture的设置
 */
public class PreviewSurfaceListener implements TextureView.SurfaceTextureListener{
    public static final String LOG_TAG = "b";
    public BaseFragment fragment;

    public PreviewSurfaceListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        SdkLogger logger = SdkLogger.SdkLoggerHolder.INSTANCE;
        if(logger.enabled)
            AiLog.error(LOG_TAG, "onSurfaceTextureAvailable");
        BaseFragment fragment = this.fragment;

        // The texture is saved on the fragment before any camera call below runs.
        fragment.surfaceTexture = surfaceTexture;
        if (logger.enabled) {
            AiLog.error("BaseFragment", "startPreview !");
        }
        Context activity = fragment.getActivity();
        boolean check;
        String[] perms = BaseFragment.REQUIRED_PERMISSIONS;
        // A detached fragment or a null permission list counts as not granted, so the camera is
        // not opened.
        if (activity == null || perms == null) {
            check = false;
            if (logger.enabled) {
                AiLog.error("PermissionsHandler",
                        "checkPermissions context or permissions is null");
            }
        } else {
            // 先判断有没有权限
            PackageManager pkManager = activity.getPackageManager();
            if (pkManager != null) {
                String packageName = activity.getPackageName();
                check = true;
                // Stops at the first permission that is not granted. An empty array leaves check
                // true, so the camera opens.
                for (String permission : perms) {
                    boolean rt = pkManager
                            .checkPermission(permission, packageName)
                            == PackageManager.PERMISSION_GRANTED;
                    if (!rt) {
                        check = false;
                        break;
                    }
                }
            } else {
                check = false;
                if (logger.enabled) {
                    AiLog.error("PermissionsHandler", "checkPermissions packageManager is null");
                }
            }
        }
        if (check) {
            // 打开相机
            fragment.openCamera();
        } else {
            // With no mask view there is nothing to post the delayed task on, so the camera is
            // stopped and a permission error is reported instead.
            View view = fragment.maskView;
            if (view != null) {
                view.postDelayed(new BaseFragment$1(fragment), 600);
            } else {
                fragment.stopCamera();
                fragment.handleError("OcrSdk.PermissionError", "mask view is null!");
                if (SdkLogger.SdkLoggerHolder.INSTANCE.enabled) {
                    AiLog.error("BaseFragment", "mask view is null!");
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        // do nothing
    }

    /**
     * The fragment's camera is released first. Returning false means, under the TextureView
     * contract, that TextureView does not release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        SdkLogger logger = SdkLogger.SdkLoggerHolder.INSTANCE;
        if(logger.enabled)
            AiLog.error(LOG_TAG, "onSurfaceTextureDestroyed");
        BaseFragment fragment = this.fragment;
        fragment.releaseCamera();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
