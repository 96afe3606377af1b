/*
 * Callback stored on the clip manager singleton while the clip screen runs; it reaches the
 * fragment through the enclosing Runnable. showLoading sets the fragment's clipping flag and shows
 * its loading dialog. Error and cancel clear the flag and close the dialog, and cancel also shows
 * a toast. Each of the three outcomes ends by resetting the shared manager, so the next clip does
 * not see this callback or Uri.
 */
package com.tencent.ocr.sdk.fragment;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.clip.ClipCallback;
import com.tencent.ocr.sdk.clip.ClipManager;
import com.tencent.ocr.sdk.utils.DebugConfig;

public class BaseFragment$12$1 implements ClipCallback {
    public final com.tencent.ocr.sdk.fragment.BaseFragment$12 outer;

    public BaseFragment$12$1(com.tencent.ocr.sdk.fragment.BaseFragment$12 baseFragment12) {
        this.outer = baseFragment12;
    }

    @Override
    public void showLoading() {
        BaseFragment.setClipping(this.outer.fragment, true);
        this.outer.fragment.showDialog(this.outer.fragment.loadingDialog);
    }

    @Override
    public void onError(String str) {
        // The clipping flag is cleared here. The loading dialog is dismissed on this
        // path.
        BaseFragment.setClipping(this.outer.fragment, false);
        this.outer.fragment.dismissDialog(this.outer.fragment.loadingDialog);
        if (DebugConfig.Holder.INSTANCE.enabled) {
            AiLog.error("BaseFragment", "Clip Error!: " + str);
        }
        ClipManager.Holder.INSTANCE.reset();
    }

    @Override
    public void onCancel() {
        BaseFragment.setClipping(this.outer.fragment, false);
        this.outer.fragment.dismissDialog(this.outer.fragment.loadingDialog);
        if (DebugConfig.Holder.INSTANCE.enabled) {
            AiLog.error("BaseFragment", "use cancel");
        }
        this.outer.fragment.showToast(R.string.txy_clip_cancel);
        ClipManager.Holder.INSTANCE.reset();
    }

    @Override
    public void onSuccess(String str) {
        // Unlike the error and cancel paths, this one does not clear the clipping flag or close
        // the dialog itself; the string goes on to handleClipResult as it is.
        BaseFragment.handleClipResult(this.outer.fragment, str);
        ClipManager.Holder.INSTANCE.reset();
    }
}
