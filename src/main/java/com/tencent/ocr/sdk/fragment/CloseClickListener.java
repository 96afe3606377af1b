/*
 * Click listener for a close control of an OCR detection fragment. It resets the fragment's state
 * and then closes through ClipHelper using the host activity. This work sits between enter and
 * exit instrumentation calls.
 */
package com.tencent.ocr.sdk.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.ocr.sdk.clip.ClipHelper;

public class CloseClickListener implements View.OnClickListener {
    public final OcrDetectFragment fragment;

    public CloseClickListener(OcrDetectFragment ocrDetectFragment) {
        this.fragment = ocrDetectFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dynatrace click instrumentation: enter
        com.dynatrace.android.callback.a_2.s(view);
        // The finally block makes sure the exit call and click tracking still run when resetState
        // or close throws.
        try {
            this.fragment.resetState();
            ClipHelper.close(this.fragment.getActivity());
        } finally {
            // Dynatrace click instrumentation: exit
            com.dynatrace.android.callback.a_2.t();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
