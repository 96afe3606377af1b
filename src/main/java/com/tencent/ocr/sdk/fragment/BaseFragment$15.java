/*
 * Runnable that moves the fragment's progress dialog forward by one step, and does nothing unless
 * the dialog exists and is showing. For example, progress 95 with step 10 gives 105, which is
 * clamped to 100 before being shown.
 */
package com.tencent.ocr.sdk.fragment;

import android.widget.ProgressBar;

import com.tencent.ocr.sdk.component.ProgressController;

public class BaseFragment$15 implements Runnable {
    public final BaseFragment this$0;

    public BaseFragment$15(BaseFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void run() {
        if (this.this$0.progressDialog != null && this.this$0.progressDialog.isShowing()) {
            ProgressController progressController = this.this$0.progressDialog;
            // Advance by one step, capped at 100
            if ((progressController.progress += progressController.step) > 100) {
                progressController.progress = 100;
            }
            // The controller's progress value is updated even when its bar is null; the bar only
            // mirrors that value when present.
            ProgressBar progressBar = progressController.progressBar;
            if (progressBar != null) {
                progressBar.setProgress(progressController.progress);
            }
        }

    }
}
