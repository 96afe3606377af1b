/*
 * Runnable that puts a new result callback, the active flag and the picked Uri on the shared clip
 * manager, then opens ClipImageActivity from the given activity.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.ocr.sdk.clip.ClipImageActivity;
import com.tencent.ocr.sdk.clip.ClipManager;

public class BaseFragment$12 implements Runnable {
    public final BaseFragment fragment;
    public final Uri uri;
    public final Activity activity;

    public BaseFragment$12(BaseFragment fragment, Uri uri, Activity activity) {
        this.fragment = fragment;
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    public void run() {
        ClipManager instance = ClipManager.Holder.INSTANCE;
        // These values are set before startActivity, so they are in place when the clip screen
        // opens; a later run overwrites them.
        instance.callback = new BaseFragment$12$1(this);
        Uri uri = this.uri;
        instance.active = true;
        instance.uri = uri;

        this.activity.startActivity(new Intent(this.activity, ClipImageActivity.class));
    }
}
