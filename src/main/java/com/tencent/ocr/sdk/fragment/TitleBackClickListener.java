/*
 * Handles a tap on the title bar's back button. It stops capture on the owning fragment and calls
 * OcrUtils.release with that fragment's activity, without the logging done by BackClickListener.
 * The finally block runs the closing tracking calls even when either step throws.
 */
package com.tencent.ocr.sdk.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.ocr.sdk.clip.OcrUtils;

public class TitleBackClickListener implements View.OnClickListener {
    public final OcrDetectFragment fragment;

    public TitleBackClickListener(OcrDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        com.dynatrace.android.callback.a_2.h(v);

        try {
            this.fragment.stopCapture();
            OcrUtils.release(this.fragment.getActivity());
        } finally {
            com.dynatrace.android.callback.a_2.i();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }
}
