/*
 * Provides session operations for the client: deleting a session by handing its id to the message
 * distribution manager, reading the session list and the total unread count from the local Realm
 * database, and refreshing sessions from the server. getSessionList only reads local data.
 * getRemoteSessionList posts a signed request and writes any returned sessions into the database,
 * so a caller that wants fresh data calls the remote method first and then reads locally. State
 * shared between these paths lives in TIMBaseManager (connect and init options, event listener)
 * and in RealmDBManager.
 */
package com.sytenix.timclientlib.manager;

import com.sytenix.timclientlib.callback.TConnectResultCallback;
import com.sytenix.timclientlib.callback.TResultCallback;
import com.sytenix.timclientlib.common.constans.TUrlConstants;
import com.sytenix.timclientlib.common.enums.TResultCode;
import com.sytenix.timclientlib.common.http.TCallBackUtil;
import com.sytenix.timclientlib.common.http.THttpParameterUtils;
import com.sytenix.timclientlib.common.http.TOkhttpUtil;
import com.sytenix.timclientlib.db.RealmDBManager;
import com.sytenix.timclientlib.model.bean.TIMSession;
import com.sytenix.timclientlib.model.options.TIMSessionListOption;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;

/**
 * 会话管理：显示，删除，置顶等
 */
public class TIMSessionManager {

    /**
     * The holder class is initialized on first access, so the single instance is created lazily,
     * and class initialization makes that creation happen once.
     */
    public static TIMSessionManager getInstance() {
        return TIMSessionManager.SingletonHolder.sInstance;
    }

    public static class SingletonHolder {
        static TIMSessionManager sInstance = new TIMSessionManager();
    }


    /**
     * 设置指定会话在列表中的优先级（当前为空实现）
     */
    public void setSessionPriority(String sessionId, int sequence, TConnectResultCallback callback) {
    }

    /**
     * 删除会话
     *
     * @param sessionId
     */
    public void deleteSession(String sessionId) {
       // A non-empty id is published for cleanup; an empty or null id is reported to the event
       // listener, if one is registered, as a failed deletion (false).
       if(TStringUtils.isNotEmpty(sessionId)){
           TIMMessageDistributionManager.getInstance().publishCleanSession(sessionId);
       }else if(TIMBaseManager.getInstance().getNotifyEventListener() != null){
           TIMBaseManager.getInstance().getNotifyEventListener().onSessionDelete(sessionId, false);
       }
    }

    public void getSessionList(TIMSessionListOption option, TResultCallback<List<TIMSession>> callback) {
        getLocalSessionList(option, callback);
    }

    public int getTIMTotalUnreadCount(){
        return RealmDBManager.getInstance().queryTotalUnreadCount();
    }

    /**
     * 获取本地会话列表
     */
    private void getLocalSessionList(TIMSessionListOption option, TResultCallback<List<TIMSession>> callback) {
        // When the connection is marked offline, the callback receives a failure saying the
        // account is logged in on another device, and the database is not queried.
        if (TIMBaseManager.getInstance().getConnectOption() != null && TIMBaseManager.getInstance().getConnectOption().isOffline()) {
            callback.onErrorHandler(TResultCode.FAILED.getCode(), "您的IM账号已在其他设备登录");
            return;
        }
        RealmDBManager.getInstance().querySessionList(option, callback);
    }

    /**
     * 获取远程会话列表 调用接口后更新至本地数据库
     */
    public void getRemoteSessionList(TIMSessionListOption option, TResultCallback<List<TIMSession>> tResultCallback) {
        // A null option returns without invoking the callback, so the caller gets no result at
        // all.
        if (option == null) {
            return;
        }
        HashMap params = new HashMap<>();
        final String appId = option.getAppId();
        final String userId = option.getUserId();
        // Fills params with the signature parameters; params is then posted as the request body.
        THttpParameterUtils.generatorSignatureWithoutConnect(appId, userId, option.getAccessToken(), params);
        //接口返回一个json对象
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.SESSION_LIST, params, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onFailure(Call call, Exception e) {
                String message = "SESSION_LIST onFailure:" + e.toString();
                TLogUtils.e(message);
                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), message));
            }

            @Override
            public void onResponse(JSONObject jsonobject) {
                try {
                    if (jsonobject != null) {
                        TLogUtils.i("SESSION_LIST onResponse:" + jsonobject.toString());
                    } else {
                        TLogUtils.e("SESSION_LIST onResponse", "jsonobject == null");
                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "jsonobject == null"));
                        return;
                    }
                    // getInt and getJSONArray throw JSONException when the key is missing; that
                    // lands in the catch below and is reported as a failure.
                    int result = jsonobject.getInt("result");
                    if (result == 0) {
                        JSONArray jsonArray = jsonobject.getJSONArray("data");
                        // An empty array skips the database write but still reports success.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            RealmDBManager.getInstance().tOrUpdateTIMSessionByJsonArray(appId, userId, jsonArray);
                        }
                        // Success always delivers an empty list, because the fetched sessions are
                        // only persisted; results must be read back through getSessionList.
                        tResultCallback.onSuccessHandler(new ArrayList<>());
                    } else {
                        String description;
                        // A non-zero result reports the server's description, or a placeholder
                        // when it is absent, formatted into the generic failure text.
                        if (jsonobject.has("description")) {
                            description = jsonobject.getString("description");
                        } else {
                            description = "no description";
                        }
                        TLogUtils.e("SESSION_LIST onResponse", description);
                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), description));

                    }
                } catch (JSONException e) {
                    TLogUtils.e("SESSION_LIST onResponse", e.getMessage());
                    tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.getMessage()));
                }
            }
        });
    }
}
