/*
 * Handles a tap on the detect screen's back view. It logs at error level when the SDK logger is
 * enabled, stops capture on the owning fragment, then calls OcrUtils.release with the fragment's
 * activity. The finally block runs the closing tracking calls even if stopping or release throws.
 */
package com.tencent.ocr.sdk.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.clip.OcrUtils;
import com.tencent.ocr.sdk.utils.SdkLogger;

public class BackClickListener implements View.OnClickListener {
    public final OcrDetectFragment fragment;

    public BackClickListener(OcrDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        com.dynatrace.android.callback.a_2.h(v);

        try {
            if (SdkLogger.SdkLoggerHolder.instance.enabled) {
                AiLog.error("OcrDetectFragment", "click back!");
            }

            // Capture is stopped first, then release gets the activity, which is null if the
            // fragment has already been detached.
            this.fragment.stopCapture();
            OcrUtils.release(this.fragment.getActivity());
        } finally {
            com.dynatrace.android.callback.a_2.i();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }
}
