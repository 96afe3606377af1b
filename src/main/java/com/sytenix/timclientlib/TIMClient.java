/*
 * Exposes the chat library as static calls. Most of them forward to one of the manager singletons
 * held by a single TIMClient, which is created when SingletonHolder is first used. Connecting is a
 * chain of asynchronous steps: connect fetches OSS settings, then getSessionListData fetches the
 * remote session list, then connectReal calls the base manager's connect. Each step goes on to the
 * next whether it succeeded or failed, so only the last step decides what the caller's callback
 * receives. Sending a message wraps the caller's callback so that finished image and video
 * messages are removed from the shared TMessageStatus.SendingStatus list before results are passed
 * on.
 */
package com.sytenix.timclientlib;

import android.content.Context;
import android.net.Uri;

import com.sytenix.timclientlib.callback.TConnectResultCallback;
import com.sytenix.timclientlib.callback.TMessageHistoryCallback;
import com.sytenix.timclientlib.callback.TOperationCallback;
import com.sytenix.timclientlib.callback.TResultCallback;
import com.sytenix.timclientlib.callback.TSendMessageCallback;
import com.sytenix.timclientlib.common.constans.TMessageStatus;
import com.sytenix.timclientlib.db.RealmDBManager;
import com.sytenix.timclientlib.listener.TIMConnectStatusListener;
import com.sytenix.timclientlib.listener.TIMNotifyEventListener;
import com.sytenix.timclientlib.listener.TIMReceiveMessageListener;
import com.sytenix.timclientlib.listener.TIMTotalUnreadCountChangedListener;
import com.sytenix.timclientlib.manager.TIMBaseManager;
import com.sytenix.timclientlib.manager.TIMContactManager;
import com.sytenix.timclientlib.manager.TIMGroupManager;
import com.sytenix.timclientlib.manager.TIMMessageDistributionManager;
import com.sytenix.timclientlib.manager.TIMMessageManager;
import com.sytenix.timclientlib.manager.TIMMqttManager;
import com.sytenix.timclientlib.manager.TIMSessionManager;
import com.sytenix.timclientlib.model.bean.TIMContact;
import com.sytenix.timclientlib.model.bean.TIMGroup;
import com.sytenix.timclientlib.model.bean.TIMGroupMember;
import com.sytenix.timclientlib.model.bean.TIMMessage;
import com.sytenix.timclientlib.model.bean.TIMSession;
import com.sytenix.timclientlib.model.bean.TIMUser;
import com.sytenix.timclientlib.model.message.ImageMessage;
import com.sytenix.timclientlib.model.message.VideoMessage;
import com.sytenix.timclientlib.model.options.TIMAtMessageReadOption;
import com.sytenix.timclientlib.model.options.TIMConnectOption;
import com.sytenix.timclientlib.model.options.TIMContactListOption;
import com.sytenix.timclientlib.model.options.TIMContactOption;
import com.sytenix.timclientlib.model.options.TIMGroupOption;
import com.sytenix.timclientlib.model.options.TIMInitOption;
import com.sytenix.timclientlib.model.options.TIMJoinGroupOption;
import com.sytenix.timclientlib.model.options.TIMMessageHistoryOption;
import com.sytenix.timclientlib.model.options.TIMMessageReadOption;
import com.sytenix.timclientlib.model.options.TIMMessageSearchOption;
import com.sytenix.timclientlib.model.options.TIMMessageSendOption;
import com.sytenix.timclientlib.model.options.TIMSessionListOption;
import com.sytenix.timclientlib.utils.TOperatorLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户端
 */
public class TIMClient {

    /**
     * Field initializers run before the constructor body, so all five manager references are
     * fetched once, when the singleton is built. This one is not final, unlike the other four.
     */
    private TIMBaseManager mTimBaseManager = TIMBaseManager.getInstance();
    private final TIMSessionManager mTimSessionManager;
    private final TIMMessageManager mTimMessageManager;
    private final TIMContactManager mTimContactManager;
    private final TIMGroupManager mTimGroupManager;

    /**
     * The constructor is public, but every static method reads its managers from
     * SingletonHolder.sInstance, so any other instance built this way is never used by this
     * class's own calls.
     */
    public TIMClient() {
        mTimSessionManager = TIMSessionManager.getInstance();
        mTimMessageManager = TIMMessageManager.getInstance();
        mTimContactManager = TIMContactManager.getInstance();
        mTimGroupManager = TIMGroupManager.getInstance();
    }

    /**
     * Holder idiom: the JVM initializes SingletonHolder, and so creates sInstance, on the first
     * access and only once, even when several threads access it at the same moment. Calling any
     * static method that touches sInstance therefore creates the client and resolves the managers.
     */
    public static class SingletonHolder {
        static TIMClient sInstance = new TIMClient();
    }

    public static TIMClient getInstance() {
        // The first call creates the shared instance if no static method has done so already;
        // later calls return that same object.
        return SingletonHolder.sInstance;
    }

    /**
     * 新建联系人
     *
     * @param contactOption 联系人option
     * @param callback      (回调函数）新建联系人成功与否回调接口
     */
    public static void addContact(TIMContactOption contactOption, final TResultCallback<TIMContact> callback) {
        // Passes the option and callback unchanged to the contact manager, which delivers the
        // created contact asynchronously.
        SingletonHolder.sInstance.mTimContactManager.addContact(contactOption, callback);
    }

    /**
     * 清空聊天记录
     *
     * @param sessionId 会话ID
     */
    public static void cleanMessage(final String sessionId) {
        // Returns nothing and takes no callback, so the caller gets no notice of when the clearing
        // finishes or whether it failed.
        SingletonHolder.sInstance.mTimMessageManager.cleanMessage(sessionId);
    }

    /**
     * 联云平台连接--异步接口
     *
     * @param connectOption 连接请求参数
     * @param callback      (回调函数）连接云平台成功与否回调接口
     */
    public static void connect(final TIMConnectOption connectOption, final TConnectResultCallback callback) {
        // Does not connect directly. It starts the chain getOssSettings, then getSessionListData,
        // then connectReal, and the caller's callback is invoked only from the callback that
        // connectReal hands to the base manager.
        getOssSettings(connectOption, callback);
    }

    private static void connectReal(final TIMConnectOption connectOption, final TConnectResultCallback callback) {
        // Stamps the option with the current epoch milliseconds, as a decimal string under the tag
        // "TIM_KEY_TIME_MILLIS", before the option is both logged and passed to the base manager.
        connectOption.setTag("TIM_KEY_TIME_MILLIS", String.valueOf(System.currentTimeMillis()));
        // One map is shared by the upload at the start and by both result callbacks. The callbacks
        // overwrite only KEY_STEP and KEY_CONTENT, so every upload for this attempt carries the
        // same KEY_TAG and KEY_OPERATION.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("KEY_TAG", connectOption);
        params.put("KEY_OPERATION", "OPERATION_CONNECT");
        params.put("KEY_STEP", "调用connectLib");
        params.put("KEY_CONTENT", connectOption);
        TOperatorLog.upload(params);
        SingletonHolder.sInstance.mTimBaseManager.connect(connectOption, new TConnectResultCallback() {

            // The flag belongs to this anonymous callback, so it resets on each connectReal call.
            // If onSuccess fires several times on the same callback, the unread sync runs only on
            // the first.
            private boolean hasSyncUnreadMessageCount = false;

            @Override
            public void onSuccess(String reason) {
                // Reuses the shared map: the step label changes to the result step, and the
                // content is replaced by a success text followed by the reason string.
                params.put("KEY_STEP", "调用connectLib返回结果");
                params.put("KEY_CONTENT", "成功，返回数据: " + reason);
                TOperatorLog.upload(params);
                if (!hasSyncUnreadMessageCount) {
                    hasSyncUnreadMessageCount = true;
                    // The unread counts are synced before the caller's onSuccess runs, so the sync
                    // has already been started when the caller learns of the connection.
                    syncSessionUnreadMessageCount();
                }
                // A null callback is allowed on the connect path. The steps before this one only
                // pass the callback along and never call it.
                if (callback != null) {
                    callback.onSuccess(reason);
                }
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                params.put("KEY_STEP", "调用connectLib返回结果");
                // Builds the error text from both the code and the description, so the logged
                // upload shows exactly what the caller is about to receive.
                params.put("KEY_CONTENT", "失败, 错误信息，errorCode: " + errorCode + ", errorDesc: " + errorDesc);
                TOperatorLog.upload(params);
                if (callback != null) {
                    // Errors are not retried here. The code and description go to the caller
                    // unchanged.
                    callback.onError(errorCode, errorDesc);
                }
            }
        });
    }

    /**
     * 创建群组
     *
     * @param groupOption   群组option
     * @param groupCallback 回调，返回群组
     */
    public static void createGroup(TIMGroupOption groupOption, final TResultCallback<TIMGroup> groupCallback) {
        SingletonHolder.sInstance.mTimGroupManager.createGroup(groupOption, groupCallback);
    }

    /**
     * 删除联系人
     *
     * @param contactId 联系人Id
     * @param callback  (回调函数）删除联系人成功与否回调接口
     */
    public static void deleteContact(final String contactId, TOperationCallback callback) {
        SingletonHolder.sInstance.mTimContactManager.deleteContact(contactId, callback);
    }

    /**
     * 删除群组
     *
     * @param groupId  群组ID
     * @param callback 回调
     */
    public static void deleteGroup(String groupId, TOperationCallback callback) {
        SingletonHolder.sInstance.mTimGroupManager.deleteGroup(groupId, callback);
    }

    /**
     * 删除聊天记录
     *
     * @param messageUuids 信息ID(可多个)
     * @param sessionId    会话ID
     */
    public static void deleteMessage(final String[] messageUuids, final String sessionId) {
        SingletonHolder.sInstance.mTimMessageManager.deleteMessage(messageUuids, sessionId);
    }

    /**
     * 删除会话
     *
     * @param sessionId 会话ID
     */
    public static void deleteSession(final String sessionId) {
        SingletonHolder.sInstance.mTimSessionManager.deleteSession(sessionId);
    }

    /**
     * 联云平台断开连接
     *
     * @param isClearCache 是否清空缓存
     */
    public static void disconnect(final boolean isClearCache) {
        // Whether cached data is cleared depends on isClearCache, which the base manager receives
        // as is.
        SingletonHolder.sInstance.mTimBaseManager.disconnect(isClearCache);
        // Clears the scheduled flush in the distribution manager. This runs after the base
        // manager's disconnect call returns.
        TIMMessageDistributionManager.getInstance().clearScheduleFlush();
    }

    /**
     * 发送文本消息，图片消息，视频消息，地图消息
     *
     * @param messageSendOption 消息参数
     * @param callback          发送信息后消息返回接口
     */
    private static void doSendMessage(final TIMMessageSendOption messageSendOption, final TSendMessageCallback callback) {
        // The caller's callback is wrapped, not passed through, so entries in the shared
        // sending-status list can be removed before the caller sees the result.
        SingletonHolder.sInstance.mTimMessageManager.sendMessage(messageSendOption, new TSendMessageCallback() {
            @Override
            public void onError(TIMMessage timMessage, int errorCode, String errorDesc) {
                // On error timMessage may be null, so it is checked before its content is read.
                // Only image and video contents are looked up in SendingStatus.
                if (timMessage != null && (timMessage.getContent() instanceof ImageMessage || timMessage.getContent() instanceof VideoMessage)) {
                    for (int i = 0; i < TMessageStatus.SendingStatus.size(); i++) {
                        // Entries are matched by message UUID. When one matches it is removed at
                        // index i, and the loop then carries on with the next index.
                        if (timMessage.getMessageUUID().equals(TMessageStatus.SendingStatus.get(i).getMessageUUID())) {
                            TMessageStatus.SendingStatus.remove(i);
                        }
                    }
                }
                // The result goes to the caller's onErrorHandler, not onError. The callback is not
                // null-checked, so sendMessage needs a non-null callback.
                callback.onErrorHandler(timMessage, errorCode, errorDesc);
            }

            @Override
            public void onProgress(TIMMessage timMessage, int progress) {
                // Progress values pass straight through. No status list handling happens for
                // progress.
                callback.onProgress(timMessage, progress);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // The success path reads timMessage with no null check, so a success result must
                // carry a message. The same image and video UUID removal then runs as on error.
                if (timMessage.getContent() instanceof ImageMessage || timMessage.getContent() instanceof VideoMessage) {
                    for (int i = 0; i < TMessageStatus.SendingStatus.size(); i++) {
                        if (timMessage.getMessageUUID().equals(TMessageStatus.SendingStatus.get(i).getMessageUUID())) {
                            TMessageStatus.SendingStatus.remove(i);
                        }
                    }
                }
                // The caller's onSuccessHandler is called after the removal, so by then
                // SendingStatus no longer holds the matched entry.
                callback.onSuccessHandler(timMessage);
            }
        });
    }

    /**
     * 根据联系人Id获取联系人信息
     *
     * @param contactId 联系人Id
     * @param callback  联系人信息返回的回调
     */
    public static void getContact(String contactId, final TResultCallback<TIMContact> callback) {
        // Forwards to the contact manager's getContactInfo. The public name differs from the
        // manager method it calls.
        SingletonHolder.sInstance.mTimContactManager.getContactInfo(contactId, callback);
    }

    /**
     * 获取联系人列表
     *
     * @param contactListOption 获取联系人列表Option
     * @param callback          联系人信息返回的回调
     */
    public static void getContactList(TIMContactListOption contactListOption, final TResultCallback<List<TIMContact>> callback) {
        SingletonHolder.sInstance.mTimContactManager.getContactList(contactListOption, callback);
    }

    /**
     * 根据群组Id获取群组信息
     *
     * @param groupId  群组Id
     * @param callback
     */
    public static void getGroupInfo(String groupId, TResultCallback<TIMGroup> callback) {
        // The group manager looks up the group by its ID and delivers a TIMGroup through the
        // callback.
        SingletonHolder.sInstance.mTimGroupManager.getGroupInfo(groupId, callback);
    }

    /**
     * 获取用户所在的群组列表
     *
     * @param callback 回调
     */
    public static void getGroupList(TResultCallback<List<TIMGroup>> callback) {
        // Takes no user ID. Which user's groups are returned is left to the group manager.
        SingletonHolder.sInstance.mTimGroupManager.getGroupList(callback);
    }

    /**
     * 获取群组成员信息
     *
     * @param groupId        群组ID
     * @param groupMemberUid 群成员ID
     * @param callback       回调
     */
    public static void getGroupMemberInfo(String groupId, String groupMemberUid, TResultCallback<TIMGroupMember> callback) {
        SingletonHolder.sInstance.mTimGroupManager.getGroupMemberInfo(groupId, groupMemberUid, callback);
    }

    /**
     * 根据群组Id获取群组成员列表信息
     *
     * @param groupId  群组Id
     * @param callback
     */
    public static void getGroupMemberList(String groupId, TResultCallback<List<TIMGroupMember>> callback) {
        SingletonHolder.sInstance.mTimGroupManager.getGroupMemberList(groupId, callback);
    }

    /**
     * 获取某一会话指定时间戳内的某些消息--异步接口
     *
     * @param messageHistoryOption 聊天历史Option
     * @param callback             聊天记录返回回调
     */
    public static void getMessageHistory(TIMMessageHistoryOption messageHistoryOption, final TMessageHistoryCallback callback) {
        SingletonHolder.sInstance.mTimMessageManager.getMessageHistory(messageHistoryOption, callback);
    }

    /**
     * 获取oss配置信息
     *
     * @param connectOption
     * @param callback
     */
    private static void getOssSettings(final TIMConnectOption connectOption, final TConnectResultCallback callback) {
        // Both outcomes continue to getSessionListData, so a failure to fetch OSS settings does
        // not stop connecting. The error code and description are dropped here.
        SingletonHolder.sInstance.mTimMessageManager.getOssSettings(connectOption, new TOperationCallback() {
            @Override
            public void onError(int errorCode, String errorDesc) {
                getSessionListData(connectOption, callback);
            }

            @Override
            public void onSuccess() {
                getSessionListData(connectOption, callback);
            }
        });
    }

    /**
     * 获取远程会话列表
     *
     * @param timSessionListOption 会话Option
     * @param callback             远程会话返回回调
     */
    public static void getRemoteSessionList(TIMSessionListOption timSessionListOption, final TResultCallback<List<TIMSession>> callback) {
        // Also used internally during connect, where the list it returns is not used.
        SingletonHolder.sInstance.mTimSessionManager.getRemoteSessionList(timSessionListOption, callback);
    }

    /**
     * 获取会话列表
     *
     * @param sessionListOption timSessionListOption
     * @param timResultCallback 会话返回回调
     */
    public static void getSessionList(TIMSessionListOption sessionListOption, final TResultCallback<List<TIMSession>> timResultCallback) {
        SingletonHolder.sInstance.mTimSessionManager.getSessionList(sessionListOption, timResultCallback);
    }

    /**
     * 连接时除去从oss获取数据接口外另外的获取数据部分--步骤二
     *
     * @param connectOption
     * @param callback
     */
    public static void getSessionListData(final TIMConnectOption connectOption, final TConnectResultCallback callback) {
        // Only the app ID, user ID and access token are copied from the connect option. Every
        // other field of the session list option keeps its default.
        TIMSessionListOption localListOption = new TIMSessionListOption();
        localListOption.setAppId(connectOption.getAppId());
        localListOption.setUserId(connectOption.getUserId());
        localListOption.setAccessToken(connectOption.getAccessToken());
        // The session list is fetched but not kept here. Success or failure only decides whether
        // local unread counts are cleared before connectReal runs.
        getRemoteSessionList(localListOption, new TResultCallback<List<TIMSession>>() {
            @Override
            public void onSuccess(List<TIMSession> timSessionList) {
                connectReal(connectOption, callback);
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                // When the remote list cannot be fetched, the unread counts of local sessions in
                // the Realm database are cleared first. The connect then goes ahead.
                RealmDBManager.getInstance().clearLocalSessionUnread();
                connectReal(connectOption, callback);
            }
        });
    }

    /**
     * 获取会话状态
     *
     * @param sessionId sessionId
     * @param callback  (返回结果）会话状态回调接口
     */
    public static void getSessionStatus(String sessionId, TResultCallback<Boolean> callback) {
        // Session status is answered by the group manager's getGroupMemberListSize, which uses the
        // session ID as the group ID. The Boolean comes from that manager.
        SingletonHolder.sInstance.mTimGroupManager.getGroupMemberListSize(sessionId, callback);
    }

    /**
     * 获取用户未读消息总数
     */
    public static int getTIMTotalUnreadCount() {
        // Unlike most calls here, this one is synchronous and returns the count from the session
        // manager directly.
        return SingletonHolder.sInstance.mTimSessionManager.getTIMTotalUnreadCount();
    }

    /**
     * 获取用户信息
     *
     * @param appUid   用户id
     * @param callback
     */
    public static void getUserInfo(String appUid, TResultCallback<TIMUser> callback) {
        SingletonHolder.sInstance.mTimContactManager.getUserInfo(appUid, callback);
    }

    /**
     * Lib初始化
     *
     * @param context
     * @param timInitOption option
     */
    public static void init(Context context, TIMInitOption timInitOption) {
        // The context and init options are handed to the base manager. The client keeps no copy of
        // either.
        SingletonHolder.sInstance.mTimBaseManager.init(context, timInitOption);
    }

    /**
     * 邀请用户到群组中
     *
     * @param groupId  群组ID
     * @param appUids  被邀请人appUid
     * @param callback 回调
     */
    public static void inviteUserToGroup(String groupId, String[] appUids, TOperationCallback callback) {
        // All invited appUids go in a single call, and one callback reports the outcome.
        SingletonHolder.sInstance.mTimGroupManager.inviteUserToGroup(groupId, appUids, callback);
    }

    /**
     * 检测是否需要重连
     */
    public static boolean isNeedToReconnect() {
        // Reads the state straight from the MQTT manager singleton, without going through the
        // client's stored managers.
        return TIMMqttManager.getInstance().isNeedToReconnect();
    }

    /**
     * 加入群
     *
     * @param joinGroupOption Option
     * @param callback
     */
    public static void joinGroup(TIMJoinGroupOption joinGroupOption, final TOperationCallback callback) {
        SingletonHolder.sInstance.mTimGroupManager.joinGroup(joinGroupOption, callback);
    }

    /**
     * 移除群成员
     *
     * @param groupId       群ID
     * @param groupMemberId 被剔除的成员ID
     * @param callback
     */
    public static void kickGroupMember(String groupId, String groupMemberId, final TOperationCallback callback) {
        SingletonHolder.sInstance.mTimGroupManager.kickGroupMember(groupId, groupMemberId, callback);
    }

    /**
     * 退出群组
     *
     * @param groupId
     * @param callback 回调
     */
    public static void quiteGroup(String groupId, TOperationCallback callback) {
        // Forwards to the group manager's quiteGroup, with the same spelling.
        SingletonHolder.sInstance.mTimGroupManager.quiteGroup(groupId, callback);
    }

    /**
     * 根据消息id撤回消息
     *
     * @param sessionId  会话id
     * @param messageId  待撤回消息的ref_msg_id
     * @param tOperationCallback
     */
    public static void recallMessage(String sessionId, String messageId, TOperationCallback tOperationCallback) {
        // messageId is the ref_msg_id of the message to recall, as the parameter comment says.
        SingletonHolder.sInstance.mTimMessageManager.recallMessage(sessionId, messageId, tOperationCallback);
    }

    /**
     * 根据消息id请求撤回消息
     *
     * @param sessionId  会话id
     * @param messageId  待撤回消息的ref_msg_id
     * @param contentMap
     * @param tOperationCallback
     */
    public static void requestRecallMessage(String sessionId, String messageId, Map<String, String> contentMap, TOperationCallback tOperationCallback) {
        // Like recallMessage, but it also passes contentMap to the message manager as is.
        SingletonHolder.sInstance.mTimMessageManager.requestRecallMessage(sessionId, messageId, contentMap, tOperationCallback);
    }

    /**
     * 搜索聊天记录
     *
     * @param searchOption 搜索Option
     * @param callback     回调
     */
    public static void searchMessage(TIMMessageSearchOption searchOption, TConnectResultCallback callback) {
        // Results come back through TConnectResultCallback, so success is reported as a single
        // String reason, not as a typed list.
        SingletonHolder.sInstance.mTimMessageManager.searchMessage(searchOption, callback);
    }

    /**
     * 发送at消息已读
     *
     * @param timAtMessageReadOption
     * @param callback
     */
    public static void sendAtMessageRead(TIMAtMessageReadOption timAtMessageReadOption, TOperationCallback callback) {
        SingletonHolder.sInstance.mTimMessageManager.sendAtMessageRead(timAtMessageReadOption, callback);
    }

    /**
     * 发送文本消息，回执消息，图片消息，视频消息，地图消息
     *
     * @param timMessageSendOption 消息参数
     * @param callback             发送信息后消息返回接口
     */
    public static void sendMessage(final TIMMessageSendOption timMessageSendOption, final TSendMessageCallback callback) {
        // Goes through doSendMessage rather than calling the message manager directly, so the
        // cleanup of the sending-status list always applies.
        doSendMessage(timMessageSendOption, callback);
    }

    /**
     * 发送已读后的状态消息
     *
     * @param messageReadOption
     * @param callback
     */
    public static void sendMessageRead(TIMMessageReadOption messageReadOption, TOperationCallback callback) {
        SingletonHolder.sInstance.mTimMessageManager.sendMessageRead(messageReadOption, callback);
    }

    /**
     * 发送回执消息已读
     *
     * @param timMessageReadOption
     * @param callback
     */
    public static void sendReadReceiptMessage(TIMMessageReadOption timMessageReadOption, TOperationCallback callback) {
        SingletonHolder.sInstance.mTimMessageManager.sendReadReceiptMessage(timMessageReadOption, callback);
    }

    /**
     * 设置会话优先级
     *
     * @param sessionId  sessionId
     * @param priority   会话优先级
     * @param callback   回调
     */
    public static void setSessionPriority(final String sessionId, final int priority, final TConnectResultCallback callback) {
        // Like searchMessage, this uses TConnectResultCallback, so success returns only a String
        // reason.
        SingletonHolder.sInstance.mTimSessionManager.setSessionPriority(sessionId, priority, callback);
    }

    /**
     * 连接状态监听
     *
     * @param connectStatusListener 连接状态监听
     */
    public static void setTIMConnectStatusListener(TIMConnectStatusListener connectStatusListener) {
        // Each listener setter hands its listener to the base manager, except the unread-total
        // setter, which uses the message manager.
        SingletonHolder.sInstance.mTimBaseManager.setTIMConnectStatusListener(connectStatusListener);
    }

    /**
     * 通知事件监听
     *
     * @param timNotifyEventListener 通知事件监听
     */
    public static void setTIMNotifyEventListener(TIMNotifyEventListener timNotifyEventListener) {
        SingletonHolder.sInstance.mTimBaseManager.setTIMNotifyEventListener(timNotifyEventListener);
    }

    /**
     * 注册接收消息监听
     *
     * @param timReceiveMessageListener 接收消息监听
     */
    public static void setTIMReceiveMessageListener(TIMReceiveMessageListener timReceiveMessageListener) {
        SingletonHolder.sInstance.mTimBaseManager.setReceiveMessageListener(timReceiveMessageListener);
    }

    /**
     * 未读总数变化监听
     *
     * @param totalUnreadCountChangedListener 未读总数变化监听
     */
    public static void setTIMTotalUnreadCountChangedListener(TIMTotalUnreadCountChangedListener
                                                                     totalUnreadCountChangedListener) {
        // Registered on the message manager, unlike the connect, notify and receive listeners.
        SingletonHolder.sInstance.mTimMessageManager.setTIMTotalUnreadCountChangedListener(totalUnreadCountChangedListener);
    }

    /**
     * 签名发送短信
     *
     * @param mobile   电话号码
     * @param callback 回调
     */
    public static void signatureSendSms(String mobile, TOperationCallback callback) {
        // Forwards the mobile number and callback to the message manager.
        SingletonHolder.sInstance.mTimMessageManager.signatureSendSms(mobile, callback);
    }

    /**
     * 短信发送的短信限制
     *
     * @param mobile   电话号码
     * @param callback 回调
     */
    public static void signatureSmsStatus(String mobile, TResultCallback<Integer> callback) {
        // The limit comes back as an Integer through the callback. What the number means is
        // decided by the message manager.
        SingletonHolder.sInstance.mTimMessageManager.signatureSmsStatus(mobile, callback);
    }

    /**
     * 同步会话未读消息数目
     */
    public static void syncSessionUnreadMessageCount() {
        // Public, and also called automatically once from each connectReal callback on its first
        // success.
        SingletonHolder.sInstance.mTimMessageManager.syncSessionUnreadMessageCount();
    }

    /**
     * 更新联系人信息
     *
     * @param contactOption 联系人option
     * @param callback      (回调函数）更新联系人信息成功与否回调接口
     */
    public static void updateContact(TIMContactOption contactOption, final TResultCallback<TIMContact> callback) {
        SingletonHolder.sInstance.mTimContactManager.updateContactInfo(contactOption, callback);
    }


    /**
     * 修改file uri
     */
    public static Uri updateFileUri(Uri uri) {
        // Returns whatever Uri the base manager produces for the given one.
        return SingletonHolder.sInstance.mTimBaseManager.updateFileUri(uri);
    }

    /**
     * 更新群组信息
     *
     * @param groupOption
     * @param callback
     */
    public static void updateGroup(TIMGroupOption groupOption, final TOperationCallback callback) {
        SingletonHolder.sInstance.mTimGroupManager.updateGroup(groupOption, callback);
    }

    /**
     * 更新本地消息内容
     *
     * @param sessionId   会话ID
     * @param timMessage  timMessage
     * @param callback
     */
    public static void updateMessageContent(String sessionId, TIMMessage timMessage, final TOperationCallback callback) {
        SingletonHolder.sInstance.mTimMessageManager.updateMessageContent(sessionId, timMessage, callback);
    }

    /**
     * 更新消息状态
     *
     * @param messsageUid 消息Id
     * @param sessionId   会话ID
     * @param callback
     */
    public static void updateMessageidStatus(String messsageUid, String sessionId, final TOperationCallback callback) {
        // Forwards to updateMessageIdStatus. The public name is spelled differently, so search for
        // both spellings when renaming.
        SingletonHolder.sInstance.mTimMessageManager.updateMessageIdStatus(messsageUid, sessionId, callback);
    }

    /**
     * 修改个人信息
     *
     * @param timUser  修改后的用户信息
     * @param callback 回调
     */
    public static void updateUserInfo(TIMUser timUser, TOperationCallback callback) {
        SingletonHolder.sInstance.mTimContactManager.updateUserInfo(timUser, callback);
    }

    /**
     * 上传用户头像
     *
     * @param avatarPath 头像路径
     * @param callback   回调
     */
    public static void uploadUserAvatar(String avatarPath, TOperationCallback callback) {
        // Only the path string is passed. Reading and uploading the file is left to the contact
        // manager.
        SingletonHolder.sInstance.mTimContactManager.uploadUserAvatar(avatarPath, callback);
    }
}
