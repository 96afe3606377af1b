/*
 * Cancel listener for a BaseFragment dialog: when the user cancels the dialog, it logs at error
 * level if logging is on, stops the fragment's capture and calls OcrUtils.release with the
 * fragment's activity.
 */
package com.tencent.ocr.sdk.fragment;

import android.content.DialogInterface;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.clip.OcrUtils;
import com.tencent.ocr.sdk.utils.SdkLogger;

public class BaseFragment$10 implements DialogInterface.OnCancelListener {
    public final BaseFragment this$0;

    public BaseFragment$10(BaseFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (SdkLogger.SdkLoggerHolder.instance.enabled) {
            AiLog.error("BaseFragment", "cancel by use!");
        }

        this.this$0.stopCapture();
        OcrUtils.release(this.this$0.getActivity());
    }
}
