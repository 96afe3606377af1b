/*
 * Bridges detection events into the fragment's UI and state. Frames go to sendYuvFrame unless
 * autoError is set. Check results set maskView codes: 0 for card not found, 2 for a failed check
 * and 1 for a pass. Timeouts adjust auto detection, end capture with an error dialog when
 * autoState is 1, and report start and end through the SDK manager's EventReporter. Tip updates
 * resolve a string resource by name and write it, possibly extended with a card name, to the mask
 * view.
 */
package com.tencent.ocr.sdk.fragment;

import android.content.Context;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.clip.OcrUtils;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.EventReporter;
import com.tencent.ocr.sdk.common.OcrSdkManager;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.holder.DetectEventListener;
import com.tencent.ocr.sdk.utils.SdkLogger;

import java.util.HashMap;

public class BaseFragment$4 implements DetectEventListener {
    public final BaseFragment this$0;

    public BaseFragment$4(BaseFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void logMessage(String TAG, String message) {
        String msg = "logMessage：" + message;
        if (SdkLogger.SdkLoggerHolder.instance.enabled) {
            AiLog.error(TAG, msg);
        }

    }

    @Override
    public void sendYouTuFrameYuvImage(YuvImage yuvImage) {
        // Once autoError is set by onEventAutoDetectTimeout below, frames are dropped instead of
        // sent.
        if (this.this$0.autoError) {
            if (SdkLogger.SdkLoggerHolder.instance.enabled) {
                AiLog.error("BaseFragment", "is auto error， do not need send image!");
            }

        } else {
            this.this$0.sendYuvFrame(yuvImage);
        }
    }

    @Override
    public void sendTouTuErrorMsg(int code, String sdkOcrError) {
        // Any inner recognition error ends capture before the OcrSdk.InnerOcrError dialog is shown
        // with a localized text.
        this.this$0.stopCapture();
        String errorProgressText = this.this$0.getString(R.string.txt_inner_sdk_ocr);
        this.this$0.showErrorDialog("OcrSdk.InnerOcrError", errorProgressText);
    }

    @Override
    public void needAskForFocus() {
        // Requests are ignored while a focus is already in progress. setFocusing marks the
        // fragment busy before doFocus starts, so repeated requests do not stack.
        if (this.this$0.cameraHolder == null || this.this$0.focusing) {
            Log.d("BaseFragment", "cameraHolder is null or is Focusing!");
            return;
        }

        Log.d("BaseFragment", "action doFocus");
        BaseFragment.setFocusing(this.this$0, true);
        this.this$0.cameraHolder.doFocus(true);
    }

    @Override
    public void isRstFail() {
        // Only autoState 1 treats a failed result as fatal; in any other state the call does
        // nothing.
        if (this.this$0.autoState == 1) {
            if (SdkLogger.SdkLoggerHolder.instance.enabled) {
                AiLog.error("BaseFragment", "Auto State error, time out!");
            }

            this.this$0.stopCapture();
            String errorProgressText = this.this$0.getString(R.string.txy_auto_mode_time_out_error);
            this.this$0.showErrorDialog("OcrSdk.AutoModeTimeOut", errorProgressText);
        }

    }

    @Override
    public void eventCardNotFound() {
        this.this$0.maskView.setCheckResult(0);
    }

    @Override
    public void eventCheckNoPass() {
        this.this$0.maskView.setCheckResult(2);
    }

    @Override
    public void eventCheckPass() {
        // A pass is not shown once autoError is set, while the not-found and no-pass results are
        // applied unconditionally.
        if (!this.this$0.autoError) {
            this.this$0.maskView.setCheckResult(1);
        }

    }

    @Override
    public void eventTimeoutBegin() {
        // Any non-zero autoState turns auto detection off, while setTimeoutRunning(false) is
        // applied in every case.
        if (this.this$0.autoState != 0) {
            BaseFragment.setAutoDetect(this.this$0, false);
        }

        BaseFragment.setTimeoutRunning(this.this$0, false);
        if (SdkLogger.SdkLoggerHolder.instance.enabled) {
            AiLog.debug("BaseFragment", "eventTimeoutBegin!");
        }

        // A fresh map is built for each event, so each report carries only TimeoutStatus. Nothing
        // is reported when the manager has no EventReporter.
        HashMap<String, Object> params = new HashMap<>();
        params.put("TimeoutStatus", "start");
        EventReporter eventReporter = OcrSdkManager.OcrSdkManagerHolder.instance.eventReporter;
        if (eventReporter != null) {
            eventReporter.report(params);
        }

    }

    @Override
    public void onEventAutoDetectTimeout() {
        // autoError is set first; from then on it blocks frame sending, pass marks and tip updates
        // in this listener.
        this.this$0.autoError = true;
        // In autoState 2 the confirm dialog is dismissed if it exists and the activity is
        // attached. In autoState 1 the same error path as isRstFail runs.
        if (this.this$0.autoState == 2 && this.this$0.getActivity() != null && this.this$0.confirmDialog != null) {
            this.this$0.dismissDialog(this.this$0.confirmDialog);
        }

        if (this.this$0.autoState == 1) {
            if (SdkLogger.SdkLoggerHolder.instance.enabled) {
                AiLog.error("BaseFragment", "Auto State error, time out!");
            }

            this.this$0.stopCapture();
            String errorProgressText = this.this$0.getString(R.string.txy_auto_mode_time_out_error);
            this.this$0.showErrorDialog("OcrSdk.AutoModeTimeOut", errorProgressText);
        }

        if (SdkLogger.SdkLoggerHolder.instance.enabled) {
            AiLog.debug("BaseFragment", "eventTimeoutEnd!");
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("TimeoutStatus", "end");
        EventReporter eventReporter = OcrSdkManager.OcrSdkManagerHolder.instance.eventReporter;
        if (eventReporter != null) {
            eventReporter.report(params);
        }

    }

    @Override
    public void updateUiTips(String defTypeStrName) {
        // The package name comes from the activity, or from getCurrentContext when detached. With
        // neither available, the empty name skips the whole update.
        String appPackageName = "";
        Context currentContext = this.this$0.getActivity();
        if (currentContext != null) {
            appPackageName = currentContext.getPackageName();
        } else {
            currentContext = this.this$0.getCurrentContext();
            if (currentContext != null) {
                appPackageName = currentContext.getPackageName();
            }
        }

        if (!TextUtils.isEmpty(appPackageName)) {
            int resId = this.this$0.getResources().getIdentifier(defTypeStrName, "string", appPackageName);
            // The identifier found by name, which is 0 when getIdentifier finds nothing, is passed
            // through BaseFragment.getStringResId before it is used.
            resId = BaseFragment.getStringResId(this.this$0, resId);
            if (!this.this$0.autoError) {
                String showTips = "";
                OcrSdkManager sdkManagerInstance = OcrSdkManager.OcrSdkManagerHolder.instance;
                // The text is resolved against the SDK manager's context when present, and
                // otherwise against the fragment's resources.
                Context context = sdkManagerInstance.getContext();
                if (context != null) {
                    showTips = context.getString(resId);
                } else {
                    showTips = this.this$0.getResources().getString(resId);
                }

                // For the no-card tip, a non-empty custom getNoCardTips text replaces it outright.
                // Otherwise the card name is appended to the resolved tip: "Card" without a
                // manager context, the OcrUtils.getCardName result when it is non-empty, or a
                // fixed fallback word when it is empty.
                if (resId == R.string.ocr_no_card) {
                    String noCardTips = null;
                    CustomConfigUi customConfigSrc = sdkManagerInstance.customConfigUi;
                    if (customConfigSrc != null && !TextUtils.isEmpty(customConfigSrc.getNoCardTips())) {
                        noCardTips = customConfigSrc.getNoCardTips();
                    } else {
                        OcrType ocrType = sdkManagerInstance.getOcrType();
                        Context appContext = sdkManagerInstance.getContext();
                        String cardName;
                        if (appContext == null) {
                            cardName = "Card";
                        } else {
                            cardName = OcrUtils.getCardName(appContext, ocrType);
                            if (TextUtils.isEmpty(cardName)) {
                                cardName = "证件";
                            }
                        }

                        noCardTips = showTips + cardName;
                    }

                    showTips = noCardTips;
                }

                this.this$0.maskView.setMaskTips(showTips);
            }

        }
    }
}
