/*
 * Runnable that passes a maximum count to the fragment's progress dialog.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Dialog;

public class BaseFragment$16 implements Runnable {
    public final com.tencent.ocr.sdk.fragment.BaseFragment fragment;
    public final int maxTimes;

    public BaseFragment$16(com.tencent.ocr.sdk.fragment.BaseFragment baseFragment, int i) {
        this.fragment = baseFragment;
        this.maxTimes = i;
    }

    @Override
    public void run() {
        Dialog dialog = this.fragment.progressDialog;
        // The value is applied only while the dialog exists and is on screen; otherwise it is
        // dropped rather than kept for later.
        if (dialog != null && dialog.isShowing()) {
            this.fragment.progressDialog.setMaxTimes(this.maxTimes);
        }
    }
}
