/*
 * Runnable that builds a ConfirmDialog for the fragment's activity and then either shows it or
 * skips it. When the custom UI is landscape, the dialog window is sized to 80% of the display in
 * each dimension. If the dialog reports the activity as already confirmed, it is dismissed if
 * showing and its listener's confirmOk runs directly, so the user never sees it. Otherwise it is
 * shown, and the user's choice arrives through BaseFragment$3$1.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.OcrSdkManager;
import com.tencent.ocr.sdk.component.ConfirmDialog;
import com.tencent.ocr.sdk.utils.SdkLogger;

public class BaseFragment$3 implements Runnable {
    public final BaseFragment this$0;

    public BaseFragment$3(BaseFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void run() {
        Activity activity = this.this$0.getActivity();
        // Without an attached activity nothing is built and no listener fires, so neither the
        // confirm path nor the cancel path runs.
        if (activity != null) {
            ConfirmDialog ocrConfirmDialog = new ConfirmDialog(activity, new BaseFragment$3$1(this));
            CustomConfigUi customConfigUi = OcrSdkManager.OcrSdkManagerHolder.instance.customConfigUi;
            if (customConfigUi != null && customConfigUi.isLandscape()) {
                WindowManager windowManager = activity.getWindowManager();
                if (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    Window window = ocrConfirmDialog.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // For example, a 2400 x 1080 display gives a 1920 x 864 window, and the float
                    // products are truncated toward zero.
                    layoutParams.width = (int) (point.x * 0.8F);
                    layoutParams.height = (int) (point.y * 0.8F);
                    window.setAttributes(layoutParams);
                }
            }

            if (ocrConfirmDialog.isConfirmed(activity)) {
                if (SdkLogger.SdkLoggerHolder.instance.enabled) {
                    AiLog.debug("OcrConfirmDialog", "checkIsConfirmed success!");
                }

                if (ocrConfirmDialog.isShowing()) {
                    ocrConfirmDialog.dismiss();
                }

                // The listener is called by hand here because the dialog was never shown for the
                // user to confirm.
                if (ocrConfirmDialog.listener != null) {
                    ocrConfirmDialog.listener.confirmOk();
                }
            } else {
                ocrConfirmDialog.show();
            }
        }
    }
}
