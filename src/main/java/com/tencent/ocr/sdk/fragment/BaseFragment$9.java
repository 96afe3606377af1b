package com.tencent.ocr.sdk.fragment;

import android.content.DialogInterface;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.clip.OcrUtils;
import com.tencent.ocr.sdk.utils.SdkLogger;

/**
 * Cancel listener that behaves the same as BaseFragment$10: stop capture, then release with the
 * activity.
 */
public class BaseFragment$9 implements DialogInterface.OnCancelListener {
    public final BaseFragment this$0;

    public BaseFragment$9(BaseFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (SdkLogger.SdkLoggerHolder.instance.enabled) {
            AiLog.error("BaseFragment", "cancel by use!");
        }

        // Capture stops before OcrUtils.release receives the activity, which may be null.
        this.this$0.stopCapture();
        OcrUtils.release(this.this$0.getActivity());
    }
}
