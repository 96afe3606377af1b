package com.sytenix.timclientlib.db;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sytenix.timclientlib.callback.TMessageHistoryCallback;
import com.sytenix.timclientlib.callback.TResultCallback;
import com.sytenix.timclientlib.callback.TSendMessageCallback;
import com.sytenix.timclientlib.common.constans.TMessageStatus;
import com.sytenix.timclientlib.common.enums.TResultCode;
import com.sytenix.timclientlib.db.models.RTIMContactModel;
import com.sytenix.timclientlib.db.models.RTIMGroupMemberModel;
import com.sytenix.timclientlib.db.models.RTIMGroupModel;
import com.sytenix.timclientlib.db.models.RTIMMessageModel;
import com.sytenix.timclientlib.db.models.RTIMSessionModel;
import com.sytenix.timclientlib.db.models.RTIMUserModel;
import com.sytenix.timclientlib.manager.TIMBaseManager;
import com.sytenix.timclientlib.manager.TIMMessageDistributionManager;
import com.sytenix.timclientlib.manager.TIMMessageManager;
import com.sytenix.timclientlib.model.bean.TIMContact;
import com.sytenix.timclientlib.model.bean.TIMGroup;
import com.sytenix.timclientlib.model.bean.TIMGroupMember;
import com.sytenix.timclientlib.model.bean.TIMMesageContent;
import com.sytenix.timclientlib.model.bean.TIMMessage;
import com.sytenix.timclientlib.model.bean.TIMSession;
import com.sytenix.timclientlib.model.bean.TIMUser;
import com.sytenix.timclientlib.model.message.ImageMessage;
import com.sytenix.timclientlib.model.message.PrivateMessage;
import com.sytenix.timclientlib.model.message.VideoMessage;
import com.sytenix.timclientlib.model.options.TIMConnectOption;
import com.sytenix.timclientlib.model.options.TIMContactListOption;
import com.sytenix.timclientlib.model.options.TIMMessageHistoryOption;
import com.sytenix.timclientlib.model.options.TIMMessageSendOption;
import com.sytenix.timclientlib.model.options.TIMSessionListOption;
import com.sytenix.timclientlib.utils.TJsonObjUtils;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TStringUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.OrderedRealmCollectionSnapshot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealmDBManager {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private Realm mRealm;

    public static RealmDBManager getInstance() {
        return RealmDBManager.SingletonHolder.sInstance;
    }


    public void initRealm() throws Exception {
        mRealm = Realm.getDefaultInstance();
    }

    public void closeRealm(){
        Realm realm = Realm.getDefaultInstance();
        if (realm != null && !realm.isClosed()){
            realm.close();
        }
    }

    //会话query start ==============================================================================

    public void querySessionList(TIMSessionListOption sessionListOptions, TResultCallback<List<TIMSession>> resultCallback) {
        final Realm mRealm = Realm.getDefaultInstance();
        if(mRealm == null ||mRealm.isClosed()){
            return ;
        }
        mRealm.beginTransaction();
        if (TIMBaseManager.getInstance().getConnectOption() != null) {
            RealmResults<RTIMSessionModel> rtimSessionModelRealmResults = mRealm.where(RTIMSessionModel.class)
                    .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                    .equalTo("userId", TIMBaseManager.getInstance().getConnectOption().getUserId())
                    .sort("sendTime", Sort.DESCENDING)
                    .findAll();
            List<RTIMSessionModel> rtimSessionModelList = mRealm.copyFromRealm(rtimSessionModelRealmResults);
            if (rtimSessionModelList.size() > 0) {
                int startIndex = sessionListOptions.getPage() * sessionListOptions.getSize();
                int endIndex = 0;
                if (startIndex < rtimSessionModelList.size() && rtimSessionModelList.size() - startIndex > sessionListOptions.getSize()) {
                    endIndex = startIndex + sessionListOptions.getSize();
                } else if (rtimSessionModelList.size() < startIndex) {
                    mRealm.commitTransaction();
                    resultCallback.onSuccessHandler(new ArrayList<TIMSession>());
                    return;
                } else {
                    endIndex = rtimSessionModelList.size();
                }
                List<RTIMSessionModel> subListResult = rtimSessionModelList.subList(startIndex, endIndex);
                List<RTIMSessionModel> remmovedList = new ArrayList<>();
                for (RTIMSessionModel sessionModel: subListResult) {
                    if (sessionModel.getSessionType() == 2 && sessionModel.getUserId().startsWith("CBW_CHAT")
                            && TextUtils.isEmpty(sessionModel.getLatestMessage())) {
                        remmovedList.add(sessionModel);
                        TLogUtils.d( "=================有空会话哦===========") ;
                    }
                }
                subListResult.removeAll(remmovedList);
                resultCallback.onSuccessHandler(TJsonObjUtils
                        .getTIMSessionListByRModels(subListResult));
            } else {
                resultCallback.onSuccess(new ArrayList<TIMSession>());
            }
        } else {
            resultCallback.onSuccess(new ArrayList<TIMSession>());
        }
        mRealm.commitTransaction();
    }

    //会话query end   ==============================================================================

    //h会话insert&update start ==============================================================================

    // 查询未读消息总数
    public int queryTotalUnreadCount() {
        Number count = null;
        if (TIMBaseManager.getInstance().getConnectOption() != null){
            count = Realm.getDefaultInstance().where(RTIMSessionModel.class)
                            .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                            .equalTo("userId", TIMBaseManager.getInstance().getConnectOption().getUserId())
                            .sum("unreadCount");
        }
        return count != null ? count.intValue() : 0;
    }

    public void insertOrUpdateTIMSessionByGroup(JSONObject jsonObject, boolean isSend) {
        if (jsonObject != null) {
            try {
                final String targetId = jsonObject.has("groupId") ? jsonObject.getString("groupId") : null;
                if (targetId == null) {
                    return;
                }
                TIMConnectOption connectOption = TIMBaseManager.getInstance().getConnectOption();
                final String userId = connectOption.getUserId();
                final String appId = connectOption.getAppId();
                if (jsonObject.has("type") && jsonObject.getString("type").equals("private")) {
                    //不处理
                    return;
                } else {
                    final RTIMSessionModel rtimSessionModel = new RTIMSessionModel();
                    rtimSessionModel.setTargetId(targetId);
                    rtimSessionModel.setAppId(appId);
                    rtimSessionModel.setUserId(userId);
                    rtimSessionModel.setSessionType(2);
                    final Realm mRealm = Realm.getDefaultInstance();

                    TIMMessageManager.getInstance().syncSessionList(rtimSessionModel.getTargetId(), true);
                    insertOrUpdateTIMSession(appId, userId, mRealm, rtimSessionModel, isSend, true, "", 0L);
                    callbackTotalUnreadCountListener();
                }
            } catch (Exception e) {
                TLogUtils.e("insertOrUpdateTIMSessionByMessage error:" + e.toString());
            }
        }
    }

    public void insertOrUpdateTIMSessionByMessage(final JSONObject jsonObject, final boolean needCallBack,
                                                  final boolean isInit) {
        if (jsonObject != null) {
            try {

                if (!isInit && jsonObject.has("type") && jsonObject.getString("type").equals("private")) {
                    //不处理
                    return;
                }

                TIMConnectOption connectOption = TIMBaseManager.getInstance().getConnectOption();
                final String userId = connectOption.getUserId();
                final String appId = connectOption.getAppId();
                final RTIMSessionModel rtimSessionModel = TJsonObjUtils.parseMessageJobToRTIMSessionModel(jsonObject);
                if (rtimSessionModel == null) {
                    return;
                }
                final Realm mRealm = Realm.getDefaultInstance();
                RTIMSessionModel lastSession = mRealm.where(RTIMSessionModel.class)
                                .equalTo("appId", appId)
                                .equalTo("targetId", rtimSessionModel.getTargetId())
                                .equalTo("userId", userId).findFirst();
                insertOrUpdateTIMSessionByMessageEnd(jsonObject, needCallBack,
                        isInit,false, lastSession, rtimSessionModel, appId, userId, mRealm);
            } catch (Exception e) {
                TLogUtils.e("insertOrUpdateTIMSessionByMessage error:" + e.toString());
            }
        }
    }

    private void insertOrUpdateTIMSessionByMessageEnd(JSONObject jsonObject, boolean needCallBack, boolean isInit, boolean callBackStatus,
                                                     RTIMSessionModel lastSession, RTIMSessionModel currentSession, String appId,
                                                     String userId, Realm mRealm) {
        if (lastSession != null) {
            if (TStringUtils.isEmpty(currentSession.getAt()) && TStringUtils.isNotEmpty(lastSession.getAt())) {
                currentSession.setAt(lastSession.getAt());
            }
            if (lastSession.getSendTime() <= currentSession.getSendTime()) {
                boolean currentIsLatest = shouldUpdateMessage(jsonObject, lastSession, isInit);
                String lastMessageDesc = currentIsLatest ? lastSession.getLastMessageDesc() : currentSession.getLastMessageDesc();
                long sendTime = currentIsLatest ? lastSession.getSendTime() : currentSession.getSendTime();
                int messageStatus = currentIsLatest ? lastSession.getMessageStatus() : currentSession.getMessageStatus();
                if (messageStatus == 4) {
                    lastMessageDesc = "一条消息被撤回";
                }
                boolean isEmptyMessage = isInit;
                insertOrUpdateTIMSession(appId, userId, mRealm, currentSession, needCallBack, isEmptyMessage, lastMessageDesc, sendTime);
                callBackStatus = true;
            }
        } else {
            // 本地不存在的会话需要找服务器获取
            TIMMessageManager.getInstance().syncSessionList(currentSession.getTargetId(), true);
            insertOrUpdateTIMSession(appId, userId, mRealm, currentSession, needCallBack, isInit,"", 0L);
            callBackStatus = true;
        }
        if (callBackStatus) {
            callbackTotalUnreadCountListener();
        }
    }

    public void tOrUpdateTIMSessionByJsonArray(String appId, String userId, JSONArray jsonArr) {
        final Realm mRealm = Realm.getDefaultInstance();
        if (mRealm == null ||mRealm.isClosed()){
            return;
        }
        mRealm.beginTransaction();
        RealmResults<RTIMSessionModel> rtimSessionModelRealmResults = mRealm.where(RTIMSessionModel.class)
                .equalTo("appId", appId)
                .equalTo("userId", userId)
                .sort("sendTime", Sort.DESCENDING)
                .findAll();
        List<RTIMSessionModel> rtimSessionModels = mRealm.copyFromRealm(rtimSessionModelRealmResults);
        Map<String, RTIMSessionModel> existsSessions = new HashMap<>();
        for (int i=0; i < rtimSessionModels.size(); i++) {
            existsSessions.put(rtimSessionModels.get(i).getTargetId(), rtimSessionModels.get(i));
        }
        mRealm.commitTransaction();
        clearLocalSession();
        for (int i = 0; i < jsonArr.length(); i++) {
            try {
                tOrUpdateTIMSessionByJsonArrayEnd(TJsonObjUtils
                                .parseJsonObjToRTIMSessionModel(jsonArr.getJSONObject(i)),
                        existsSessions, appId, userId, mRealm);
            } catch (Exception e) {
                TLogUtils.e("save session obj to local error:" + e.toString());
            }
        }
        callbackTotalUnreadCountListener();
    }

    private void tOrUpdateTIMSessionByJsonArrayEnd(RTIMSessionModel currentSession,
                                                  Map<String, RTIMSessionModel> exsitsSessions, String appId,
                                                  String userId, Realm mRealm){
        if (currentSession != null) {
            if (TextUtils.isEmpty(currentSession.getLastMessageDesc())) {
                RTIMSessionModel existSession = exsitsSessions.get(currentSession.getTargetId());
                RTIMSessionModel finalSession = new RTIMSessionModel(currentSession.getTargetId(),
                                currentSession.getAppId(),
                                currentSession.getUserId(),
                                existSession != null ? existSession.getLastMessageId() : currentSession.getLastMessageId(),
                                existSession != null ? existSession.getLastMessageType() : currentSession.getLastMessageType(),
                                existSession != null ? existSession.getLastMessageDesc() : currentSession.getLastMessageDesc(),
                                existSession != null ? existSession.getLatestMessage() : currentSession.getLatestMessage(),
                                existSession != null ? existSession.getMessageStatus() : currentSession.getMessageStatus(),
                                currentSession.getUnreadCount(),
                                existSession != null ? existSession.getSendTime() : currentSession.getSendTime(),
                                        currentSession.getSessionType(),
                                        currentSession.getAt()
                        );
                insertOrUpdateTIMSession(appId, userId,
                        mRealm, finalSession, false, true, "", 0L);
            } else {
                insertOrUpdateTIMSession(appId, userId,
                        mRealm, currentSession, false, true, "", 0L);
            }
        }
    }


    public void insertOrUpdateTIMSessionByJsonArray(String appId, String userId, JSONArray jsonArr) {
        final Realm mRealm = Realm.getDefaultInstance();
        if (mRealm == null ||mRealm.isClosed()){
            return;
        }
        for (int i = 0; i < jsonArr.length(); i++) {
            try {
                insertOrUpdateTIMSession(appId, userId,
                        mRealm, TJsonObjUtils.parseJsonObjToRTIMSessionModel(jsonArr.getJSONObject(i)), false, true, "", 0L);
            } catch (Exception e) {
                TLogUtils.e("save session obj to local error:" + e.toString());
            }
        }
        callbackTotalUnreadCountListener();
    }

    public TIMMessage queryTIMMessageByMsgJson(JSONObject msgObj) {
        try {
            String appId = msgObj.getString("appId");
            String msgId = msgObj.getString("msgId");
            String messageUUID = msgObj.getString("messageUUID");
            String senderId = msgObj.getString("senderId");
            String receiverId = msgObj.getString("receiverId");
            return TJsonObjUtils.getTIMMessageByRModel(Realm.getDefaultInstance()
                    .where(RTIMMessageModel.class)
                    .equalTo("appId", appId)
                    .equalTo("msgId", msgId)
                    .equalTo("messageUUID", messageUUID)
                    .equalTo("senderId", senderId)
                    .equalTo("receiverId", receiverId).findFirst());
        } catch (Exception e) {
            TLogUtils.e(e.toString());
        }
        return null;
    }

    public JSONObject insertOrUpdateTIMMessage(final JSONObject msgObj, boolean isNeedReceived) {
        if (msgObj == null) {
            TLogUtils.e("save or update timmessage failed！jsonObject is null ");
            return null;
        }
        try {
            if (isPrivateMessage(msgObj)) {
                return new JSONObject();
            }

            if (isTextMessage(msgObj)) {
                updateTextContent(msgObj);
            }

            setDefaultValues(msgObj);

            if (isReceivedMessage(msgObj, isNeedReceived)) {
                TIMMessage existMessage = queryTIMMessageByMsgJson(msgObj);
                if (existMessage != null) {
                    TLogUtils.i("查询结果:" + msgObj.getString("msgId") + "===" + existMessage.toString());
                    return null;
                }
                TLogUtils.i("查询结果:" + msgObj.getString("msgId") + "=== null");
            }

            updateMessageStatus(msgObj);

            final Realm mRealm = Realm.getDefaultInstance();
            mRealm.beginTransaction();
            mRealm.createOrUpdateObjectFromJson(RTIMMessageModel.class, msgObj);
            mRealm.commitTransaction();
            msgObj.remove("textContent");
        } catch (JSONException e) {
            TLogUtils.e("save or update timmessage failed: " + e.toString());
            return null;
        }
        return msgObj;
    }

    public JSONObject insertOrUpdateTIMMessage(final String msgObjStr, TIMMessageSendOption messageSendOptions,
                                               final TSendMessageCallback messageCallback) {
        try {
            JSONObject msgObj = new JSONObject(msgObjStr);
            final String type = msgObj.getString("type");
            if (type.equals("text")) {
                String content = msgObj.getString("content");
                JSONObject j = new JSONObject(content);
                String textContent = j.getString("content");
                msgObj.put("textContent", textContent);
            }
            if (!msgObj.has("appId") || TStringUtils.isEmpty(msgObj.getString("appId"))) {
                msgObj.put("appId", TIMBaseManager.getInstance().getConnectOption().getAppId());
            }
            if (!msgObj.has("messageUUID") || TStringUtils.isEmpty(msgObj.getString("messageUUID"))) {
                msgObj.put("messageUUID", UUID.randomUUID().toString());
            }
            if (!msgObj.has("sendTime")) {
                msgObj.put("sendTime", System.currentTimeMillis());
            }
            if (!msgObj.has("createTime")) {
                msgObj.put("createTime", System.currentTimeMillis());
            }

            final JSONObject finalJsonObject = msgObj;

            Realm mRealm = Realm.getDefaultInstance();
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // 这段代码会在一个事务中被运行。
                    RTIMMessageModel rmsg = realm.createOrUpdateObjectFromJson(RTIMMessageModel.class, finalJsonObject.toString());
                    try {
                        sendMessageCallbackMap.put(finalJsonObject.getString("messageUUID"), messageCallback);
                    } catch (JSONException e) {
                        Log.e("TAG", e.toString());
                    }
                }
            });
            JSONObject finallyLastMessageJsonObj = TJsonObjUtils.generatePushPayload(messageSendOptions.getPushOption(), msgObj);
            if (finallyLastMessageJsonObj.has("textContent")) {
                finallyLastMessageJsonObj.remove("textContent");
            }
            TIMMessage message = TJsonObjUtils.parseJsonObjToTIMMessage(finallyLastMessageJsonObj);
            if (message!=null && message.getContent() instanceof PrivateMessage) {
                if(!TIMMessageDistributionManager.iNotNeedMessageByPrivateMessage((PrivateMessage) message.getContent())) {
                    insertOrUpdateTIMSessionByMessage(finallyLastMessageJsonObj, false, true);
                    TLogUtils.d("insertOrUpdateTIMSessionByMessage jsonObjectStr =" + msgObjStr);
                }
            } else {
                insertOrUpdateTIMSessionByMessage(finallyLastMessageJsonObj, false, true);
                TLogUtils.d("insertOrUpdateTIMSessionByMessage jsonObjectStr =" + msgObjStr);
            }
            return finallyLastMessageJsonObj;
        } catch (JSONException e) {
            TLogUtils.e("save or update timmessage failed :" + e.toString());
        }
        return null;
    }

    //h会话insert&update end   ==============================================================================


    //s消息query start ==============================================================================


    public void queryHistoryMessageList(final TIMMessageHistoryOption messageHistoryOptions,
                                        final TMessageHistoryCallback messageCallback) {
        final Realm mRealm = Realm.getDefaultInstance();
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        //排除撤回的消息
                        RealmQuery<RTIMMessageModel> realmQuery = getQueryMessageSql(messageHistoryOptions.getTargetId());

                        String messageType = messageHistoryOptions.getType();
                        if (!TextUtils.isEmpty(messageType)) {
                            realmQuery.equalTo("type", messageType);
                        }

                        boolean searchUp = TStringUtils.isNotEmpty(messageHistoryOptions.getMessageId())
                                && "up".equals(messageHistoryOptions.getSearchDirection());
                        Sort sortOrder = searchUp ? Sort.ASCENDING : Sort.DESCENDING;
                        realmQuery = realmQuery.sort(new String[]{"sendTime", "msgId"},
                                        new Sort[]{sortOrder, sortOrder})
                                        .lessThan("localStatus", 5)
                                        .limit(messageHistoryOptions.getLimit());

                        long timeFlag = 0l;
                        if (TStringUtils.isNotEmpty(messageHistoryOptions.getMessageId())) {
                            RTIMMessageModel tmpMessage = realm.where(RTIMMessageModel.class)
                                    .equalTo("msgId", messageHistoryOptions.getMessageId()).findFirst();
                            if (tmpMessage != null) {
                                timeFlag = tmpMessage.getSendTime();
                            } else {
                                String[] msgIdSplitArray = messageHistoryOptions.getMessageId().split("-");
                                if (msgIdSplitArray.length > 0) {
                                    timeFlag = Long.parseLong(msgIdSplitArray[0]);
                                }
                            }
                        }

                        if (timeFlag > 0) {
                            if ((TStringUtils.isNotEmpty(messageHistoryOptions.getSearchDirection()) &&
                                    messageHistoryOptions.getSearchDirection().equals("up"))) {
                                TLogUtils.d( "================== queryHistoryMessageList 查的是向下的哈") ;
                                realmQuery.greaterThan("sendTime", timeFlag);
                            } else {
                                realmQuery.lessThan("sendTime", timeFlag);
                            }
                        }
                        RealmResults<RTIMMessageModel> results = realmQuery.findAll();

                        if (results != null) {
                            List<RTIMMessageModel> rmsgsList = mRealm.copyFromRealm(results);
                            if (searchUp) {
                                Collections.reverse(rmsgsList);
                            }
                            List<TIMMessage> messageList = new ArrayList<>();
                            for (int i = 0; i < rmsgsList.size(); i++) {
                                TIMMessage message = TJsonObjUtils
                                        .getTIMMessageByRModel(rmsgsList.get(i));
                                changeMessageState(message);
                                messageList.add(message);
                            }
                            messageCallback.onSuccessHandler(messageList);
                        } else {
                            messageCallback.onErrorHandler(TResultCode.FAILED.getCode(),
                                    String.format(TResultCode.FAILED.getDescription(), "没有数据了"));
                        }
                    } catch (Exception e) {
                        TLogUtils.e("get local message history error:" + e.toString());
                        messageCallback.onErrorHandler(TResultCode.FAILED.getCode(),
                                String.format(TResultCode.FAILED.getDescription(), e.toString()));
                    }
                }
            });
        }
    }

    private RealmQuery<RTIMMessageModel> getQueryMessageSql(String targetId) {
        RealmQuery<RTIMMessageModel> realmQuery = Realm.getDefaultInstance()
                .where(RTIMMessageModel.class)
                .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                .beginGroup()
                //查询所有自己跟当前聊天对象的自己发的消息
                .beginGroup()
                .equalTo("senderId", TIMBaseManager.getInstance().getConnectOption().getUserId())
                .equalTo("receiverId", targetId)
                .equalTo("msgFrom", 1)
                .notEqualTo("type", "private")
                .endGroup()
                .or()
                //查询所有自己跟当前聊天对象相关的相互发的消息
                .beginGroup()
                .equalTo("receiverId", TIMBaseManager.getInstance().getConnectOption().getUserId())
                .equalTo("senderId", targetId)
                .equalTo("msgFrom", 1)
                .notEqualTo("type", "private")
                .endGroup()
                .or()
                .beginGroup()
                //查询所有自己跟当前聊天对象相关的相互发的其他消息（非私有消息）
                .beginGroup()
                .equalTo("receiverId", targetId)
                .equalTo("msgFrom", 2)
                .notEqualTo("type", "private")
                //////获取 status != -1 && status != 0 && status != -2的消息
                .notEqualTo("status", -1)
                .notEqualTo("status", 0)
                .notEqualTo("status", -2)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("receiverId", targetId)
                .equalTo("msgFrom", 2)
                .equalTo("senderId", TIMBaseManager.getInstance().getConnectOption().getUserId())
                .beginGroup()
                .equalTo("status", -1)
                .or()
                .equalTo("status", 0)
                .or()
                .equalTo("status", -2)
                .endGroup()
                .notEqualTo("type", "private")
                .endGroup()
                .endGroup().endGroup();
        return realmQuery;
    }

    public void queryUserInfo(String userId, TResultCallback<TIMUser> resultCallback) {
        RTIMUserModel rtimUserModel = Realm.getDefaultInstance()
                        .where(RTIMUserModel.class)
                        .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                        .equalTo("userId", userId).findFirst();
        if(rtimUserModel != null){
            resultCallback.onSuccess(TJsonObjUtils.getTIMUserByModel(rtimUserModel));
        } else {
            resultCallback.onErrorHandler(-1,"未找到该用户，请联网查看");
        }
    }



    //消息query end   ==============================================================================




    //取消发送回调 start ==============================================================================

    private Map<String, TSendMessageCallback> sendMessageCallbackMap = new HashMap<>();

    public void updateMessageStatus(final String messageUUID, final String msgId, final int setStatus) {
        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm mRealm) {
                //修改状态
                RTIMMessageModel rmsg = mRealm.where(RTIMMessageModel.class)
                        .equalTo("messageUUID", messageUUID)
                        .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                        .findFirst();

                if (rmsg != null && TStringUtils.isNotEmpty(msgId)) {
                    rmsg.setStatus(setStatus);
                    rmsg.setMsgId(msgId);
                } else if (rmsg != null) {
                    rmsg.setStatus(setStatus);
                }

                TSendMessageCallback callback = sendMessageCallbackMap.get(messageUUID);
                if (callback != null && rmsg != null) {
                    TIMMessage finallyMessage = TJsonObjUtils.getTIMMessageByRModel(rmsg);
                    if (rmsg.getStatus() == 1
                            && rmsg.getLocalStatus() < 5) {
                        callback.onSuccessHandler(finallyMessage);
                    } else if (rmsg.getStatus() == -2 ||
                            rmsg.getStatus() == -1) {
                        callback.onErrorHandler(finallyMessage, TResultCode.FAILED.getCode(),
                                String.format(TResultCode.FAILED.getDescription(), "发送失败，请稍后再试"));
                    }
                }
                sendMessageCallbackMap.remove(messageUUID);
                TLogUtils.i("update message messageUUID=" + messageUUID + " setStatus=" + setStatus);
            }
        });
    }

    //取消发送回调 end ==============================================================================


    //工具方法 start ==============================================================================

    private void callbackTotalUnreadCountListener() {
        if (TIMMessageManager.getInstance().getsTIMTotalUnreadCountChangedListener()!= null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int unreadCount = queryTotalUnreadCount();
                    TIMMessageManager.getInstance().getsTIMTotalUnreadCountChangedListener()
                            .onChangedListener(unreadCount);
                }
            });
        }

    }

    private void updateMessageStatus(JSONObject msgObj) throws JSONException {
        if (msgObj.has("status")) {
            int messageStatus = msgObj.getInt("status");
            if (messageStatus == 4) {
                msgObj.remove("content");
            } else if (messageStatus == 8) {
                msgObj.put("status", 1);
            }
        }
    }

    private void setDefaultValues(JSONObject msgObj) throws JSONException {
        if (TStringUtils.isEmpty(msgObj.getString("appId"))) {
            msgObj.put("appId", TIMBaseManager.getInstance().getConnectOption().getAppId());
        }
        if (TStringUtils.isEmpty(msgObj.getString("messageUUID"))) {
            msgObj.put("messageUUID", UUID.randomUUID().toString());
        }
    }

    private String getExtraFromMessageContent(TIMMesageContent messageContent) {
        if (messageContent instanceof ImageMessage) {
            ImageMessage content = (ImageMessage) messageContent;
            return content.getExtra();
        } else if (messageContent instanceof VideoMessage) {
            VideoMessage content = (VideoMessage) messageContent;
            return content.getExtra();
        }
        return "";
    }

    private void changeMessageState(TIMMessage message) {
        if (message.getStatus() == 0) {
            List<TIMMessage> sendingMessageList = TMessageStatus.SendingStatus;
            if (sendingMessageList.size() > 0) {
                for (TIMMessage messageUUID : sendingMessageList) {
                    if (message.getMessageUUID().equals(messageUUID.getMessageUUID())) {
                        message.setStatus(0);
                        break;
                    }
                    message.setStatus(-1);
                }
            } else {
                message.setStatus(-1);
            }
        }
    }

    private boolean isTextMessage(JSONObject msgObj) throws JSONException {
        return msgObj.getString("type").equals("text");
    }

    private void updateTextContent(JSONObject msgObj) throws JSONException {
        String contentStr = msgObj.getString("content");
        JSONObject contentObject = TextUtils.isEmpty(contentStr) ? new JSONObject() : new JSONObject(contentStr);
        if (contentObject.has("content")) {
            msgObj.put("textContent", contentObject.getString("content"));
        }
    }

    private boolean isPrivateMessage(JSONObject msgObj) throws JSONException {
        return msgObj.getString("type").equals("private");
    }

    private boolean isReceivedMessage(JSONObject msgObj, boolean isNeedReceived) throws JSONException {
        return msgObj.has("msgId")
                && TStringUtils.isNotEmpty(msgObj.getString("msgId"))
                && isNeedReceived;
    }

    private RTIMSessionModel querySessionModel(String appId, String userId, String targetId) {
        return Realm.getDefaultInstance().where(RTIMSessionModel.class)
                .equalTo("appId", appId)
                .equalTo("targetId", targetId)
                .equalTo("userId", userId)
                .findFirst();
    }

    private void insertOrUpdateTIMSession(final String appId, final String userId,
                                   final Realm mRealm, RTIMSessionModel rtimSessionModel,
                                   boolean isReceived, boolean isReceivedCallBack, String msgDesc,
                                   long sendTime) {
        if (rtimSessionModel == null) {
            return;
        }
        RTIMSessionModel existSessionModel = querySessionModel(appId, userId, rtimSessionModel.getTargetId());
        mRealm.beginTransaction();
        if (isReceived) {
            if (isReceivedCallBack) {
                if (existSessionModel != null) {
                    rtimSessionModel.setUnreadCount(existSessionModel.getUnreadCount() + 1);
                } else {
                    rtimSessionModel.setUnreadCount(1);
                }
                if (!TextUtils.isEmpty(msgDesc)) {
                    rtimSessionModel.setLastMessageDesc(msgDesc);
                    rtimSessionModel.setSendTime(sendTime);
                }
            } else {
                if (existSessionModel != null) {
                    rtimSessionModel.setUnreadCount(existSessionModel.getUnreadCount());
                } else {
                    rtimSessionModel.setUnreadCount(0);
                }
                rtimSessionModel.setLastMessageDesc(msgDesc);
                rtimSessionModel.setSendTime(sendTime);
            }
        } else {
            if (!isReceivedCallBack && !TextUtils.isEmpty(msgDesc)) {
                rtimSessionModel.setLastMessageDesc(msgDesc);
                rtimSessionModel.setSendTime(sendTime);
            }
        }
        mRealm.insertOrUpdate(rtimSessionModel);
        mRealm.commitTransaction();
    }

    public void clearSessionUnreadCount(String targetId) {
        if (TStringUtils.isNotEmpty(targetId)) {
            Realm.getDefaultInstance().beginTransaction();
            RTIMSessionModel sessionModel =
                    Realm.getDefaultInstance().where(RTIMSessionModel.class)
                            .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                            .equalTo("targetId", targetId)
                            .equalTo("userId", TIMBaseManager.getInstance().getConnectOption().getUserId())
                            .findFirst();
            boolean needCallbackUnreadCount = false;
            if (sessionModel != null) {
                sessionModel.setUnreadCount(0);
                needCallbackUnreadCount = true;
            }
            Realm.getDefaultInstance().commitTransaction();
            if (needCallbackUnreadCount) {
                callbackTotalUnreadCountListener();
            }
        }
    }

    public void clearSessionAtMessage(String targetId) {
        if (TStringUtils.isNotEmpty(targetId)) {
            Realm.getDefaultInstance().beginTransaction();
            RTIMSessionModel sessionModel =
                    Realm.getDefaultInstance().where(RTIMSessionModel.class)
                            .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                            .equalTo("targetId", targetId)
                            .equalTo("userId", TIMBaseManager.getInstance().getConnectOption().getUserId())
                            .findFirst();
            if (sessionModel != null) {
                sessionModel.setAt(null);
            }
            Realm.getDefaultInstance().commitTransaction();
        }
    }

    private boolean shouldUpdateMessage(JSONObject jsonObjectStr, RTIMSessionModel model, boolean isNew) {
        try {
            if (getMessageType(jsonObjectStr).equals("private")) {
                return shouldUpdatePrivateMessage(jsonObjectStr, model);
            } else {
                return shouldUpdateAuditMessage(jsonObjectStr, isNew);
            }
        } catch (JSONException e) {
            Log.e("TAG", e.toString());
        }
        return false;
    }

    private String getMessageType(JSONObject jsonObject) throws JSONException {
        return jsonObject.has("messageType") ? jsonObject.getString("messageType") : jsonObject.getString("type");
    }

    private long getMessageId(String msgId) {
        return getMessageIdPart(msgId, 0);
    }

    private long getMessageIds(String msgId) {
        return getMessageIdPart(msgId, 1);
    }

    private long getMessageIdPart(String msgId, int partIndex) {
        String[] msgIdSplitArray = msgId.split("-");
        if (msgIdSplitArray.length > partIndex) {
            return Long.parseLong(msgIdSplitArray[partIndex]);
        }
        return 0;
    }

    private boolean shouldUpdatePrivateMessage(JSONObject jsonObjectStr, RTIMSessionModel model) throws JSONException {
        long lastMessageId = getAllMessageId(model);
        String contentStr = jsonObjectStr.getString("content");
        JSONObject contentObj = new JSONObject(contentStr);
        String privatecontent = contentObj.getString("content");
        JSONObject privateContentObj = new JSONObject(privatecontent);


        //取出msgId
        if (privateContentObj.has("msgId")) {
            String messageId = privateContentObj.getString("msgId");
            long messageId2 = getMessageId(messageId);
            if (model.getLastMessageId().equals(messageId)) {
                return false;
            }
            if (messageId2 < lastMessageId) {
                return true;
            } else {
                if (messageId2 == lastMessageId) {
                    long lastMessageId2 = getAllMessageIds(model);
                    if (getMessageIds(messageId) < lastMessageId2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean shouldUpdateAuditMessage(JSONObject jsonObjectStr, boolean isNew) throws JSONException {
        TIMMessage message = TJsonObjUtils.parseJsonObjToTIMMessage(jsonObjectStr);
        TIMMesageContent messageContent = message.getContent();
        String extra = getExtraFromMessageContent(messageContent);

        if (TStringUtils.isNotEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                if ((jsonObject.has("isAuditMessage") && jsonObject.getInt("isAuditMessage") == 1)) {
                    return !isNew;
                }
            } catch (JSONException e) {
                Log.e("TAG", e.toString());
            }
        }
        return false;
    }

    private long getAllMessageId(RTIMSessionModel model) {
        return getMessageIdPart(model.getLastMessageId(), 0);
    }

    private long getAllMessageIds(RTIMSessionModel model) {
        return getMessageIdPart(model.getLastMessageId(), 1);
    }

    //工具方法 end ==============================================================================

    //群组消息 start ==============================================================================


    public void insertOrUpdateTIMGroupByJsonArray(JSONArray jsonArray) {
        Realm mRealm = Realm.getDefaultInstance();
        if(mRealm == null || mRealm.isClosed()){
            return ;
        }
        try {
            mRealm.beginTransaction();
            mRealm.createOrUpdateAllFromJson(RTIMGroupModel.class, jsonArray);
            mRealm.commitTransaction();
        } catch (Exception e) {
            TLogUtils.e("save session obj to local error:" + e.toString());
        }
    }

    public void updateRecallMessage(final String targetId, final String msgId){
        try {
            Realm mRealm = Realm.getDefaultInstance();

            RTIMSessionModel lastSessionModel = mRealm.where(RTIMSessionModel.class)
                    .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                    .equalTo("targetId", targetId)
                    .equalTo("userId", TIMBaseManager.getInstance().getConnectOption().getUserId()).findFirst();
            boolean shouldUpdateLatestMessage  = false;
            if (lastSessionModel != null) {
                if (TStringUtils.isEmpty(lastSessionModel.getLastMessageId())) {
                    shouldUpdateLatestMessage = true;
                } else if (lastSessionModel.getLastMessageId() != null &&
                        lastSessionModel.getLastMessageId().equals(msgId)){
                    shouldUpdateLatestMessage = true;
                }
            }
            if (shouldUpdateLatestMessage) {
                mRealm.beginTransaction();
                lastSessionModel.setLastMessageId(msgId);
                lastSessionModel.setLastMessageDesc("");
                lastSessionModel.setMessageStatus(4);
                mRealm.commitTransaction();
            }
        } catch (Exception e) {
            TLogUtils.e("insertOrUpdateTIMSessionByMessage error:" + e.toString());
        }
    }

    public void updateMessageByContentJsonStr(String group) {
        if(TStringUtils.isNotEmpty(group)) {
            try {
                JSONObject jsonObject = new JSONObject(group);
                String msgId = jsonObject.optString("msgId");
                if (TStringUtils.isNotEmpty(msgId)) {
                    RTIMMessageModel messageModel = Realm.getDefaultInstance().where(RTIMMessageModel.class)
                            .equalTo("msgId", msgId)
                            .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                            .findFirst();
                    String content = jsonObject.optString("content");
                    if (messageModel != null && TStringUtils.isNotEmpty(content)) {
                        Realm.getDefaultInstance().beginTransaction();
                        messageModel.setContent(content);
                        Realm.getDefaultInstance().commitTransaction();
                        if (TIMBaseManager.getInstance().getNotifyEventListener() != null) {
                            TIMMessage finallyMessage = TJsonObjUtils.getTIMMessageByRModel(messageModel);
                            TIMBaseManager.getInstance().getNotifyEventListener().onMessageUpdate(finallyMessage);
                        }
                    }
                }
            } catch (JSONException e) {
                TLogUtils.e(e.toString());
            }
        }
    }

    public void updateMessageByPrivate(TIMMessage message) {
        PrivateMessage privateMsg = (PrivateMessage) message.getContent();
        if(privateMsg != null && !TextUtils.isEmpty(privateMsg.getType())) {
            if (privateMsg.getType().equals("auditMessage")) {
                try {
                    JSONObject jsonObject = new JSONObject(privateMsg.getContent());
                    String msgId = jsonObject.getString("msgId");
                    if (TStringUtils.isNotEmpty(msgId)) {
                        RTIMMessageModel messageModel = Realm.getDefaultInstance().where(RTIMMessageModel.class)
                                .equalTo("msgId", msgId)
                                .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                                .findFirst();
                        if (messageModel != null) {
                            JSONObject content = new JSONObject(messageModel.getContent());
                            if (content.has("extra") && TStringUtils.isNotEmpty(content.getString("extra"))) {
                                JSONObject extraObj = new JSONObject(content.getString("extra"));
                                if (extraObj.has("isAuditMessage") && extraObj.has("auditStatus")) {
                                    extraObj.put("auditStatus", jsonObject.getInt("auditStatus"));
                                    content.put("extra", extraObj.toString());
                                    Realm.getDefaultInstance().beginTransaction();
                                    messageModel.setContent(content.toString());
                                    Realm.getDefaultInstance().commitTransaction();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    TLogUtils.e(e.toString());
                }
            }
        }
    }

    public void insertOrUpdateTIMSessionUnReadMessageCount(final String appId, final String userId, final String targetId, final int unReadMessageCount) {
        if(!TextUtils.isEmpty(targetId)) {
            try {
                Realm mRealm = Realm.getDefaultInstance();
                mRealm.beginTransaction();
                RTIMSessionModel lastRTIMSessionModel = mRealm.where(RTIMSessionModel.class)
                        .equalTo("appId", appId)
                        .equalTo("targetId", targetId)
                        .equalTo("userId", userId).findFirst();
                mRealm.commitTransaction();
                if (lastRTIMSessionModel != null) {
                    mRealm.beginTransaction();
                    lastRTIMSessionModel.setUnreadCount(unReadMessageCount);
                    mRealm.commitTransaction();
                } else {
                    TIMMessageManager.getInstance().syncSessionList(targetId, true);
                    mRealm.beginTransaction();
                    RTIMSessionModel rtimSessionModel = new RTIMSessionModel();
                    rtimSessionModel.setAppId(appId);
                    rtimSessionModel.setUserId(userId);
                    rtimSessionModel.setTargetId(targetId);
                    rtimSessionModel.setUnreadCount(unReadMessageCount);
                    mRealm.commitTransaction();
                    insertOrUpdateTIMSession(appId, userId, mRealm, rtimSessionModel, false, true, "", 0L);
                }
                callbackTotalUnreadCountListener();
            } catch (Exception e) {
                TLogUtils.e("insertOrUpdateTIMSessionByMessage error:" + e.toString());
            }
        }
    }

    public void insertOrUpdateTIMGroupByJsonObject(JSONObject jsonObject) {
        try {
            final Realm mRealm = Realm.getDefaultInstance();
            mRealm.beginTransaction();
            mRealm.createOrUpdateObjectFromJson(RTIMGroupModel.class, jsonObject);
            mRealm.commitTransaction();
            insertOrUpdateTIMSessionByGroup(jsonObject, false);
        } catch (Exception e) {
            TLogUtils.e("insertOrUpdateTIMGroupByJsonObject error:" + e.toString());
        }
    }

    public void deleteGroup(final String[] groupIds) {
        Realm mRealm = Realm.getDefaultInstance();
        if (groupIds.length > 0 && mRealm != null && !mRealm.isClosed()) {
            for (String groupId : groupIds) {
                TIMMessageManager.getInstance().syncSessionList(groupId, false);
            }
            mRealm.beginTransaction();
            RealmResults<RTIMGroupModel> rmsgs = mRealm
                    .where(RTIMGroupModel.class)
                    .in("groupId", groupIds)
                    .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                    .findAll();
            if (rmsgs != null) {
                rmsgs.deleteAllFromRealm();
            }

            RealmResults<RTIMSessionModel> sessionMsgs = mRealm
                    .where(RTIMSessionModel.class)
                    .in("targetId", groupIds)
                    .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                    .findAll();
            if (sessionMsgs != null) {
                sessionMsgs.deleteAllFromRealm();
            }

            mRealm.commitTransaction();
        }
    }

    public TIMGroup queryTIMCGroupByGroupId(String groupId) {
        Realm mRealm = Realm.getDefaultInstance();
        if (mRealm != null && !mRealm.isClosed()
                && TIMBaseManager.getInstance().getConnectOption() != null
                && !TStringUtils.isEmpty(TIMBaseManager.getInstance().getConnectOption().getAppId())) {
            RTIMGroupModel rmsg = mRealm.where(RTIMGroupModel.class)
                            .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                            .equalTo("groupId", groupId).findFirst();
            TIMGroup tmsg = TJsonObjUtils.getTIMGroupByModel(rmsg);
            return tmsg;
        }
        return null;
    }

    public void deleteContact(String[] contactUserId) {
        Realm mRealm = Realm.getDefaultInstance();
        if (contactUserId.length > 0 && mRealm != null && !mRealm.isClosed()) {
            mRealm.beginTransaction();
            RealmResults<RTIMContactModel> rmsgs = mRealm.where(RTIMContactModel.class)
                    .in("contactUserId", contactUserId)
                    .equalTo("userId", TIMBaseManager.getInstance().getConnectOption().getUserId())
                    .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                    .findAll();
            if (rmsgs != null) {
                rmsgs.deleteAllFromRealm();
            }

            RealmResults<RTIMSessionModel> sessionMsgs = mRealm.where(RTIMSessionModel.class)
                    .in("targetId", contactUserId)
                    .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                    .findAll();
            if (sessionMsgs != null) {
                sessionMsgs.deleteAllFromRealm();
            }
            mRealm.commitTransaction();
        }
    }

    public RTIMMessageModel queryRTIMMessageModelByMsgId(String msgId) {
        Realm mRealm = Realm.getDefaultInstance();
        if (mRealm != null && !mRealm.isClosed()) {
            RTIMMessageModel rmsg = mRealm.where(RTIMMessageModel.class)
                    .equalTo("msgId", msgId).findFirst();
            return rmsg;
        }
        return null;
    }








    public TIMMessage queryTIMMessageByMsgId(String msgId) {
        Realm mRealm = Realm.getDefaultInstance();
        if (mRealm != null && !mRealm.isClosed()) {
            RTIMMessageModel rmsg = mRealm.where(RTIMMessageModel.class)
                    .equalTo("msgId", msgId).findFirst();
            TIMMessage tmsg = TJsonObjUtils.getTIMMessageByRModel(rmsg);
            return tmsg;
        }
        return null;
    }

    //群组消息 end   ==============================================================================

    //用户信息 start ==============================================================================

    public void insertOrUpdateTIMUserByJsonObject(JSONObject jsonObject) {
        final Realm mRealm = Realm.getDefaultInstance();
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.beginTransaction();
            mRealm.createOrUpdateObjectFromJson(RTIMUserModel.class, jsonObject);
            mRealm.commitTransaction();
            callbackTotalUnreadCountListener();
        }
    }

    //用户信息 end ==============================================================================

    // 联系人start =============================================================================
    public void getContactList(TIMContactListOption contactListOption, TResultCallback<List<TIMContact>> resultCallback) {
        if(Realm.getDefaultInstance() == null || Realm.getDefaultInstance().isClosed()){
            resultCallback.onErrorHandler(TResultCode.FAILED.getCode(),
                    String.format(TResultCode.FAILED.getDescription(), "数据库异常，请稍后再试"));
            return ;
        }
        Realm.getDefaultInstance().beginTransaction();
        RealmResults<RTIMContactModel> RTIMContactRealmResults = Realm.getDefaultInstance().where(RTIMContactModel.class)
                .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                .equalTo("userId", TIMBaseManager.getInstance().getConnectOption().getUserId())
                .sort("alias", Sort.ASCENDING)
                .findAll();
        List<RTIMContactModel> RTIMContactModelList = Realm.getDefaultInstance().copyFromRealm(RTIMContactRealmResults);
        if (RTIMContactModelList.size() > 0) {
            int startIndex = contactListOption.getStart() * contactListOption.getLimit();
            int endIndex = 0;
            if (startIndex < RTIMContactModelList.size() && RTIMContactModelList.size() - startIndex > contactListOption.getLimit()) {
                endIndex = startIndex + contactListOption.getLimit();
            } else if (RTIMContactModelList.size() < startIndex) {
                Realm.getDefaultInstance().commitTransaction();
                resultCallback.onSuccessHandler(new ArrayList<TIMContact>());
                return;
            } else {
                endIndex = RTIMContactModelList.size();
            }
            List<RTIMContactModel> subListResult = RTIMContactModelList.subList(startIndex, endIndex);
            resultCallback.onSuccessHandler(TJsonObjUtils
                    .getTIMContactListByRModels(subListResult));
        } else {
            resultCallback.onSuccess(new ArrayList<TIMContact>());
        }
        Realm.getDefaultInstance().commitTransaction();
    }

    public void insertOrUpdateTIMContact(final String jsonObjectStr){
        Realm mRealm = Realm.getDefaultInstance();
        if(mRealm == null || mRealm.isClosed()){
            return ;
        }
        try {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // 这段代码会在一个事务中被运行。
                    RTIMContactModel rcontact = realm.createOrUpdateObjectFromJson(RTIMContactModel.class, jsonObjectStr);
                }
            });
        }catch (Exception e){
            TLogUtils.e("insertOrUpdateTIMContact error:" + e.toString());
        }
    }

    public TIMContact getContactInfo(String contactUserId) {
        final Realm mRealm = Realm.getDefaultInstance();
        if (mRealm == null ||mRealm.isClosed()){
            return null;
        }
        mRealm.beginTransaction();
        RTIMContactModel rContactModel = mRealm.where(RTIMContactModel.class)
                .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                .equalTo("userId", TIMBaseManager.getInstance().getConnectOption().getUserId())
                .equalTo("contactUserId", contactUserId)
                .findFirst();
        mRealm.commitTransaction();
        if(rContactModel!=null) {
            List<RTIMContactModel> ts = new ArrayList<>();
            ts.add(rContactModel);
            TIMContact contact = TJsonObjUtils
                    .getTIMContactListByRModels(ts).get(0);
            return contact;
        }
        return null;
    }

    public RTIMContactModel queryTIMContactByContactId(String contactId) {
        Realm mRealm = Realm.getDefaultInstance();
        if (mRealm != null && !mRealm.isClosed()) {
            RTIMContactModel rmsg = mRealm.where(RTIMContactModel.class)
                    .equalTo("contactUserId", contactId).findFirst();
            return rmsg;
        }
        return null;
    }

    public void clearLocalSession(){
        Realm mRealm = Realm.getDefaultInstance();
        if(mRealm!=null && !mRealm.isClosed()){
            mRealm.beginTransaction();
            RealmResults<RTIMSessionModel> rmsgs =  mRealm.where(RTIMSessionModel.class)
                    .findAll();
            if(rmsgs!= null) {
                rmsgs.deleteAllFromRealm();
            }
            RealmResults<RTIMGroupMemberModel> groupMembers =  mRealm.where(RTIMGroupMemberModel.class)
                    .findAll();
            if (groupMembers != null) {
                groupMembers.deleteAllFromRealm();
            }
            mRealm.commitTransaction();
        }
    }

    public void clearLocalSessionUnread(){
        Realm mRealm = Realm.getDefaultInstance();
        if(mRealm!=null && !mRealm.isClosed()){
            mRealm.beginTransaction();
            RealmResults<RTIMSessionModel> rmsgs =  mRealm.where(RTIMSessionModel.class)
                    .findAll();
            if(rmsgs!= null) {
                for (RTIMSessionModel model : rmsgs) {
                    model.setUnreadCount(0);
                }
            }
            mRealm.commitTransaction();
        }
    }
    // 联系人end =============================================================================

    // 群成员start           ===============================================================================
    public void insertOrUpdateGroupInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (jsonObject.has("data") && jsonObject.get("data") instanceof JSONObject) {
                    final JSONObject contentMemberData = jsonObject.getJSONObject("data");
                    //写入数据库
                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            try {
                                realm.createOrUpdateObjectFromJson(RTIMGroupModel.class, contentMemberData.toString());
                            } catch (Exception e) {
                                TLogUtils.e("insertOrUpdateGroupInfo failed " + e.toString());

                            }
                        }
                    });
                }
            } catch (JSONException e) {
                Log.e("TAG", e.toString());
            }
        }else {
            TLogUtils.e("insertOrUpdateGroupInfo error");
        }
    }

    public void insertOrUpdateGroupMemberByJsonObject(JSONObject jsonObject) {
        Realm mRealm = Realm.getDefaultInstance();
        if (mRealm != null && !mRealm.isClosed()) {
            if (jsonObject != null) {
                try {
                    if (jsonObject.has("data") && jsonObject.get("data") instanceof JSONObject) {
                        final JSONObject contentMemberData = jsonObject.getJSONObject("data");
                        //写入数据库
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    realm.createOrUpdateObjectFromJson(RTIMGroupMemberModel.class, contentMemberData.toString());
                                } catch (Exception e) {
                                    TLogUtils.e("save or update group member info failed " + e.toString());
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    TLogUtils.e("save or update timmessage failed！jsonObject is null ");
                }
            } else {
                TLogUtils.e("save or update timmessage failed！jsonObject is null ");
            }
        }
    }

    public void insertOrUpdateGroupMemberByJsonArray(JSONObject jsonObject) {
        Realm mRealm = Realm.getDefaultInstance();
        if (mRealm != null && !mRealm.isClosed()) {
            if (jsonObject != null) {
                try {
                    if (jsonObject.has("data") && jsonObject.get("data") instanceof JSONArray) {
                        final JSONArray contentMemberData = jsonObject.getJSONArray("data");
                        //写入数据库
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    realm.createOrUpdateAllFromJson(RTIMGroupMemberModel.class, contentMemberData.toString());
                                } catch (Exception e) {
                                    TLogUtils.e("save or update group member info failed " + e.toString());
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.e("TAG", e.toString());
                }
            } else {
                TLogUtils.e("save or update timmessage failed！jsonObject is null ");
            }
        }
    }

    public TIMGroupMember queryTIMCGroupMemberByUserId(String groupId, String userId) {
        Realm mRealm = Realm.getDefaultInstance();
        if (mRealm != null && !mRealm.isClosed()){
            RTIMGroupMemberModel rmsg = mRealm.where(RTIMGroupMemberModel.class)
                    .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                    .equalTo("groupId", groupId)
                    .equalTo("userId", userId)
                    .sort("index", Sort.DESCENDING)
                    .findFirst();
            TIMGroupMember member = TJsonObjUtils.getTIMGroupMemberByModel(rmsg);
            return member;
        }
        return null;
    }

    public TIMMessage queryLatestTIMMessageByTargetId(String targetId) {
        Realm mRealm = Realm.getDefaultInstance();
        if (mRealm !=null && !mRealm.isClosed()) {
            RealmQuery<RTIMMessageModel> messageModelRealmQuery = getQueryMessageSql(targetId);
            messageModelRealmQuery = messageModelRealmQuery.sort("sendTime", Sort.DESCENDING)
                    .lessThan("localStatus", 5);
            RTIMMessageModel rmsg = messageModelRealmQuery.findFirst();
            TIMMessage tmsg = TJsonObjUtils.getTIMMessageByRModel(rmsg);
            return tmsg;
        }
        return null;
    }

    public void queryTIMCGroupMemberListByGroupId(String groupId,
                                                  TResultCallback<List<TIMGroupMember>> resultCallback){
        Realm mRealm = Realm.getDefaultInstance();
        RealmResults<RTIMGroupMemberModel> RTIMContactRealmResults = mRealm.where(RTIMGroupMemberModel.class)
                .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                .equalTo("groupId", groupId)
                .sort("index", Sort.DESCENDING)
                .findAll();
        List<RTIMGroupMemberModel> RTIMContactModelList = Realm.getDefaultInstance().copyFromRealm(RTIMContactRealmResults);
        List<TIMGroupMember> result = new ArrayList<>();
        for (int i =0; i< RTIMContactModelList.size(); i++){
            TIMGroupMember member =
                    TJsonObjUtils.getTIMGroupMemberByModel(RTIMContactModelList.get(i));
            result.add(member);
        }
        resultCallback.onSuccess(result);
    }

    public void clearMessageByMsgId(String targetId, String msgId) {
        Realm mRealm = Realm.getDefaultInstance();
        if (mRealm == null || mRealm.isClosed()) {
            return ;
        }
        try {
            mRealm.beginTransaction();
            TIMMessage message = queryTIMMessageByMsgId(msgId);
            TLogUtils.i( "删除消息:" + message.getSendTime());

            RealmQuery<RTIMMessageModel> realmQuery = getQueryMessageSql(targetId);
            realmQuery = realmQuery.sort("sendTime", Sort.DESCENDING).lessThanOrEqualTo("sendTime", message.getSendTime());
            realmQuery.findAll().setInt("localStatus", 5);
            mRealm.commitTransaction();
            if(TIMBaseManager.getInstance().getNotifyEventListener()!=null){
                TIMBaseManager.getInstance().getNotifyEventListener().onMessageClear(targetId, true);
            }
        } catch (Exception e) {
            //清除本地消息失败
            if (mRealm.isInTransaction()) {
                mRealm.cancelTransaction();
            }
            TLogUtils.e(e.toString());
            if(TIMBaseManager.getInstance().getNotifyEventListener()!=null){
                TIMBaseManager.getInstance().getNotifyEventListener().onMessageClear(targetId, false);
            }
        }
    }
    // 群成员 end =============================================================================

    public void updateMessageIdStatus(final String msgId, final String msgState) {
        Realm mRealm = Realm.getDefaultInstance();
        if (msgId.length() > 0 && mRealm != null && !mRealm.isClosed()) {
            RTIMMessageModel model = mRealm.where(RTIMMessageModel.class)
                    .equalTo("msgId", msgId)
                    .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                    .findFirst();
            if (model != null) {
                RealmResults<RTIMMessageModel> rmsgs = mRealm.where(RTIMMessageModel.class)
                        .equalTo("targetId", model.getTargetId())
                        .findAll();
                List<RTIMMessageModel> rmsgmodels = new ArrayList<>();
                if (msgState != null) {
                    updateMessageIdStatusByMsgState(model, rmsgs, rmsgmodels, msgId, msgState);
                } else {
                    updateMessageIdStatusByOther(model, rmsgs, rmsgmodels);
                }
            }
        }
    }

    // 将不晚于该消息的消息的 msgState 置为 "1"
    private void updateMessageIdStatusByOther(RTIMMessageModel model, RealmResults<RTIMMessageModel> rmsgs, List<RTIMMessageModel> rmsgmodels) {
        String msgId = model.getMsgId();
        long senderId = Long.parseLong(msgId.substring(0, msgId.indexOf("-")));
        long msgSeq = Long.parseLong(model.getMsgId().substring(model.getMsgId().indexOf("-") + 1));
        for (RTIMMessageModel m : rmsgs) {
            if (!TextUtils.isEmpty(m.getMsgId())) {
                long mSender = Long.parseLong(m.getMsgId().substring(0, m.getMsgId().indexOf("-")));
                updateMessageIdStatusByOtherMid(mSender, senderId, msgSeq, m, rmsgmodels);
            }
        }
        if (rmsgmodels != null) {
            Realm realm = Realm.getDefaultInstance();
            if(realm != null && !realm.isClosed()){
                realm.beginTransaction();
                for (int i = 0; i < rmsgmodels.size(); i++) {
                    RTIMMessageModel rTIMMessageModel = rmsgmodels.get(i);
                    if (rTIMMessageModel != null) {
                        rTIMMessageModel.setMsgState("1");
                    }
                }
                realm.commitTransaction();
            }

        }
    }

    // 将 msgId 中包含的消息的 msgState 置为指定值
    private void updateMessageIdStatusByMsgState(RTIMMessageModel model, RealmResults<RTIMMessageModel> rmsgs, List<RTIMMessageModel> rmsgmodels, String msgId, String msgState) {
        for (RTIMMessageModel m : rmsgs) {
            if (!TextUtils.isEmpty(m.getMsgId())
                    && msgId.contains(m.getMsgId())) {
                rmsgmodels.add(m);
            }
        }
        if (rmsgmodels != null) {
            Realm realm = Realm.getDefaultInstance();
            if(realm != null && !realm.isClosed()){
                realm.beginTransaction();
                for (int i = 0; i < rmsgmodels.size(); i++) {
                    RTIMMessageModel rTIMMessageModel = rmsgmodels.get(i);
                    if (rTIMMessageModel != null) {
                        rTIMMessageModel.setMsgState(msgState);
                    }
                }
                realm.commitTransaction();
            }
        }
    }

    private void updateMessageIdStatusByOtherMid(long mSender, long senderId, long msgSeq, RTIMMessageModel m, List<RTIMMessageModel> rmsgmodels) {
        //状态为 4、3 的消息及系统通知消息不更新msgState
        if (mSender < senderId && m.getStatus() != 4 && m.getStatus() != 3 && !m.getType().equals("notify")) {
            rmsgmodels.add(m);
        }

        if (mSender == senderId) {
            long mSeq2 = Long.parseLong(m.getMsgId().substring(m.getMsgId().indexOf("-") + 1));
            if (mSeq2 <= msgSeq && m.getStatus() != 4 && m.getStatus() != 3 && !m.getType().equals("notify")) {
                rmsgmodels.add(m);
            }
        }
    }

    //修改Message本地状态  用于标记撤回和清空
    public void updateMessageLocalStatus(final String[] msgIds, final int localStatus) {
        Realm mRealm = Realm.getDefaultInstance();
        if (msgIds.length > 0 && mRealm != null && !mRealm.isClosed()) {
            RealmResults<RTIMMessageModel> rmsgs = mRealm
                    .where(RTIMMessageModel.class)
                    .in("msgId", msgIds)
                    .equalTo("appId", TIMBaseManager.getInstance().getConnectOption().getAppId())
                    .findAll();
            List<TIMMessage> updateMessageList = new ArrayList<>();
            if (rmsgs != null) {
                mRealm.beginTransaction();
                OrderedRealmCollectionSnapshot rtimMessageModels = rmsgs.createSnapshot();
                for (int i = 0; i < rtimMessageModels.size(); i++) {
                    RTIMMessageModel rtimMessageModel = (RTIMMessageModel) rtimMessageModels.get(i);
                    if (rtimMessageModel != null) {
                        rtimMessageModel.setLocalStatus(localStatus);
                        if (localStatus == 4) {
                            //修改message状态
                            rtimMessageModel.setStatus(localStatus);
                        }
                        updateMessageList.add(TJsonObjUtils.getTIMMessageByRModel(rtimMessageModel));
                    }
                }
                mRealm.commitTransaction();
            }
            updateMessageLocalStatusEnd(localStatus, updateMessageList);
            TLogUtils.i("update message msgIds=" + Arrays.toString(msgIds) + " setLocalStatus=" + localStatus);
        }
    }

    private void updateMessageLocalStatusEnd(int localStatus, List<TIMMessage> updateMessageList) {
        if (localStatus == 5 && updateMessageList.size() > 0
                && TIMBaseManager.getInstance().getNotifyEventListener() != null) {
            TIMBaseManager.getInstance().getNotifyEventListener()
                    .onMessageDelete(updateMessageList, true);
        } else if (localStatus == 4 && updateMessageList.size() > 0
                && TIMBaseManager.getInstance().getNotifyEventListener() != null) {
            TIMMessage updateMessage = updateMessageList.get(0);
            TIMBaseManager.getInstance().getNotifyEventListener().onMessageRecall(updateMessage, true);
        }
    }

    public static class SingletonHolder {
        static RealmDBManager sInstance = new RealmDBManager();
    }

}
