/*
 * Sends a prepared OCR request JSON by HTTPS POST. It first picks a base URL: the first host name,
 * then the second host name if OcrUtils.isHostValid rejects the first, then a fixed IP address if
 * both are rejected. The JSON is wrapped by OcrUtils.buildRequestData, and headers are built from
 * the wrapped body. TXCHttp then sends the request with two retries, host verification against the
 * first host name and a backup IP URL, and returns the response through a JsonResponseListener
 * wrapped around the caller's listener. If a build step throws OcrNetException, the error is only
 * logged, and no request or callback follows.
 */
package com.tencent.ocr.sdk.net;

import android.text.TextUtils;

import com.tencent.could.component.common.ai.eventreport.entry.NetWorkParam;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.could.component.common.ai.net.HttpMethod;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.component.common.ai.net.TXCHttp;
import com.tencent.ocr.sdk.clip.OcrUtils;
import com.tencent.ocr.sdk.utils.SdkLogger;

import java.util.HashMap;

public final class OcrNetRequestTask implements Runnable {

    private static final String NET_TAG = "NetWorkManager";
    private static final String NETWORK_FIRST_HOST_NAME = "ocr.tencentcloudapi.com";
    private static final String NETWORK_SECOND_HOST_NAME = "ocr.ap-guangzhou.tencentcloudapi.com";
    private static final String NETWORK_ORIGINAL_HOST_NAME = "203.0.113.10";
    private static final String NETWORK_PRE_PREFIX = "https://";
    private static final String NET_BACK_SERVER = "https://203.0.113.20";
    private static final int OCR_RETRY_TIME = 2;

    public final String requestJson;

    public final IJsonDataListener listener;

    public OcrNetRequestTask(String requestJson, IJsonDataListener listener) {
        this.requestJson = requestJson;
        this.listener = listener;
    }

    @Override
    public void run() {
        // use main host name first
        String usedDomain = NETWORK_FIRST_HOST_NAME;
        if (!OcrUtils.isHostValid(usedDomain)) {
            // use back host name
            usedDomain = NETWORK_SECOND_HOST_NAME;
            if (!OcrUtils.isHostValid(usedDomain)) {
                // all host error, use ipAddress
                usedDomain = "";
            }
        }
        String baseUrl;
        if (TextUtils.isEmpty(usedDomain)) {
            if (SdkLogger.SdkLoggerHolder.INSTANCE.enabled) {
                AiLog.error(NET_TAG, "all host get error!");
            }
            baseUrl = NETWORK_PRE_PREFIX + NETWORK_ORIGINAL_HOST_NAME;
        } else {
            baseUrl = NETWORK_PRE_PREFIX + usedDomain;
        }
        SdkLogger logger = SdkLogger.SdkLoggerHolder.INSTANCE;
        String msg = "use current url: " + baseUrl;
        if(logger.enabled)
            AiLog.error(NET_TAG, msg);

        String jsonStr = requestJson;
        IJsonDataListener dataListener = listener;
        try {
            // Headers are built from the wrapped body, not the raw request JSON, so these two
            // calls must stay in this order.
            jsonStr = OcrUtils.buildRequestData(jsonStr);
            HashMap<String, String> header;
            header = OcrUtils.buildHeaders(jsonStr);
            // 开始请求
            NetWorkParam param1 = NetWorkParam.NetWorkParamBuilder.newBuilder()
                    .setUrl(baseUrl).setHttpMethod(HttpMethod.POST).setRequestData(jsonStr)
                    .setGzip(false).setRequestHeaders(header).setRetryTimes(OCR_RETRY_TIME)
                    .setHttpsVerifyHost(NETWORK_FIRST_HOST_NAME)
                    .setBackUpIpStringUrl(NET_BACK_SERVER)
                    .createNetWorkParam();
            // The caller's listener is wrapped before TXCHttp receives it. The parameters above
            // verify HTTPS against the first host name in every case, including when the URL uses
            // the second host or the IP address.
            JsonResponseListener dataListener1 = new JsonResponseListener(dataListener);
            TXCHttp.sendRequest(param1, dataListener1);
        } catch (OcrNetException exception) {
            logger.log(exception.getMessage());
        }
    }
}
