/*
 * Serializes a CardVerificationEntity to JSON with Gson and sends it as the ApplyCardVerification
 * action through OcrUtils.sendRequest, which delivers the result to the supplied listener. Being a
 * Runnable, it can be handed to any executor.
 */
package com.tencent.ocr.sdk.net;

import com.google.gson.Gson;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.ocr.sdk.clip.OcrUtils;
import com.tencent.ocr.sdk.entity.CardVerificationEntity;

public final class CardVerificationTask implements Runnable {
    public final CardVerificationEntity cardRequest;
    public final IJsonDataListener listener;

    public CardVerificationTask(CardVerificationEntity request, IJsonDataListener listener) {
        this.cardRequest = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A new Gson is built on each run, so the task shares no serializer state. A null request
        // serializes to the JSON text null.
        Gson gson = new Gson();
        String bodyJson = gson.toJson(this.cardRequest);
        OcrUtils.sendRequest(bodyJson,
                "ApplyCardVerification", "faceid.tencentcloudapi.com",
                this.listener);
    }
}
