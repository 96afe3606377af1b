/*
 * Singleton that holds the IM client's setup state and drives login and logout against the HTTP
 * API. init must run first: it stores the context and init options and, once per process, sets up
 * logging and the Realm database. connect checks the credentials, sends a signed login request
 * and, on success, takes the subscribe and publish topics from the response and hands them to
 * TIMMqttManager. It wraps the caller's callback so that errors trigger up to three new login
 * attempts. disconnect and updateDeviceToken reuse the stored connect option and the init option's
 * API URL, so a successful login is expected before they are called.
 */
package com.sytenix.timclientlib.manager;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.sytenix.timclientlib.callback.TConnectResultCallback;
import com.sytenix.timclientlib.callback.TOperationCallback;
import com.sytenix.timclientlib.common.constans.TMessageStatus;
import com.sytenix.timclientlib.common.constans.TUrlConstants;
import com.sytenix.timclientlib.common.enums.TResultCode;
import com.sytenix.timclientlib.common.http.TCallBackUtil;
import com.sytenix.timclientlib.common.http.THttpParameterUtils;
import com.sytenix.timclientlib.common.http.TOkhttpUtil;
import com.sytenix.timclientlib.db.Migration;
import com.sytenix.timclientlib.db.RealmDBManager;
import com.sytenix.timclientlib.listener.TIMConnectStatusListener;
import com.sytenix.timclientlib.listener.TIMNotifyEventListener;
import com.sytenix.timclientlib.listener.TIMReceiveMessageListener;
import com.sytenix.timclientlib.model.options.TIMConnectOption;
import com.sytenix.timclientlib.model.options.TIMInitOption;
import com.sytenix.timclientlib.utils.TCommonUtils;
import com.sytenix.timclientlib.utils.TGetDeviceId;
import com.sytenix.timclientlib.utils.THashUtils;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TNetWorkUtil;
import com.sytenix.timclientlib.utils.TOperatorLog;
import com.sytenix.timclientlib.utils.TStringUtils;
import com.sytenix.timclientlib.utils.TSystemUtil;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;

public class TIMBaseManager {

    /**
     * Set after the first init call so that logging and Realm setup are not repeated; it is never
     * reset.
     */
    private boolean mInitStatus = false;
    private Context mContext;
    private TIMInitOption mInitOption;
    /**
     * Assigned only when a login response reports result 0, so it stays null, or keeps the
     * previous user, until a login succeeds.
     */
    private TIMConnectOption mConnectOption;
    private TIMNotifyEventListener sNotifyEventListener;
    private TIMReceiveMessageListener sReceiveMessageListener;
    private TIMConnectStatusListener sConnectStatusListener;
    private TConnectResultCallback resultCallback;
    /**
     * Counts failed login attempts within one connect call; both connect and a success reset it to
     * 0.
     */
    private int reConnect = 0;

    /**
     * The nested holder class is loaded on first use, so the single instance is created lazily by
     * the class loader.
     */
    public static TIMBaseManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public static class SingletonHolder {
        static TIMBaseManager sInstance = new TIMBaseManager();
    }

    /**
     * 初始化
     */
    public void init(Context context, TIMInitOption initOption) {
        // The options are logged before being stored; a null initOption would likely fail here,
        // before any state changes.
        TLogUtils.i("init initOption:" + TStringUtils.getObjectToMapObject(initOption).toString());
        mContext = context;
        mInitOption = initOption;
        // On repeat calls only the context and options are replaced, and Realm keeps its first
        // configuration. initTLog reads mInitOption, which is why the assignment above comes
        // first.
        if (!mInitStatus) {
            initTLog();
            initRealm();
        }
        mInitStatus = true;
    }



    /**
     * 连接 IM 服务器
     *
     * @param connectOption 登录 TIMConnectOption
     */
    public void connect(final TIMConnectOption connectOption, final TConnectResultCallback tConnectResultCallback) {
        // The parameter checks run in a fixed order (appId, accessToken, userId, then network),
        // and only the first failure is reported, with the field name formatted into the
        // INVALID_PARAMETER description.
        if (TStringUtils.isEmpty(connectOption.getAppId())) {
            tConnectResultCallback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "appId"));
            return;
        }
        if (TStringUtils.isEmpty(connectOption.getAccessToken())) {
            tConnectResultCallback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "accessToken"));
            return;
        }
        if (TStringUtils.isEmpty(connectOption.getUserId())) {
            tConnectResultCallback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "userId"));
            return;
        }
        if (!TNetWorkUtil.isNetworkConnected(TIMBaseManager.getInstance().getContext())) {
            tConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "网络异常"));
            return;
        }
        TLogUtils.i("connect connectOption:" + TStringUtils.getObjectToMapObject(connectOption).toString());
        // Resets the retry budget so that an earlier connect's failures do not count against this
        // one.
        reConnect = 0;
        // The wrapper is stored in a field so the retry path below can pass the same instance back
        // to requestApiLogin and share one counter.
        resultCallback = new TConnectResultCallback() {
            @Override
            public void onSuccess(String params) {
                tConnectResultCallback.onSuccessHandler(params);
                reConnect = 0;
            }

            @Override
            public void onError(int ErrorCode, String ErrorMsg) {

                // Counter trace: the first three errors give reConnect 1, 2 and 3 and each sends a
                // new login. The fourth gives 4, so the caller is told and the counter resets: one
                // initial request plus three retries.
                reConnect++;
                if (reConnect > 3) {
                    tConnectResultCallback.onErrorHandler(ErrorCode, ErrorMsg);
                    reConnect = 0;
                } else {
                    // Stamps the option with the current time before re-logging it, so each retry
                    // entry in the operator log can be told apart.
                    connectOption.setTag("TIM_KEY_TIME_MILLIS", String.valueOf(System.currentTimeMillis()));
                    HashMap<String, Object> map;
                    map = new HashMap<String, Object>();
                    map.put("KEY_TAG", connectOption);
                    map.put("KEY_OPERATION", "OPERATION_CONNECT");
                    map.put("KEY_STEP", "服务重接： " + reConnect);
                    map.put("KEY_CONTENT", connectOption);
                    TOperatorLog.upload(map);
                    TLogUtils.i("start reconnect :" + TStringUtils.getObjectToMapObject(connectOption).toString());
                    // The wrapper is also passed to TIMMqttManager on a successful login, so
                    // errors it reports through this callback count toward the same retry budget.
                    requestApiLogin(connectOption, resultCallback);
                }
            }
        };
        requestApiLogin(connectOption, resultCallback);
    }

    /**
     * 主动退出当前连接
     *
     * @param isReceivePush 下线后是否继续接收推送
     */
    public void disconnect(boolean isReceivePush) {
        // Sends a logout only if a login has stored an option with a user id. Otherwise nothing
        // happens, and MQTT and Realm are left as they are.
        if (getInstance().getConnectOption() != null && !TStringUtils.isEmpty(getInstance().getConnectOption().getUserId())) {
            requestApiLoginOut(isReceivePush);
        }
    }

    /**
     * 校验当前登录状态
     */
    public boolean checkLoginStatus() {
        // True only when MQTT reports connected, both options exist and the stored user id is
        // non-empty. A logout that clears MQTT makes this false even though mConnectOption stays
        // set.
        if (TIMMqttManager.getInstance().isConnectStatus() && getInstance().mConnectOption != null && getInstance().mInitOption != null && TStringUtils.isNotEmpty(getInstance().getConnectOption().getUserId())) {
            return true;
        }
        return false;
    }

    /**
     * Checks only the stored parameters and not the connection, so it can be true after a network
     * drop.
     */
    public boolean checkUserParametersStatus() {
        return getInstance().getConnectOption() != null && !TStringUtils.isEmpty(getInstance().getConnectOption().getAppId()) && !TStringUtils.isEmpty(getInstance().getConnectOption().getUserId());
    }

    public interface OnReceiveMqttMessageListener {
        void onReceived(String message);
    }

    /**
     * 载入本地db
     */
    private void initRealm() {
        TLogUtils.i("init realm");
        // Realm.init must precede building the configuration; setting it as the default lets other
        // code open Realm without passing a configuration.
        Realm.init(mContext);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("tcbusim.realm")
                .schemaVersion(13L)
                .migration(new Migration()) // 创建升级规则。
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .build();
        Realm.setDefaultConfiguration(config);
    }

    private void initTLog() {
        // Sets the global log tag and context, and turns logging on or off from the init option's
        // debug flag.
        new TLogUtils.Builder()
                .setGlobalTag("---TIMSDK---")
                .setContext(mContext)
                .setLogSwitch(mInitOption.isDebug());
    }

    /**
     * 获取 subTopic 列表
     *
     * @param json 登录响应
     */
    private String[] getSubTopics(JSONObject json) {
        // Returns null when result is not 0 or the JSON is malformed, and an empty array when the
        // server sends no topics. The caller treats both as a subscription failure.
        String[] subTopics = null;
        try {
            if (json.getInt("result") == 0) {
                JSONArray topics = json.getJSONObject("data").getJSONArray("subTopics");
                subTopics = new String[topics.length()];
                for (int i = 0; i < topics.length(); i++) {
                    subTopics[i] = topics.getString(i);
                }
            }
        } catch (JSONException e) {
            TLogUtils.e(e.toString());
        }
        return subTopics;
    }

    /**
     * 获取 publishTopic
     *
     * @param json 登录响应
     */
    private String getRandPublishTopic(JSONObject json) {
        // Returns an empty string on a non-zero result or a parse error, and the caller treats
        // that as a failure.
        String pubTopics;
        try {
            if (json.getInt("result") == 0) {
                JSONArray jsonArray = json.getJSONObject("data").getJSONArray("pubTopics");
                String[] topics = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    topics[i] = (String) jsonArray.get(i);
                }
                // All pub topics are registered with THashUtils, and one is then chosen by the
                // user's id. getConnectOption works here only because onResponse stores the option
                // just before calling this method.
                THashUtils.initGateWayServer(topics);
                pubTopics = THashUtils.getGateWayServer(getConnectOption().getUserId());
            } else {
                pubTopics = "";
            }
        } catch (JSONException e) {
            TLogUtils.e(e.toString());
            pubTopics = "";
        }
        return pubTopics;
    }

    private void requestApiLogin(final TIMConnectOption connectOption, final TConnectResultCallback tConnectResultCallback) {
        // Clears the distribution manager's scheduled flush before every attempt, retries
        // included.
        TIMMessageDistributionManager.getInstance().clearScheduleFlush();
        // 登录接口
        Map<String, String> parameters = TStringUtils.getObjectToMap(connectOption);
        // Seconds, not milliseconds: for example, 12,345,678 ms becomes timestamp 12345.
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        String nonce = TCommonUtils.getRand();
        parameters.put("timestamp", String.valueOf(timestamp));
        parameters.put("nonce", nonce);
        // The signature is SHA-256 over appId, userId, timestamp, nonce and the SHA-256 of the
        // access token, joined in that order. The server must join them the same way, so the order
        // cannot change.
        String signature = connectOption.getAppId() + connectOption.getUserId() + timestamp + nonce + TStringUtils.getSHA256StrJava(connectOption.getAccessToken());
        String SHA256StrJava = TStringUtils.getSHA256StrJava(signature);
        parameters.put("signature", SHA256StrJava);
        parameters.put("deviceId", TGetDeviceId.getDeviceId(mContext));
        parameters.put("sdkVersion", "1.2.30");
        parameters.put("osVersion", TSystemUtil.getSystemVersion());
        parameters.put("vendor", "android");
        parameters.put("model", TSystemUtil.getDeviceBrand() + '_' + TSystemUtil.getSystemModel());
        String initOptionUrl = mInitOption.getApiUrl();
        // Drops the last two characters of the configured API URL and puts "v4" in their place.
        // For example, a base ending in "/v1" becomes one ending in "/v4" before the login path is
        // added, so apiUrl must have at least two characters.
        String url = initOptionUrl.substring(0, initOptionUrl.length() - 2) + "v4" + TUrlConstants.USER_LOGIN;
        HashMap<String, Object> map = new HashMap<>();
        map.put("KEY_TAG", connectOption);
        map.put("KEY_OPERATION", "OPERATION_CONNECT");
        map.put("KEY_STEP", "请求接口");
        // The URL and parameters are packed into JSON only for the operator log upload. A
        // JSONException is logged, and the log entry still goes out.
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("params", parameters);
        } catch (JSONException e) {
            Log.e("TAG", e.toString());
        }
        map.put("KEY_CONTENT", json.toString());
        TOperatorLog.upload(map);
        TOkhttpUtil.okHttpPost(url, parameters, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onFailure(Call call, Exception e) {
                // Transport failures are reported to the wrapper, which counts toward the retry
                // limit set in connect.
                tConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject == null) {
                    TLogUtils.i("requestApiLogin:\n" + ", 返回 jsonObject == null");
                    tConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "jsonObject == null"));
                    return;
                }
                try {
                    TLogUtils.i("requestApiLogin:\n" + jsonObject.toString());
                    if (jsonObject.getInt("result") == 0) {
                        // Stored on the singleton before the topic helpers run, because
                        // getRandPublishTopic reads the user id through getConnectOption.
                        getInstance().mConnectOption = connectOption;
                        String[] subTopics = getSubTopics(jsonObject);
                        String publishTopic = getRandPublishTopic(jsonObject);
                        // mqtt连接配置
                        JSONObject configData = jsonObject.getJSONObject("data").getJSONObject("mqtt");
                        // MQTT is started only when there is at least one subscribe topic and a
                        // publish topic; otherwise the error is sent to the wrapper and may cause
                        // a retry.
                        if (subTopics != null && subTopics.length > 0 && TStringUtils.isNotEmpty(publishTopic)) {
                            TIMMqttManager.getInstance().initMqtt(subTopics, publishTopic, configData, tConnectResultCallback);
                        } else {
                            tConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "订阅失败"));
                        }
                        // Runs after a successful result whether or not MQTT setup started, and
                        // marks the stored option as online.
                        TIMMessageDistributionManager.getInstance().initCommonParameters();
                        getInstance().getConnectOption().setOffline(false);
                    } else {
                        // A non-zero result passes the server's description to the error callback.
                        // A missing description field raises JSONException, which is handled
                        // below.
                        tConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), jsonObject.getString("description")));
                    }
                } catch (JSONException e) {
                    // A malformed response, such as a missing data or mqtt object, is reported as
                    // FAILED with the exception text, and this also counts as a retry.
                    tConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                    TLogUtils.e(e.toString());
                }
            }
        });
    }


    private void requestApiLoginOut(final boolean isReceivePush) {
        Map<String, String> parameters = new HashMap<>();
        // Tells the server whether push should continue after going offline. The parameters are
        // signed by THttpParameterUtils and not by the inline scheme used for login.
        parameters.put("isReceivePush", String.valueOf(isReceivePush));
        parameters.put("deviceId", TGetDeviceId.getDeviceId(mContext));
        THttpParameterUtils.generatorSignature(parameters);
        // Uses the configured API URL unchanged, unlike login, which changes the version segment.
        final String url = getInitOption().getApiUrl() + TUrlConstants.USER_LOGIN_OUT;
        HashMap<String, Object> map = new HashMap<>();
        map.put("KEY_TAG", getInstance().getConnectOption());
        map.put("KEY_OPERATION", "OPERATION_DISCONNECT");
        map.put("KEY_STEP", "请求接口");
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("params", parameters);
            // KEY_CONTENT is added only if the JSON was built; otherwise the log entry is uploaded
            // without it.
            map.put("KEY_CONTENT", json.toString());
        } catch (JSONException e) {
            Log.e("TAG", e.toString());
        }
        TOperatorLog.upload(map);
        TOkhttpUtil.okHttpPost(url, parameters, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                if (null != jsonObject) {
                    TLogUtils.i("下线成功:" + jsonObject.toString());
                }
                // Any response, even a null body, counts as logged out. Sending-status entries are
                // cleared, MQTT is closed and the Realm instance is released.
                TMessageStatus.SendingStatus.clear();
                TIMMqttManager.getInstance().disconnectMqtt();
                RealmDBManager.getInstance().closeRealm();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                TLogUtils.e("下线失败:" + e.toString());
                // On a transport failure only MQTT is closed; sending status and Realm are left as
                // they are.
                TIMMqttManager.getInstance().disconnectMqtt();
            }
        });
    }

    public void updateDeviceToken(String deviceToken, TOperationCallback operationCallback) {
        requestApiUpdateDeviceToken(deviceToken, operationCallback);
    }

    /**
     * Needs a stored connect option, which only a successful login sets; with none, the
     * getConnectOption calls below throw before any request goes out.
     */
    private void requestApiUpdateDeviceToken(String deviceToken, final TOperationCallback tOperationCallback) {
        Map<String, String> parameters = new HashMap<>();
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        String nonce = TCommonUtils.getRand();
        parameters.put("timestamp", String.valueOf(timestamp));
        parameters.put("nonce", nonce);
        // Signed the same way as login, from appId, userId, timestamp, nonce and the hashed token,
        // using the stored option.
        String signature = getConnectOption().getAppId() + getConnectOption().getUserId() + timestamp + nonce + TStringUtils.getSHA256StrJava(getConnectOption().getAccessToken());
        String SHA256StrJava = TStringUtils.getSHA256StrJava(signature);
        parameters.put("signature", SHA256StrJava);
        parameters.put("deviceId", TGetDeviceId.getDeviceId(mContext));
        parameters.put("sdkVersion", "1.2.30");
        parameters.put("osVersion", TSystemUtil.getSystemVersion());
        parameters.put("vendor", "android");
        parameters.put("model", TSystemUtil.getDeviceBrand() + '_' + TSystemUtil.getSystemModel());
        parameters.put("deviceToken", deviceToken);
        // After the inline signature is set, the map also goes through
        // THttpParameterUtils.generatorSignature, so both steps apply to the final request.
        THttpParameterUtils.generatorSignature(parameters);
        final String url = getInitOption().getApiUrl() + TUrlConstants.DEVICE_UPDATE;
        TOkhttpUtil.okHttpPost(url, parameters, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // If the response body is missing a field, the JSONException is only logged
                    // and the callback is not called.
                    TLogUtils.i("requestApiUpdateDeviceToken:\n" + jsonObject.toString());
                    if (jsonObject.getInt("result") == 0) {
                        tOperationCallback.onSuccessHandler();
                    } else {
                        tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), jsonObject.getString("description")));
                    }
                } catch (JSONException e) {
                    TLogUtils.e(e.toString());
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
            }
        });
    }

    /**
     * 根据 fileId 转换为文件下载地址
     *
     * @param url 文件url
     */
    public Uri updateFileUri(Uri url) {
        // Only strings starting with "http" (which includes https) that carry a non-empty fileId
        // query value are changed. Other URIs, and null, are returned unchanged.
        if (null != url && url.toString().startsWith("http")) {
            String fileID = TCommonUtils.getUrlValueByName(url.toString(), "fileId");
            if (TStringUtils.isNotEmpty(fileID)) {
                // The fileId is turned into a download URL by THttpParameterUtils, and the rest of
                // the original URI is dropped.
                return Uri.parse(THttpParameterUtils.getDownLoadFileUrlById(fileID));
            }
        }
        return url;
    }

    public void setReceiveMessageListener(TIMReceiveMessageListener receiveMessageListener) {
        // Listeners are held only in these fields and stay null until set. Each setter replaces
        // any earlier listener.
        sReceiveMessageListener = receiveMessageListener;
    }

    public TIMReceiveMessageListener getsReceiveMessageListener() {
        return sReceiveMessageListener;
    }

    public void setTIMNotifyEventListener(TIMNotifyEventListener kFNotifyEventListener) {
        this.sNotifyEventListener = kFNotifyEventListener;
    }

    public TIMNotifyEventListener getNotifyEventListener() {
        return sNotifyEventListener;
    }

    public void setTIMConnectStatusListener(TIMConnectStatusListener kFConnectStatusListener) {
        this.sConnectStatusListener = kFConnectStatusListener;
    }

    public TIMConnectStatusListener getConnectStatusListener() {
        return sConnectStatusListener;
    }

    public TIMInitOption getInitOption() {
        return mInitOption;
    }

    public TIMConnectOption getConnectOption() {
        return mConnectOption;
    }

    public Context getContext() {
        // The context from the most recent init call. It is null before init, which would make
        // connect's network check and device-id lookups fail.
        return mContext;
    }
}
