/*
 * Routes inbound pipe-delimited text frames to handlers, and builds outbound pipe-delimited frames
 * that it publishes through TIMMqttManager. The handlers update the Realm database, MQTT topic
 * subscriptions and listener callbacks. distributionMessage queues each frame on one worker
 * thread. Group message frames that carry a numeric serial number go through
 * OrderedMessageProcessor, whose listener feeds them back into distributionMessagePre and
 * distributionMessageEnd; every other frame goes straight to those two dispatchers.
 * initCommonParameters must run first, because it caches the app and user ids used by most frames
 * and creates the processor. Recall callbacks wait in a map keyed by message id, and static
 * helpers rate group messages against the viewer's permission.
 */
package com.sytenix.timclientlib.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sytenix.timclientlib.TIMClient;
import com.sytenix.timclientlib.callback.TOperationCallback;
import com.sytenix.timclientlib.callback.TResultCallback;
import com.sytenix.timclientlib.callback.TSendMessageCallback;
import com.sytenix.timclientlib.common.constans.TMessageStatus;
import com.sytenix.timclientlib.common.enums.TResultCode;
import com.sytenix.timclientlib.db.RealmDBManager;
import com.sytenix.timclientlib.model.bean.TIMGroupMember;
import com.sytenix.timclientlib.model.bean.TIMMessage;
import com.sytenix.timclientlib.model.message.ImageMessage;
import com.sytenix.timclientlib.model.message.PrivateMessage;
import com.sytenix.timclientlib.model.message.VideoMessage;
import com.sytenix.timclientlib.model.options.TIMAtMessageReadOption;
import com.sytenix.timclientlib.model.options.TIMMessageReadOption;
import com.sytenix.timclientlib.utils.TGetDeviceId;
import com.sytenix.timclientlib.utils.TJsonObjUtils;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TStringUtils;
import com.sytenix.timclientlib.utils.TSystemUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TIMMessageDistributionManager {

    public static final String TAG = "TIMMessageDistributionManager";
    /**
     * Each constant is the exact first pipe-separated field of a frame; dispatch compares with
     * equals, so brackets, spaces and case must match exactly.
     */
    private static final String MESSAGE_UPDATE = "[MESSAGE UPDATE]";
    private static final String TERMINAL = "[CLIENT ONLINE]";
    private static final String SESSION_REPORT = "[SESSION REPORT]";
    private static final String SYNC_REQUEST = "[SYNC REQUEST]";
    private static final String CLEAN_SESSION = "[CLEAN SESSION]";
    private static final String DELETE = "[DELETE]";
    private static final String ACK = "[ACK]";
    private static final String AT_ACK = "[AT ACK]";

    /**
     * Used both ways: publishRecallMessage sends frames with this prefix, and detailRecall handles
     * incoming ones with the same prefix.
     */
    private static final String REVOKE = "[REVOKE]";

    private static final String MESSAGE = "[MESSAGE]";

    private static final String MESSAGE_ARRIVED = "[MESSAGE ARRIVED]";

    private static final String GROUP_MESSAGE_ARRIVED = "[GROUP MESSAGE ARRIVED]";

    private static final String SESSION_REPORT_ACK = "[SESSION REPORT ACK]";

    private static final String SYNC_DATA = "[SYNC DATA]";

    private static final String CLEAN_SESSION_ACK = "[CLEAN SESSION ACK]";

    private static final String DELETE_ACK = "[DELETE ACK]";

    private static final String MESSAGE_ACK = "[MESSAGE ACK]";

    private static final String MESSAGE_RECEIVE_ACK = "[MESSAGE RECEIVE ACK]";

    private static final String ENDPOINT_ARRIVED = "[ENDPOINT ARRIVED]";

    private static final String GROUP_CREATE = "[GROUP CREATE]";

    private static final String GROUP_DELETE = "[GROUP DELETE]";

    private static final String GROUP_JOIN = "[GROUP JOIN]";

    private static final String GROUP_QUIT = "[GROUP QUIT]";
    private static final String KICK_OUT = "[KICK OUT]";

    private static final String REVOKE_ACK = "[REVOKE ACK]";

    private static final String ACK_STATE = "[ACK STATE]";

    private static final String STATE_RECEIVE_ACK = "[STATE RECEIVE ACK]";

    private static final String GROUP_EVENT = "[GROUP EVENT]";

    /**
     * Bound to the main looper so kick-out listener calls reach the UI thread, while frame
     * handling itself runs on background threads such as frameExecutor.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: sInstance is created when the holder class is first loaded on the first
     * getInstance call, and class loading makes that creation happen once.
     */
    public static class SingletonHolder {
        static TIMMessageDistributionManager sInstance = new TIMMessageDistributionManager();
    }

    public static TIMMessageDistributionManager getInstance() {
        return TIMMessageDistributionManager.SingletonHolder.sInstance;
    }

    /**
     * mAppId and mUserId stay null until initCommonParameters runs, and before that string
     * concatenation writes them into frames as the text "null".
     */
    private String mAppId;
    private String mUserId;

    /**
     * Rebuilt on every initCommonParameters call; group message frames with a serial number reach
     * the dispatchers only through this object's listener.
     */
    private OrderedMessageProcessor messageProcessor;
    /**
     * A single worker thread, so each frame's handlers finish before the next frame starts; it is
     * kept across re-initialisation.
     */
    private final ExecutorService frameExecutor = Executors.newSingleThreadExecutor();
    /**
     * Written by publishRecallMessage on the caller's thread and read by detailRecallSuccess on
     * the dispatch thread.
     */
    private HashMap<String, TOperationCallback> recallOperationCallbacks = new HashMap<>();

    /**
     * Must be called after the connect option is set and before frames are dispatched, because the
     * group message path calls messageProcessor without a null check.
     */
    public void initCommonParameters() {
        // The ids are copied once here, so later changes to the connect option take effect only
        // when this method runs again.
        mAppId = TIMBaseManager.getInstance().getConnectOption().getAppId();
        mUserId = TIMBaseManager.getInstance().getConnectOption().getUserId();

        // 使用Builder创建处理器
        messageProcessor = new OrderedMessageProcessor.Builder()
                .setMaxBufferSize(300)
                .setMessageTimeoutMs(500L)      // 超时500毫秒
                .setSequenceResetThreshold(5L)  // 阈值设为5
                .setListener(new OrderedMessageProcessor.MessageProcessingListener() {
                    @Override
                    public void onMessageProcessed(long seq, String jsonStr) {
                        TLogUtils.d(TAG,"onMessageProcessed seq ="+seq);
                        // The payload must not contain a pipe character, because each handler
                        // reads its JSON from a single pipe-separated field.
                        String[] parts = jsonStr.split("\\|");
                        String messageType = parts[0];
                        distributionMessagePre(messageType, parts);
                        distributionMessageEnd(messageType, parts, jsonStr);
                    }
                    @Override
                    public void onMessageRecovered(long seq, String jsonStr) {
                        TLogUtils.d(TAG,"onMessageRecovered seq ="+seq);
                        String[] parts = jsonStr.split("\\|");
                        String messageType = parts[0];
                        distributionMessagePre(messageType, parts);
                        distributionMessageEnd(messageType, parts, jsonStr);
                    }

                    @Override
                    public void onSequenceJumpDetected(long expected, long actual) {
                        TLogUtils.d(TAG,"onSequenceJumpDetected "+expected+",newSeq ="+actual);
                    }

                    @Override
                    public void onBufferFull(long expected, int remains) {
                    }

                    @Override
                    public void onSequenceReset(long previousExpected, long newSeq) {
                        TLogUtils.d(TAG,"onSequenceReset "+previousExpected+",newSeq ="+newSeq);
                    }

                    @Override
                    public void onForcedProcessing(long seq, String jsonStr, String reason) {
                        TLogUtils.d(TAG,"onForcedProcessing seq ="+seq);
                    }
                })
                .build();

    }

    /**
     * Resets the expected sequence to 0 and then shuts the processor down; the processor is not
     * recreated until initCommonParameters runs again.
     */
    public void clearScheduleFlush() {
        if(messageProcessor!=null) {
            messageProcessor.manualResetSequence(0L);
            messageProcessor.shutdown();
        }
    }

    /**
     * Entry point for raw inbound frames: the text is handled later on frameExecutor, and this
     * method returns at once.
     */
    public void distributionMessage(String receiveJsonStr) {
        // Inbound frames are handled one at a time, in the order they arrive.
        frameExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Null or empty frames are dropped without any log.
                if (TStringUtils.isNotEmpty(receiveJsonStr)) {
                    try {
                        String[] parts = receiveJsonStr.split("\\|");
                        String messageType = parts[0];
                        // Only group message arrivals are ordered by serial number; every other
                        // prefix goes through the else branch unordered.
                        if (messageType.equals(GROUP_MESSAGE_ARRIVED)) {
                            // The payload is parsed here only to read its type, content and serial
                            // number; detailGroupMessageArrived parses parts[1] again on its own.
                            JSONObject jsonObject = new JSONObject(parts[1]);
                            TIMMessage finalTimMessage = TJsonObjUtils.parseJsonObjToTIMMessage(jsonObject);
                            // A private message whose content text contains "P1010" sets the
                            // expected sequence back to 0 before this frame's own serial is
                            // handled.
                            if (finalTimMessage.getType().equals("private") && finalTimMessage.getContent() != null && finalTimMessage.getContent().toString().contains("P1010")) {
                                messageProcessor.manualResetSequence(0L);
                                //发布公告直接重置
                                messageProcessor.initializeSequence(0L);
                                TLogUtils.d(TAG,"distributionMessageDirectly_with_seq  坐席分配成功，初始化seq ="+0L);
                            }
                            // An empty serial or "-1" skips the ordering and dispatches at once;
                            // the return stops the frame from also reaching processMessage.
                            if(TextUtils.isEmpty(finalTimMessage.getSerialNumber()) || "-1".equals(finalTimMessage.getSerialNumber())) {
                                TLogUtils.d(TAG,"distributionMessageDirectly_no_seq");
                                distributionMessagePre(messageType, parts);
                                distributionMessageEnd(messageType, parts, receiveJsonStr);
                                return;
                            }
                            // A serial that is not a number throws NumberFormatException here; the
                            // catch below logs it and the frame is dropped.
                            long seq =  Long.parseLong(finalTimMessage.getSerialNumber());
                            // From here the frame is dispatched through the listener's
                            // onMessageProcessed or onMessageRecovered, not by a direct call in
                            // this method.
                            messageProcessor.processMessage(seq, receiveJsonStr);

                            TLogUtils.d(TAG,"distributionMessageDirectly_with_seq ="+seq+",====messageProcessor.getCurrentExpectedSeq()"+messageProcessor.getCurrentExpectedSeq());
                        } else {
                            TLogUtils.d(TAG,"distributionMessageDirectly");
                            distributionMessagePre(messageType, parts);
                            distributionMessageEnd(messageType, parts, receiveJsonStr);
                        }
                    } catch (Exception e) {
                        TLogUtils.e(TAG, "distributionMessage Message parsing error", e);
                    }
                }
            }
        });
    }


    /**
     * First half of the prefix switch; its prefixes and those in distributionMessageEnd do not
     * overlap, so each frame runs at most one handler, and unknown prefixes run none.
     */
    private void distributionMessagePre(String messageType, String[] parts) {
            /*
             * 检查消息类型前缀
             */
        if (messageType.equals(MESSAGE_ACK)) {//消息发送状态
            detailMessageAck(parts);
        } else if (messageType.equals(DELETE_ACK)) {//删除消息
            detailDeleteAck(parts);
        } else if (messageType.equals(MESSAGE_RECEIVE_ACK)) {//消息已到达
            detailMessageReceiveAck(parts);
        } else if (messageType.equals(KICK_OUT)) {//被挤掉线
            detailKickOut(parts);
        } else if (messageType.equals(MESSAGE_ARRIVED)) {//单聊接收消息
            detailMessageArrived(parts);
        } else if (messageType.equals(GROUP_MESSAGE_ARRIVED)) {//群聊接收消息
            detailGroupMessageArrived(parts);
        } else if (messageType.equals(GROUP_CREATE)) {//创建群聊
            detailGroupCreate(parts);
        } else if (messageType.equals(CLEAN_SESSION_ACK)) {//删除会话
            detailCleanSessionAck(parts);
        } else if (messageType.equals(GROUP_DELETE)) {//解散群聊
            detailGroupDelete(parts);
        } else if (messageType.equals(GROUP_JOIN)) {//加入群
            detailGroupJoin(parts);
        }
    }

    /**
     * Second half of the prefix switch; only the MESSAGE_UPDATE and STATE_RECEIVE_ACK handlers
     * also get the raw frame text.
     */
    private void distributionMessageEnd(String messageType, String[] parts, String receiveJsonStr) {
        if (messageType.equals(GROUP_QUIT)) {//退出群聊
            detailGroupQuit(parts);
        } else if (messageType.equals(REVOKE_ACK)) {  //撤回消息
            detailRecallSuccess(parts);
        } else if (messageType.equals(REVOKE)) { //撤回
            detailRecall(parts);
        } else if (messageType.equals(SYNC_DATA)) {
            detailSyncData(parts);
        } else if (messageType.equals(SESSION_REPORT_ACK)) {
            detailSessionReport(parts);
        } else if (messageType.equals(STATE_RECEIVE_ACK)) {//收到消息状态回执
            detailstatereceiveack(parts, receiveJsonStr);
        } else if (messageType.equals(GROUP_EVENT)) {//收到群回执
            detailgroupevent(parts);
        } else if (messageType.equals(MESSAGE_UPDATE)) {
            detailMessageUpdate(parts, receiveJsonStr);
        }
    }

    /**
     * Clean-session acknowledgements are accepted and ignored.
     */
    private void detailCleanSessionAck(String[] parts) {
    }

    /**
     * Frame layout: prefix, clientId, "true" or "false", targetId, bracketed id list, and a sixth
     * field in the clear-all case.
     */
    private void detailDeleteAck(String[] parts) {
        String clientId = parts[1];
        String state = parts[2];
        String targetId = parts[3];
        String deleteMeesage = parts[4];
        // The brackets are removed and the list is split on commas, e.g. "[a,b]" gives {"a","b"};
        // a space after a comma stays in the id, so "[a, b]" gives " b".
        String[] messageIds = deleteMeesage.replace("[", "").replace("]", "").split(",");
        if (state.equals("true")) {
            // The clear-all case uses only the first id together with targetId.
            if (parts.length > 5) { //清除所有消息
                RealmDBManager.getInstance().clearMessageByMsgId(targetId, messageIds[0]);
            } else {//判断单条消息，还是多条消息，
                // Writes local status 5 to every listed id.
                RealmDBManager.getInstance().updateMessageLocalStatus(messageIds, 5);
            }
        } else { //失败
            if (parts.length > 5) { //清除所有消息
                if (TIMBaseManager.getInstance().getNotifyEventListener() != null) {
                    TIMBaseManager.getInstance().getNotifyEventListener().onMessageClear(targetId, false);
                }
            } else {//删除失败的处理
                TLogUtils.i("单条/多条消息删除失败的处理：" + targetId);
                // Writes local status -2 to every listed id.
                RealmDBManager.getInstance().updateMessageLocalStatus(messageIds, -2);
            }
        }
    }

    /**
     * The topic in parts[1] is subscribed to at once, whoever created the group.
     */
    private void detailGroupCreate(String[] parts) {
        String topic = parts[1];
        TIMMqttManager.getInstance().addSubscribeToTopic(topic);
    }

    private void detailGroupDelete(String[] parts) {
        String topic = parts[1];
        TIMMqttManager.getInstance().unSubscribeToTopic(topic);
    }

    /**
     * parts[3] is the joining user; the topic is subscribed to only when that user is the
     * logged-in user.
     */
    private void detailGroupJoin(String[] parts) {
        String topic = parts[1];
        String userId = parts[3];
        if (userId.equals(mUserId)) {
            TIMMqttManager.getInstance().addSubscribeToTopic(topic);
        }
    }

    /**
     * Handles one group message: it drops echoes of this device's own sends, tags the message as
     * group, and then stores it only after a member lookup gives the current user's permission.
     */
    private void detailGroupMessageArrived(String[] parts) {
        try {
            JSONObject jsonObject = new JSONObject(parts[1]);
            // Copies groupId into receiverId so the shared parsing and storage code treats the
            // group as the receiver.
            if (jsonObject.has("groupId")) {
                jsonObject.put("receiverId", jsonObject.getString("groupId"));
            }
            // A message sent by the current user from this same device is an echo of its own send
            // and is dropped; messages of type private pass even when they are echoes.
            if (jsonObject.has("deviceId") && TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext()).equals(jsonObject.getString("deviceId")) && jsonObject.getString("senderId").equals(TIMBaseManager.getInstance().getConnectOption().getUserId())
                    && !jsonObject.getString("type").equals("private") ){
                return;
            }
            // msgFrom 2 is the group value, the same value publishMessage checks for before it
            // attaches senderIndex.
            jsonObject.put("msgFrom", 2);
            TIMMessage finalTimMessage = TJsonObjUtils.parseJsonObjToTIMMessage(jsonObject);
            // Private messages update the stored row at once, before the member lookup and
            // whatever its result.
            if(finalTimMessage!=null && finalTimMessage.getType().equals("private")) {
                RealmDBManager.getInstance().updateMessageByPrivate(finalTimMessage);
            }
            // If the lookup fails or returns null, the message is neither stored nor reported to
            // the listener.
            TIMGroupManager.getInstance().getGroupMemberInfo(jsonObject.getString("groupId"), TIMBaseManager.getInstance().getConnectOption().getUserId(), new TResultCallback<TIMGroupMember>() {
                @Override
                public void onSuccess(TIMGroupMember data) {
                    if (data!=null) {
                        detailGroupMessageArrivedOnSuccess(data, finalTimMessage, jsonObject);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
        } catch (Exception e) {
            TLogUtils.e("parse json data error :"+e.toString());
        }
    }

    /**
     * The filter result decides only the last flag for the session write: 0 or 2 passes true and 1
     * passes false. The message is saved in every case.
     */
    private void detailGroupMessageArrivedOnSuccess(TIMGroupMember data, TIMMessage finalTimMessage, JSONObject jsonObject) {
        // For example, an image whose extra holds isAuditMessage 1 and userLookPermission "1,3",
        // seen with auth 2, rates 1, so the session write gets false.
        int state = isNotNeedMessage(data.getAuth(), finalTimMessage);
        if (state == 2 || state == 0) {
            RealmDBManager.getInstance().insertOrUpdateTIMSessionByMessage(jsonObject,true,true);
        }else{
            RealmDBManager.getInstance().insertOrUpdateTIMSessionByMessage(jsonObject,true,false);
        }
        JSONObject saveJsonObject = RealmDBManager.getInstance().insertOrUpdateTIMMessage(jsonObject,true);

        // The listener hears of the message only if parsing and the database save both returned
        // objects.
        if (TIMBaseManager.getInstance().getsReceiveMessageListener() != null && finalTimMessage!=null && saveJsonObject!=null) {
            TIMBaseManager.getInstance().getsReceiveMessageListener().onReceived(finalTimMessage, 0);
        }
    }

    /**
     * Like detailGroupJoin: the topic is dropped only when the leaving user in parts[3] is the
     * logged-in user.
     */
    private void detailGroupQuit(String[] parts) {
        String topic = parts[1];
        String userId = parts[3];
        if (userId.equals(mUserId)) {
            TIMMqttManager.getInstance().unSubscribeToTopic(topic);
        }
    }

    /**
     * Only frames with exactly two fields count; the second field holds a bracketed device-id
     * list, e.g. "[KICK OUT]|[d1,d2]".
     */
    private void detailKickOut(String[] parts) {
        if (parts.length == 2) {
            String deviceNumberString = parts[1];
            String[] deviceNumbers = deviceNumberString.replace("[", "").replace("]", "").split(",");
            String currentDeviceId = TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext());
            // The match is exact, so an id written with a space after a comma never matches this
            // device.
            if (Arrays.asList(deviceNumbers).contains(currentDeviceId)) {
                //这里执行踢出要做的事情，然后退出
                if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                    // Posted to the main thread; onKickOut is always called before onDisconnected.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TIMBaseManager.getInstance().getConnectStatusListener().onKickOut();  //被踢下线
                            TIMBaseManager.getInstance().getConnectStatusListener().onDisconnected(); //断开链接
                        }
                    });
                }
                // The offline flag, the MQTT disconnect and the cleared sending-status map apply
                // even when no listener is set.
                TIMBaseManager.getInstance().getConnectOption().setOffline(true);
                TIMMqttManager.getInstance().disconnectMqtt();
                TMessageStatus.SendingStatus.clear();
            }

        }
    }

    /**
     * Frame layout: prefix, clientId, targetId, "true" or "false", msgId, and on success the local
     * id in parts[5].
     */
    private void detailMessageAck(String[] parts) {
        String clientId = parts[1];
        String targetId = parts[2];
        String status = parts[3];
        String msgId = parts[4];
        int state = 1;
        String localId = "";
        // Success stores state 1 with the local id from parts[5]; any other status text stores -1
        // with an empty local id, so parts[5] is read only on success.
        if (status.equals("true")) {
            state = 1;
            localId = parts[5];
        } else {
            state = -1;
        }
        RealmDBManager.getInstance().updateMessageStatus(msgId, localId, state);
    }

    /**
     * Handles one-to-one messages; unlike the group path there is no echo check and no permission
     * filter, and the session and message rows are written in that order.
     */
    private void detailMessageArrived(String[] parts) {
        JSONObject saveJsonObject = new JSONObject();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(parts[1]);
            // msgFrom 1 is the one-to-one value, matching the value publishMessage sends directly.
            jsonObject.put("msgFrom", 1);
            final TIMMessage finalTimMessage = TJsonObjUtils.parseJsonObjToTIMMessage(jsonObject);
            RealmDBManager.getInstance().insertOrUpdateTIMSessionByMessage(jsonObject, true,true);
            saveJsonObject = RealmDBManager.getInstance().insertOrUpdateTIMMessage(jsonObject, true);
            if (TIMBaseManager.getInstance().getsReceiveMessageListener() != null && finalTimMessage!=null && saveJsonObject!=null) {
                TIMBaseManager.getInstance().getsReceiveMessageListener().onReceived(finalTimMessage, 0);
            }
        } catch (Exception e) {
            TLogUtils.e("parse json data error :"+e.toString());
        }
    }

    /**
     * Delivery receipts are only logged.
     */
    private void detailMessageReceiveAck(String[] parts) {
        TLogUtils.i(TAG, "detailMessageReceiveAck:" + Arrays.toString(parts));
    }

    /**
     * Publishes the client-online frame of nine fields: app id, user id, device id, time in
     * milliseconds, a fixed version string, "android", the system version, and the device id
     * again.
     */
    public void getloginstatus(String deviceId) {
        long timeStamp = System.currentTimeMillis();
        String newmessage = TERMINAL + "|" + mAppId + "|" + mUserId + "|"
                + deviceId + "|" +
                timeStamp + "|" + "1.2.30" + "|" + "android" +
                "|" + TSystemUtil.getSystemVersion()+"|"+deviceId;
        TIMMqttManager.getInstance().publishMessage(newmessage);
    }

    /**
     * 缓存计数 开启缓存更新
     */
    public void publishSyncSessionUnreadMessageCountMessage() {
        // The frame names this device, so the request is tied to the device as well as the user.
        String message = SYNC_REQUEST + "|" + mAppId + "|" + mUserId + "|" + TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext());
        TIMMqttManager.getInstance().publishMessage(message);
    }

    /**
     * 上报会话列表的添加/移除
     */
    public void publishSyncSessionListMessage(String targetId, boolean addSession) {
        // The last field is "ADD" when addSession is true and "REMOVE" otherwise.
        String message = null;
        if (addSession) {
            message = SESSION_REPORT + "|" + mAppId + "|" + mUserId + "|" + targetId + "|" + "ADD";
        } else
            message = SESSION_REPORT + "|" + mAppId + "|" + mUserId + "|" + targetId + "|" + "REMOVE";

        TIMMqttManager.getInstance().publishMessage(message);
    }

    /**
     * Mutates the caller's params: it strips the local-only fields and adds deviceId. Returns
     * false for null params or a JSONException, and true otherwise, even when the group path goes
     * on asynchronously.
     */
    public boolean publishMessage(JSONObject params, TIMMessage timMessage, TSendMessageCallback callback) {
        try {
            JSONObject publishJsonObj = null;
            if (params == null) {
                return false;
            }
            if (params.has("messageDirection")) {
                params.remove("messageDirection");
            }
            if (params.has("msgId")) {
                params.remove("msgId");
            }
            if (params.has("status")) {
                params.remove("status");
            }
            if (params.has("sendTime")) {
                params.remove("sendTime");
            }
            // detailGroupMessageArrived compares this deviceId with its own to drop echoes of its
            // own group sends.
            params.put("deviceId", TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext()));
            publishJsonObj = new JSONObject();
            // msgFrom 1 or 3 sends at once, e.g. "[MESSAGE]|1|{"message":{...}}"; msgFrom 2 needs
            // senderIndex; any other value publishes nothing but still returns true.
            if (timMessage.getMsgFrom() == 3 || timMessage.getMsgFrom() == 1) {
                publishJsonObj.put("message", params);
                String message = MESSAGE + "|" + timMessage.getMsgFrom() + "|" + publishJsonObj.toString();
                TIMMqttManager.getInstance().publishMessage(message);
            } else if (timMessage.getMsgFrom() == 2) {
                JSONObject finalPublishJsonObj = publishJsonObj;
                // The cached member row is tried first; only when it is missing does the send go
                // through the asynchronous member lookup.
                TIMGroupMember timcGroupMember = RealmDBManager.getInstance().queryTIMCGroupMemberByUserId(timMessage.getReceiverId(), mUserId);
                if(timcGroupMember !=null) {
                    params.put("senderIndex", String.valueOf(timcGroupMember.getIndex()));
                    finalPublishJsonObj.put("message", params);
                    String message = MESSAGE + "|" + timMessage.getMsgFrom() + "|" + finalPublishJsonObj.toString();
                    TIMMqttManager.getInstance().publishMessage(message);
                }else {
                    publishMessageNextGetGroupMemberInfo(timMessage, params, finalPublishJsonObj,callback);
                }
            }
            return true;
        } catch (JSONException e) {
            Log.e("TAG", e.toString());
            // JSON errors are reported through the callback with the FAILED code, and false is
            // returned.
            callback.onErrorHandler(timMessage,TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(),"请稍后再试"));
            return false;
        }
    }

    /**
     * Finishes a group send when no cached member row exists; every failure path reports through
     * callback.onErrorHandler, and nothing is published unless a member arrives.
     */
    private void publishMessageNextGetGroupMemberInfo(TIMMessage timMessage, JSONObject params, JSONObject finalPublishJsonObj,TSendMessageCallback callback) {
        TIMGroupManager.getInstance().getGroupMemberInfo(timMessage.getReceiverId(), mUserId, new TResultCallback<TIMGroupMember>() {
            @Override
            public void onSuccess(TIMGroupMember data) {
                if(data!=null) {
                    try {
                        params.put("senderIndex", String.valueOf(data.getIndex()));
                        finalPublishJsonObj.put("message", params);
                        String message = MESSAGE + "|" + timMessage.getMsgFrom() + "|" + finalPublishJsonObj.toString();
                        TIMMqttManager.getInstance().publishMessage(message);
                    } catch (JSONException e) {
                        TLogUtils.e("send message error getGroupMemberInfo pase data:"+e.toString());
                        callback.onErrorHandler(timMessage,TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(),"请稍后再试"));
                    }
                }else {
                    TLogUtils.e("send message error getGroupMemberInfo null data");
                    callback.onErrorHandler(timMessage,TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(),"请稍后再试"));
                }

            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                TLogUtils.e("send message error getGroupMemberInfo onError:"+errorMessage.toString());
                callback.onErrorHandler(timMessage,TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(),"请稍后再试"));
            }
        });
    }

    /**
     * 删除/多选删/清除全部
     *
     * @param msgId
     * @param targetId
     */
    public void publishDeleteMessage(String[] msgId, String targetId, int length) {

        String message = null;
        // length -1 means clear all, and only msgId[0] is sent, followed by "ALL". Otherwise ids
        // are joined by commas, e.g. {"a","b"} gives "...|target|1|a,b".
        if (length == -1) {//清楚全部
            message = DELETE + "|" + mAppId + "|" + mUserId + "|" + targetId + "|" + "1" + "|" + msgId[0] + "|" + "ALL";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < msgId.length; i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(msgId[i]);
            }
            message = DELETE + "|" + mAppId + "|" + mUserId + "|" + targetId + "|" + "1" + "|" + sb;
        }
        TIMMqttManager.getInstance().publishMessage(message);
    }

    /**
     * 删除会话
     *
     * @param targetId
     */
    public void publishCleanSession(String targetId) {
        // Only a failure while publishing is reported, as onSessionDelete(targetId, false); a
        // successful publish raises no event here.
        String message = null;
        try {
            message = CLEAN_SESSION + "|" + mAppId + "|" + mUserId + "|" + targetId;
            TIMMqttManager.getInstance().publishMessage(message);
        } catch (Exception e) {
            if (TIMBaseManager.getInstance().getNotifyEventListener() != null) {
                TIMBaseManager.getInstance().getNotifyEventListener().onSessionDelete(targetId, false);//清除会话失败
            }
        }
    }

    /**
     * 发送消息通知
     *
     * @param messageReadOption
     */
    public void publishAckMessage(TIMMessageReadOption messageReadOption) {
        // Builds a read-receipt frame. Single chat sends the joined message ids and the latest id.
        // Group chat leaves the id field empty ("||") and appends the user id and member index.
        String message = null;
        try {
            StringBuilder sb = new StringBuilder();
            String[] messageIds = messageReadOption.getMessageIds();
            for (int i = 0; i < messageIds.length; i++) {
                if (i > 0) sb.append(",");
                sb.append(messageIds[i]);
            }
            if (messageReadOption.getSessionType() == 1) {
                String senderId = messageReadOption.getSenderId();
                // The session is the other party. With mUserId "u1": sender "u1" and target "u2"
                // give "u2", while sender "u3" gives "u3".
                String sessionId = TextUtils.equals(senderId, mUserId) ? messageReadOption.getTargetId() : senderId;
                message = ACK + "|" + mAppId + "|" + sessionId + "|" + mUserId + "|" + messageReadOption.getSessionType() + "|" + sb + "|" + messageReadOption.getLatestMessageId();
            } else {
                TIMGroupMember timcGroupMember = RealmDBManager.getInstance().queryTIMCGroupMemberByUserId(messageReadOption.getTargetId(), mUserId);
                // A group receipt is sent only if the member row is cached; otherwise the method
                // returns without publishing or logging.
                if (timcGroupMember == null) {
                    return;
                }
                message = ACK + "|" + mAppId + "|" + messageReadOption.getSenderId() + "|" + messageReadOption.getTargetId() + "|"
                        + messageReadOption.getSessionType() + "||" +
                        messageReadOption.getLatestMessageId() + "|" + mUserId + "|" + timcGroupMember.getIndex();
            }
            // A user comment value of 0 adds a trailing "*" field to either frame form.
            if (TIMBaseManager.getInstance().getConnectOption().getUserComment() == 0) {
                message += "|*";
            }

            TIMMqttManager.getInstance().publishMessage(message);
        } catch (Exception e) {
            TLogUtils.e(e.toString());
        }

    }

    /**
     * 消息状态回执
     *
     * @param messageReadOption
     */
    public void publishAckStateMessage(TIMMessageReadOption messageReadOption) {
        // Builds a message-state frame that carries the device id, the joined ids and the state.
        // Single chat publishes at once; group chat publishes only after an asynchronous member
        // lookup supplies the index.
        String message = null;
        try {
            StringBuilder sb = new StringBuilder();
            String[] messageIds = messageReadOption.getMessageIds();
            for (int i = 0; i < messageIds.length; i++) {
                if (i > 0) sb.append(",");
                sb.append(messageIds[i]);
            }
            String deviceId = TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext());
            if (messageReadOption.getSessionType() == 1) {
                String senderId = messageReadOption.getSenderId();
                // As in publishAckMessage, the session id is whichever of sender and target is not
                // the current user.
                String sessionId = TextUtils.equals(senderId, mUserId) ? messageReadOption.getTargetId() : senderId;
                message = ACK_STATE + "|" + mAppId + "|" + deviceId + "|" + sessionId + "|" + mUserId + "|" + messageReadOption.getSessionType() + "|" + sb + "|" + messageReadOption.getState();
                TIMMqttManager.getInstance().publishMessage(message);
            } else {
                // Unlike publishAckMessage, this asks TIMGroupManager instead of the cached row;
                // if the lookup fails or returns null, nothing is sent.
                TIMGroupManager.getInstance().getGroupMemberInfo(messageReadOption.getTargetId(), mUserId, new TResultCallback<TIMGroupMember>() {
                    @Override
                    public void onSuccess(TIMGroupMember data) {
                        if (data != null ) {
                            String message = ACK_STATE + "|" + mAppId + "|" + deviceId + "|" + messageReadOption.getSenderId() + "|" + messageReadOption.getTargetId() + "|"
                                    + messageReadOption.getSessionType() + "|" + sb + "|" +
                                    messageReadOption.getState() + "|" + mUserId + "|" + data.getIndex();
                            TIMMqttManager.getInstance().publishMessage(message);
                        }
                    }
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                    }
                });
            }
        } catch (Exception e) {
            TLogUtils.e(e.toString());
        }
    }

    /**
     * At消息通知
     *
     * @param atMessageReadOption
     */
    public void publishAtAckMessage(TIMAtMessageReadOption atMessageReadOption) {
        // The cached member row must exist for the frame to be sent, though the frame itself
        // carries no member index.
        String message = null;
        try {
            TIMGroupMember timcGroupMember = RealmDBManager.getInstance().queryTIMCGroupMemberByUserId(atMessageReadOption.getGroupId(), mUserId);
            if (timcGroupMember == null) {
                return;
            }
            message = AT_ACK + "|" + mAppId + "|" + mUserId + "|"
                    + atMessageReadOption.getGroupId() + "|" + atMessageReadOption.getMsgId();
            TIMMqttManager.getInstance().publishMessage(message);
        } catch (Exception e) {
            TLogUtils.e(e.toString());
        }

    }

    /**
     * 撤回消息
     *
     * @param msgId
     * @param targetId
     */
    public void publishRecallMessage(String msgId, String targetId, TOperationCallback callback) {

        // Only the first callback given for a msgId is kept; later calls with the same id still
        // publish but do not replace it.
        if (callback != null && !recallOperationCallbacks.containsKey(msgId)) {
            recallOperationCallbacks.put(msgId, callback);
        }
        String message = REVOKE + "|" + mAppId + "|" + mUserId + "|" + targetId + "|" + msgId;
        TIMMqttManager.getInstance().publishMessage(message);
    }

    /**
     * Handles the recall result: params[2] must be the current user, params[3] the target,
     * params[4] the msgId and params[5] the result.
     */
    private void detailRecallSuccess(String[] params) {
        String userId = params[2];
        if (TextUtils.equals(userId, mUserId)) {
            String targetId = params[3];
            String msgId = params[4];
            // Boolean.parseBoolean is true only for "true", ignoring case; any other text counts
            // as failure.
            boolean isSuccess = Boolean.parseBoolean(params[5]);

            TOperationCallback callback = recallOperationCallbacks.get(msgId);
            if (isSuccess) {
                // Only a successful recall writes local status 4 and marks the message recalled; a
                // failure changes no stored data.
                RealmDBManager.getInstance().updateMessageLocalStatus(new String[]{msgId}, 4);
                RealmDBManager.getInstance().updateRecallMessage(targetId, msgId);
            }

            if (callback != null) {
                if (isSuccess) {
                    callback.onSuccessHandler();
                } else {
                    callback.onErrorHandler(0, "消息撤回失败");
                }
            }
        }
    }

    /**
     * 处理收到的撤回通知
     *
     * @param params
     */
    private void detailRecall(String[] params) {
        String userId = params[2];
        if (!TextUtils.equals(userId, mUserId)) {
            String sender = userId;
            String receiver = params[3];
            String msgId = params[4];
            // With me as "u1": sender "u2" and receiver "u1" give session "u2"; a receiver such as
            // a group id "g9" gives "g9".
            String sessionId = TextUtils.equals(receiver, mUserId) ? sender : receiver;

            RealmDBManager.getInstance().updateMessageLocalStatus(new String[]{msgId}, 4);
            RealmDBManager.getInstance().updateRecallMessage(sessionId, msgId);

            if (TIMBaseManager.getInstance().getsReceiveMessageListener() != null) {
                // Listeners get a placeholder message whose only field set is receiverId, so they
                // must not expect content or ids.
                TIMMessage message = new TIMMessage();
                message.setReceiverId(params[3]);
                TIMBaseManager.getInstance().getsReceiveMessageListener().onReceived(message, 0);
            }
        }
    }

    /**
     * 同步未读消息数
     * "[SYNC DATA]|" + clientId + "|"+ACTION+"|"+sessionKind+"|"+[targetId1, targetId2, ...targetIdn]+"|cursorId|hasNext(null, true, false)";
     *
     * @param params
     */
    private void detailSyncData(String[] params) {
        String clientId = params[1];
        String action = params[2];
        String sessionDataString = params[4];
        if (!TextUtils.isEmpty(sessionDataString)) {
            try {
                JSONArray sessionDataArray = new JSONArray(sessionDataString);
                for (int i = 0; i < sessionDataArray.length(); i++) {
                    JSONObject sessionData = (JSONObject) sessionDataArray.get(i);
                    if (sessionData.has("targetId")) {
                        String targetId = sessionData.getString("targetId");
                        int unreadCount = 0;
                        if (sessionData.has("unreadCount")) {
                            unreadCount = sessionData.getInt("unreadCount");
                        }
                        RealmDBManager.getInstance().insertOrUpdateTIMSessionUnReadMessageCount(clientId, action, targetId, unreadCount);
                    }
                }
            } catch (JSONException e) {
                TLogUtils.e("同步未读消息", e.getMessage());
            }
        }
        if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
            TIMBaseManager.getInstance().getConnectStatusListener().onDataSynced();
        }
    }

    /**
     * 会话变更通知
     * "["SESSION REPORT ACK"]|" + clientId + "|"+deviceId+"|"+sessionId+"|"+result+"|"+message+"|"+eventId+"|"+cursorId
     *
     * @param params
     */
    private void detailSessionReport(String[] params) {

    }

    /**
     * 收到消息状态回执后，回发消息状态回执
     */
    private void detailstatereceiveack(String[] parts, String jsonStr) {
        if (parts.length == 11) {
            TIMMessageReadOption messageReadOption = new TIMMessageReadOption();
            messageReadOption.setSenderId(parts[2]);
            messageReadOption.setTargetId(parts[3]);
            String msgIds = parts[9];
            String[] msgIdList = msgIds.split(",");
            messageReadOption.setMessageIds(msgIdList);
            messageReadOption.setSessionType(Integer.parseInt(parts[5]));
            messageReadOption.setLatestMessageId(msgIdList[0]);
            int state = Integer.parseInt(parts[7]);
            messageReadOption.setState(state);
            publishAckStateMessage(messageReadOption);
        }

    }

    /**
     * 处理群事件回执
     *
     * @param params
     */
    private void detailgroupevent(String[] params) {
        try {
            int event = Integer.parseInt(params[3]);
            // Event 1 reports delivery and passes a null state to updateMessageidStatus; event 2
            // passes msgState from extra.
            if (event == 1) {
                JSONObject json = new JSONObject(params[4]);
                String extra = json.getString("extra");
                JSONObject extraObject = new JSONObject(extra);
                String userType = extraObject.getString("userType");
                if (userType.equals("0")) {
                    if (TIMBaseManager.getInstance().getNotifyEventListener() != null) {
                        TIMBaseManager.getInstance().getNotifyEventListener().onMessageReceiveAck(json.getString("msgIds"));//已送达
                    }
                    //修改本地数据库数据
                    TIMClient.updateMessageidStatus(json.getString("msgIds"), null, new TOperationCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(final int code, final String description) {
                        }
                    });
                }
            } else if (event == 2) {
                JSONObject json = new JSONObject(params[4]);
                String extra = json.getString("extra");
                JSONObject extraObject = new JSONObject(extra);
                String userType = extraObject.getString("userType");
                if (userType.equals("0")) {
                    if (TIMBaseManager.getInstance().getNotifyEventListener() != null) {
                        TIMBaseManager.getInstance().getNotifyEventListener().onMessageGroupEvent(json.getString("msgIds"), extraObject.getString("msgState"));
                    }
                    //修改本地数据库数据
                    TIMClient.updateMessageidStatus(json.getString("msgIds"), extraObject.getString("msgState"), new TOperationCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(final int code, final String description) {
                        }
                    });
                }
            }

        } catch (Exception e) {
            TLogUtils.e(e.toString());
        }

    }

    /**
     * Frames with no second field, or an empty one, are ignored; otherwise the whole second field
     * goes to the database update.
     */
    private void detailMessageUpdate(String[] parts, String jsonStr) {
        if (parts == null || parts.length <= 1 || !TStringUtils.isNotEmpty(parts[1])) {
            return;
        }
        String contentJson = parts[1];
        //修改最新一条的消息状态
        RealmDBManager.getInstance().updateMessageByContentJsonStr(contentJson);
    }

    /**
     * True only for a non-null message whose type is one of the thirteen listed codes; a null
     * message gives false.
     */
    public static boolean iNotNeedMessageByPrivateMessage(PrivateMessage content) {
        return content != null && ("P1002".equals(content.getType())
                || "P1003".equals(content.getType())
                || "P1008".equals(content.getType())
                || "P1009".equals(content.getType())
                || "P1010".equals(content.getType())
                || "P1011".equals(content.getType())
                || "P1012".equals(content.getType())
                || "P1013".equals(content.getType())
                || "P1014".equals(content.getType())
                || "P1015".equals(content.getType())
                || "P1016".equals(content.getType())
                || "P1017".equals(content.getType())
                || "P1018".equals(content.getType()));
    }

    /**
     * Returns 0 when no filter applies, 1 to hide the message, or 2 when it is shown through a
     * permission match. Image and video extra is checked first; private messages are checked only
     * when that extra is empty.
     */
    public static int isNotNeedMessage(int auth, TIMMessage timMessage) {
        int itNotNeedMessage = 0;//不需要过滤
        String extra = "";
        if (timMessage.getContent() instanceof ImageMessage) {
            extra = ((ImageMessage) timMessage.getContent()).getExtra();
        } else if (timMessage.getContent() instanceof VideoMessage) { //视频消息
            extra = ((VideoMessage) timMessage.getContent()).getExtra();
        }
        // A non-empty extra without isAuditMessage 1 stays at 0; a missing userLookPermission
        // throws, the exception is logged and the result is 0.
        if (TStringUtils.isNotEmpty(extra)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extra);
                if (jsonObject.has("isAuditMessage") && jsonObject.getInt("isAuditMessage") == 1) {//有过滤属性
                    String userLookPermission = jsonObject.getString("userLookPermission");
                    List<String> list = Arrays.asList(userLookPermission.split(","));
                    // The permission list is matched as text: "1,2,5" with auth 2 gives 2, with
                    // auth 3 gives 1, and "1, 2" never matches 2 because of the space.
                    if (!list.contains(String.valueOf(auth))) {//不在可见权限内
                        itNotNeedMessage = 1;
                    } else {//在可见权限内
                        itNotNeedMessage = 2;
                    }
                }
            } catch (JSONException e) {
                Log.e("TAG", e.toString());
            }
        } else if (timMessage.getContent() instanceof PrivateMessage) {//那么判断私有协议过滤
            itNotNeedMessage = isNotNeedMessageByPrivateMessage(auth, (PrivateMessage) timMessage.getContent());
        }
        return itNotNeedMessage;
    }

    /**
     * Listed types give 1. For "auditMessage" content that has a non-empty userLookPermission,
     * auditStatus -1 gives 1, 2 applies the permission match, and any other status gives 0.
     */
    private static int isNotNeedMessageByPrivateMessage(int auth, PrivateMessage timMessage) {
        int itNotNeedMessage = 0;//不需要过滤
        if (timMessage != null) {
            if (iNotNeedMessageByPrivateMessage(timMessage)) {//这里就不需要显示了，
                return 1;
            }
            if (!TextUtils.isEmpty(timMessage.getType()) && timMessage.getType().equals("auditMessage")) {
                try {
                    // A missing auditStatus, or content that is not JSON, throws JSONException, so
                    // the result stays 0.
                    JSONObject jsonObject = new JSONObject(timMessage.getContent());
                    if (jsonObject.has("userLookPermission") && !TextUtils.isEmpty(jsonObject.getString("userLookPermission"))) {
                        String userLookPermission = jsonObject.getString("userLookPermission");
                        List<String> list = Arrays.asList(userLookPermission.split(","));
                        if (jsonObject.getInt("auditStatus") == -1) {
                            return 1;
                        }
                        if (jsonObject.getInt("auditStatus") == 2) {
                            if (!list.contains(String.valueOf(auth))) {//不在可见权限内
                                itNotNeedMessage = 1;
                            } else {//在可见权限内
                                itNotNeedMessage = 2;
                            }
                        }
                    }
                } catch (JSONException e) {
                    TLogUtils.e(e.toString());
                }
            }
        }
        return itNotNeedMessage;
    }

    /**
     * Applies the same receiverId copy, echo drop and msgFrom 2 tag as detailGroupMessageArrived,
     * but stores nothing. It returns null for an echo.
     */
    public static TIMMessage timMessage(JSONObject jsonObject) {
        try {
            if (jsonObject.has("groupId")) {
                jsonObject.put("receiverId", jsonObject.getString("groupId"));
            }
            if (jsonObject.has("deviceId") && TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext()).equals(jsonObject.getString("deviceId")) && jsonObject.getString("senderId").equals(TIMBaseManager.getInstance().getConnectOption().getUserId())
                    && !jsonObject.getString("type").equals("private") ){
                return null;
            }
            jsonObject.put("msgFrom", 2);
        } catch (JSONException e) {
            Log.e("TAG", e.toString());
        }
        return TJsonObjUtils.parseJsonObjToTIMMessage(jsonObject);
    }
}
