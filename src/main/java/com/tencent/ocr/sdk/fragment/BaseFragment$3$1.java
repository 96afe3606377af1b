/*
 * Receives the confirm dialog's outcome for the fragment held by BaseFragment$3. Confirming hands
 * that fragment to BaseFragment.handleConfirmOk. Cancelling stops capture and calls
 * OcrUtils.release with its activity. Both paths log at debug level when logging is enabled.
 */
package com.tencent.ocr.sdk.fragment;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.clip.OcrUtils;
import com.tencent.ocr.sdk.component.ConfirmDialog;
import com.tencent.ocr.sdk.utils.SdkLogger;

public class BaseFragment$3$1 implements ConfirmDialog.ConfirmListener {
    public final BaseFragment$3 this$1;

    public BaseFragment$3$1(BaseFragment$3 outer) {
        this.this$1 = outer;
    }

    @Override
    public void confirmOk() {
        if (SdkLogger.SdkLoggerHolder.instance.enabled) {
            AiLog.debug("BaseFragment", "confirmOk!");
        }

        BaseFragment.handleConfirmOk(this.this$1.this$0);
    }

    @Override
    public void cancel() {
        if (SdkLogger.SdkLoggerHolder.instance.enabled) {
            AiLog.debug("BaseFragment", "Confirm user cancel!");
        }

        this.this$1.this$0.stopCapture();
        OcrUtils.release(this.this$1.this$0.getActivity());
    }
}
