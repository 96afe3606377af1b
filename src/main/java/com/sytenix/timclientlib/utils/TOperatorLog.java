/*
 * Builds operation-log reports and posts them to the log-report endpoint. Callers pass a map keyed
 * by the KEY_ constants to upload. It stamps the current time, turns the content into a string and
 * captures the caller's stack frame. buildParams then wraps all of it, with device and app
 * metadata, into a JSON body. requestLog posts that body, and its callbacks only write the outcome
 * to the local log.
 */
package com.sytenix.timclientlib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.sytenix.timclientlib.common.constans.TUrlConstants;
import com.sytenix.timclientlib.common.enums.TResultCode;
import com.sytenix.timclientlib.common.http.TCallBackUtil;
import com.sytenix.timclientlib.common.http.TOkhttpUtil;
import com.sytenix.timclientlib.manager.TIMBaseManager;
import com.sytenix.timclientlib.model.options.TIMConnectOption;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;

/**
 * 操作日志
 *
 */
public class TOperatorLog {

    public static final String OPERATION_CONNECT = "OPERATION_CONNECT";
    public static final String OPERATION_DISCONNECT = "OPERATION_DISCONNECT";
    /**
     * Map keys that upload reads. Missing keys yield null values, and a null tag means nothing is
     * sent.
     */
    public final static String KEY_TAG = "KEY_TAG";
    public final static String KEY_OPERATION = "KEY_OPERATION";
    public final static String KEY_STEP = "KEY_STEP";
    public final static String KEY_CONTENT = "KEY_CONTENT";

    /**
     * Sends only when tag is a TIMConnectOption; any other tag, including null, is silently
     * ignored. The option also supplies the report time and the optional appId and userId.
     */
    private static void buildParams(Object tag, long excuteTime, Object operation, Object step, Object runtimeInfo, String content) {

        if (tag instanceof TIMConnectOption) {
            TIMConnectOption option = (TIMConnectOption) tag;
            TIMBaseManager manager = TIMBaseManager.getInstance();
            String timeMillis = (String) option.getTag("TIM_KEY_TIME_MILLIS");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tag", timeMillis);
                jsonObject.put("startTime", formatTime(Long.parseLong(timeMillis)));
                jsonObject.put("excuteTime", formatTime(excuteTime));
                jsonObject.put("operation", operation);
                jsonObject.put("step", step);
                jsonObject.put("runtimeInfo", runtimeInfo);
                jsonObject.put("content", content);
                String strJson = jsonObject.toString();
                // For example, a report time of 1700000000000 gives
                // "<apiUrl><LOG_REPORT>?reportTime=1700000000000&signature=<hash of
                // '1700000000000IM_SDK_LOG'>". The same timeMillis is also sent as the log's tag.
                String url = String.format("%s?reportTime=%s&signature=%s", manager.getInitOption().getApiUrl() + TUrlConstants.LOG_REPORT, timeMillis, TStringUtils.getSHA256StrJava(timeMillis + "IM_SDK_LOG"));

                JSONObject jsonObjectParams = new JSONObject();
                jsonObjectParams.put("deviceId", TGetDeviceId.getDeviceId(manager.getContext()));
                jsonObjectParams.put("sdkVersion", "1.2.30");
                jsonObjectParams.put("os", "android");
                jsonObjectParams.put("osVersion", TSystemUtil.getSystemVersion());
                jsonObjectParams.put("deviceType", TSystemUtil.getDeviceBrand() + "_" + TSystemUtil.getSystemModel());
                // Explicit values from the init option win; otherwise the version and name are
                // read from the application context.
                jsonObjectParams.put("appVersion", TStringUtils.isNotEmpty(manager.getInitOption().getAppVersion()) ? manager.getInitOption().getAppVersion() : TCommonUtils.getVersionName(manager.getContext().getApplicationContext()));
                jsonObjectParams.put("appName", TStringUtils.isNotEmpty(manager.getInitOption().getAppName()) ? manager.getInitOption().getAppName() : TCommonUtils.getAppName(manager.getContext().getApplicationContext()));
                // The inner log object is embedded as a JSON string, not as a nested object, so
                // the receiver must parse it twice.
                jsonObjectParams.put("log", strJson);

                // appId and userId are added only when non-empty, so the body may lack either key.
                if (!TextUtils.isEmpty(option.getAppId())) {
                    jsonObjectParams.put("appId", option.getAppId());
                }

                if (!TextUtils.isEmpty(option.getUserId())) {
                    jsonObjectParams.put("userId", option.getUserId());
                }
                String info = jsonObjectParams.toString();
                log(info);
                requestLog(url, info);

            } catch (JSONException e) {
                Log.e("TAG", e.toString());
            }

        }
    }

    /**
     * A new formatter is created on each call because SimpleDateFormat is not thread-safe. For
     * example, 0 ms formats as "1970-01-01 00:00:00:000" in a UTC default zone.
     */
    private static String formatTime(long millis) {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        return simpleDate.format(new Date(millis));
    }

    private static void log(String string) {
        TLogUtils.i("operateLog", string);
    }

    private static String processContents() {
        // Index 4 is a fixed depth above this method. The reported frame is correct only while
        // upload calls processContents directly, and an extra wrapper shifts it.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        String className = stackTraceElement.getClassName();
        String[] classNameInfo = className.split("\\.");
        if (classNameInfo.length > 0) {
            className = classNameInfo[classNameInfo.length - 1];
        }

        if (className.contains("$")) {
            className = className.split("\\$")[0];
        }
        // Try-with-resources closes the Formatter after the string is built.
        try (Formatter formatter = new Formatter()) {
            return formatter.format("Thread: %s, %s.%s, (%s.java:%d)",
                    Thread.currentThread().getName(), stackTraceElement.getClassName(), stackTraceElement.getMethodName(), className, stackTraceElement.getLineNumber()).toString();
        }

    }


    private static void requestLog(String url, String json) {
        // The call is asynchronous, and no retry is made.
        TOkhttpUtil.okHttpPostJson(url, json, null, new TCallBackUtil.TCallBackJSONObject() {
            @Override
            public void onResponse(JSONObject response) {
                log("成功：" + response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                log("失败：" + TResultCode.FAILED.getCode() + ", " + String.format(TResultCode.FAILED.getDescription(), e.toString()));
            }
        });
    }

    public static void upload(Map<String, Object> map) {
        long excuteTime = System.currentTimeMillis();
        Object tag = map.get(KEY_TAG);
        Object operation = map.get(KEY_OPERATION);
        Object step = map.get(KEY_STEP);
        Object content = map.get(KEY_CONTENT);

        String contentString = "";
        // A TIMConnectOption is converted to a map before printing. Other objects use toString,
        // and null becomes an empty string.
        if (content instanceof TIMConnectOption) {
            contentString = TStringUtils.getObjectToMapObject(content).toString();
        } else if (content != null) {
            contentString = content.toString();
        }
        // This must be called directly from upload so that the frame index in processContents
        // points at upload's caller.
        String runtimeInfo = processContents();
        buildParams(tag, excuteTime, operation, step, runtimeInfo, contentString);
    }
}
