/*
 * Connects a Flutter plugin's method and event channels to the TIMClient IM library. Each public
 * static method builds a library option object from channel arguments, calls TIMClient, and
 * answers the MethodChannel.Result from the library's callback, mostly as a plain true or false.
 * Messages from history, from the receive listener and from recall or update notices all go
 * through buildPluginMessageMap, which turns a TIMMessage into a nested map of envelope fields
 * plus type-specific content. registerMessageListener forwards those message maps and
 * connection-state events through one wrapped EventChannel sink. Several callbacks keep a per-call
 * flag so that a Result is answered only once.
 */
package com.example.im_plugin.util;

import android.content.Context;
import android.net.Uri;

import com.example.im_plugin.model.ConnectStatus;
import com.example.im_plugin.model.GroupMember;
import com.example.im_plugin.model.PluginCustomizeMessage;
import com.example.im_plugin.model.PluginImageMessage;
import com.example.im_plugin.model.PluginMessage;
import com.example.im_plugin.model.PluginPrivateMessage;
import com.example.im_plugin.model.PluginTextMessage;
import com.example.im_plugin.model.PluginVideoMessage;
import com.example.im_plugin.model.PluginVoiceMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytenix.timclientlib.TIMClient;
import com.sytenix.timclientlib.callback.TConnectResultCallback;
import com.sytenix.timclientlib.callback.TMessageHistoryCallback;
import com.sytenix.timclientlib.callback.TOperationCallback;
import com.sytenix.timclientlib.callback.TResultCallback;
import com.sytenix.timclientlib.callback.TSendMessageCallback;
import com.sytenix.timclientlib.listener.TIMConnectStatusListener;
import com.sytenix.timclientlib.listener.TIMNotifyEventListener;
import com.sytenix.timclientlib.listener.TIMReceiveMessageListener;
import com.sytenix.timclientlib.manager.TIMMqttManager;
import com.sytenix.timclientlib.model.bean.TIMGroupMember;
import com.sytenix.timclientlib.model.bean.TIMMessage;
import com.sytenix.timclientlib.model.bean.TIMSession;
import com.sytenix.timclientlib.model.bean.TIMUser;
import com.sytenix.timclientlib.model.message.CustomizeMessage;
import com.sytenix.timclientlib.model.message.ImageMessage;
import com.sytenix.timclientlib.model.message.PrivateMessage;
import com.sytenix.timclientlib.model.message.TextMessage;
import com.sytenix.timclientlib.model.message.VideoMessage;
import com.sytenix.timclientlib.model.message.VoiceMessage;
import com.sytenix.timclientlib.model.options.TIMConnectOption;
import com.sytenix.timclientlib.model.options.TIMInitOption;
import com.sytenix.timclientlib.model.options.TIMMessageHistoryOption;
import com.sytenix.timclientlib.model.options.TIMMessageReadOption;
import com.sytenix.timclientlib.model.options.TIMMessageSendOption;
import com.sytenix.timclientlib.model.options.TIMPushOption;
import com.sytenix.timclientlib.model.options.TIMSessionListOption;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and only static methods, so no state is shared between calls; any per-call state
 * lives in the anonymous callback objects created inside each method.
 */
public class MessageHelper {

    /**
     * Fills the envelope first, then picks a content converter by comparing getType() with six
     * literals: text, image, video, voice, customize and private. The checks are separate ifs, but
     * a type string can equal only one literal, so at most one branch runs. Callers drop messages
     * with a null type first, because each check calls equals on getType(). If the type matches
     * none of the literals, contentMap stays null and the content field is null.
     */
    private static Map buildPluginMessageMap(TIMMessage message) {
        PluginMessage pluginMessage = new PluginMessage();
        pluginMessage.setMessageUUID(message.getMessageUUID());
        pluginMessage.setMsgId(message.getMsgId());
        pluginMessage.setType(message.getType());
        pluginMessage.setReceiverId(message.getReceiverId());
        pluginMessage.setSenderId(message.getSenderId());
        // Some plugin-side names differ from the library getters: the send time is stored as
        // timestamp and getMsgFrom as sessionType.
        pluginMessage.setTimestamp(message.getSendTime());
        pluginMessage.setSessionType(message.getMsgFrom());
        pluginMessage.setStatus(message.getStatus());
        pluginMessage.setMsgState(message.getMsgState());
        pluginMessage.setSerialNumber(message.getSerialNumber());
        // This return comes before any cast, so the content object of a status-4 message is never
        // read. It gets an empty map, whereas an unrecognised type gets null content.
        if (message.getStatus() == 4) {
            //状态为4时返回空内容
            pluginMessage.setContent(new HashMap());
            return CommonUtil.entityToMap(pluginMessage);
        }
        Map contentMap = null;
        if (message.getType().equals("text")) {
            // Each cast assumes the library pairs the type string with the matching content class,
            // for example "text" with TextMessage. If they disagree, a ClassCastException leaves
            // this method and the caller's callback.
            TextMessage textMessage = (TextMessage) message.getContent();
            PluginTextMessage textPluginMessage = new PluginTextMessage();
            textPluginMessage.setContent(textMessage.getContent());
            textPluginMessage.setExtra(textMessage.getExtra());
            contentMap = CommonUtil.entityToMap(textPluginMessage);
        }
        if (message.getType().equals("image")) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            PluginImageMessage imagePluginMessage = new PluginImageMessage();
            imagePluginMessage.setImageHeight(imageMessage.getHeight());
            imagePluginMessage.setImageSize(imageMessage.getSize());
            // URIs become strings only when present. A missing original or thumbnail image leaves
            // that URL field unset instead of holding the text "null".
            if (imageMessage.getOriginImage() != null) {
                imagePluginMessage.setOriginImageURL(imageMessage.getOriginImage().toString());
            }
            if (imageMessage.getThumbnailImage() != null) {
                imagePluginMessage.setThumbnailImageURL(imageMessage.getThumbnailImage().toString());
            }
            imagePluginMessage.setImageWidth(imageMessage.getWidth());
            imagePluginMessage.setExtra(imageMessage.getExtra());
            contentMap = CommonUtil.entityToMap(imagePluginMessage);
        }
        if (message.getType().equals("video")) {
            VideoMessage videoMessage = (VideoMessage) message.getContent();
            PluginVideoMessage videoPluginMessage = new PluginVideoMessage();
            videoPluginMessage.setVideoHeight(videoMessage.getHeight());
            videoPluginMessage.setVideoSize(videoMessage.getSize());
            // As with images, the video and thumbnail URLs are set only when the library supplies
            // them.
            if (videoMessage.getVideo() != null) {
                videoPluginMessage.setVideoUrl(videoMessage.getVideo().toString());
            }
            videoPluginMessage.setVideoWidth(videoMessage.getWidth());
            if (videoMessage.getThumbnailImage() != null) {
                videoPluginMessage.setThumbnailImageURL(videoMessage.getThumbnailImage().toString());
            }
            videoPluginMessage.setExtra(videoMessage.getExtra());
            contentMap = CommonUtil.entityToMap(videoPluginMessage);
        }
        if (message.getType().equals("voice")) {
            VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
            PluginVoiceMessage voicePluginMessage = new PluginVoiceMessage();
            voicePluginMessage.setVoiceSize(voiceMessage.getSize());
            // The audio URI is optional in the same way, while size and duration are copied
            // unconditionally.
            if (voiceMessage.getAudio() != null) {
                voicePluginMessage.setVoiceUrl(voiceMessage.getAudio().toString());
            }
            voicePluginMessage.setDuration(voiceMessage.getDuration());
            voicePluginMessage.setExtra(voiceMessage.getExtra());
            contentMap = CommonUtil.entityToMap(voicePluginMessage);
        }
        if (message.getType().equals("customize")) {
            CustomizeMessage customizeMessage = (CustomizeMessage) message.getContent();
            PluginCustomizeMessage customizePluginMessage = new PluginCustomizeMessage();
            customizePluginMessage.setTemplate(customizeMessage.getTemplate());
            customizePluginMessage.setBody(customizeMessage.getBody());
            customizePluginMessage.setExtra(customizeMessage.getExtra());
            contentMap = CommonUtil.entityToMap(customizePluginMessage);
        }
        if (message.getType().equals("private")) {
            PrivateMessage privateMessage = (PrivateMessage) message.getContent();
            PluginPrivateMessage privatePluginMessage = new PluginPrivateMessage();
            // Private content travels as a JSON string. It is parsed back into a map here, so the
            // sender should pass a JSON object string to sendPrivateMessage for the receiver to
            // get a map.
            String content = privateMessage.getContent();
            try {
                // The anonymous TypeToken subclass carries the generic type Map<String, Object> to
                // Gson. With that target Gson reads every JSON number as a Double, so {"n":1}
                // comes out as n = 1.0.
                privatePluginMessage.setContent((Map) new Gson().fromJson(content, new TypeToken<Map<String, Object>>() {
                }.getType()));
            } catch (Exception e) {
                // A parse failure is only printed. Content stays unset, but extra and type are
                // still copied and the message is still returned.
                e.printStackTrace();
            }
            privatePluginMessage.setExtra(privateMessage.getExtra());
            privatePluginMessage.setType(privateMessage.getType());

            contentMap = CommonUtil.entityToMap(privatePluginMessage);
        }
        // Content is attached only once, after all type checks, so the envelope map is built the
        // same way for every type.
        pluginMessage.setContent(contentMap);
        return CommonUtil.entityToMap(pluginMessage);
    }
    //建立连接
    public static void connect(String appId, String accessToken, String userId, final MethodChannel.Result result) {
        // Connection failures are reported as success(false), not as a channel error, so the Dart
        // caller always gets a boolean.
        TIMConnectOption timConnectOption = new TIMConnectOption();
        timConnectOption.setAppId(appId);
        timConnectOption.setAccessToken(accessToken);
        timConnectOption.setUserId(userId);
        // The ConnectStatus object serves only as a one-shot latch for this call. Whichever
        // callback comes first sets it to true and replies, even onError, so the flag means
        // "answered", not "connected". Any later callback is then ignored, because Flutter rejects
        // a second reply to the same Result.
        final ConnectStatus connectStatus = new ConnectStatus();
        TIMClient.connect(timConnectOption, new TConnectResultCallback() {
            @Override
            public void onSuccess(String uid) {
                if (!connectStatus.getConnectStatus()) {
                    connectStatus.setConnectStatus(true);
                    result.success(true);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!connectStatus.getConnectStatus()) {
                    connectStatus.setConnectStatus(true);
                    result.success(false);
                }
            }
        });
    }
    //断开连接
    public static void disconnect(final MethodChannel.Result result) {
        // Replies true right after the call returns, without waiting for any callback from the
        // library.
        TIMClient.disconnect(false);
        result.success(true);
    }
    //获取群成员列表
    public static void getGroupMemberList(String groupId,final MethodChannel.Result result) {
        // Each TIMGroupMember is copied into a GroupMember and then flattened to a map, keeping
        // the library's order. Errors become a channel error whose code is the number as text, so
        // error 401 arrives as "401".
        TIMClient.getGroupMemberList(groupId, new TResultCallback<List<TIMGroupMember>>() {
            @Override
            public void onSuccess(List<TIMGroupMember> data) {
                List groupMemberList = new ArrayList();
                for(int i = 0;i<data.size();i++){
                    GroupMember groupMember = new GroupMember();
                    groupMember.setName(data.get(i).getName());
                    groupMember.setAlias(data.get(i).getAlias());
                    groupMember.setAvatar(data.get(i).getAvatar());
                    groupMember.setDesCription(data.get(i).getDescription());
                    groupMember.setGroupId(data.get(i).getGroupId());
                    // The index is sent as a string, so an index of 3 becomes "3".
                    groupMember.setIndex(String.valueOf(data.get(i).getIndex()));
                    groupMember.setUserId(data.get(i).getUserId());
                    groupMember.setPosition(data.get(i).getPosition());
                    groupMember.setTerminal(data.get(i).getTerminal());
                    Map groupMemberMap = CommonUtil.entityToMap(groupMember);
                    groupMemberList.add(groupMemberMap);
                }
                result.success(groupMemberList);
            }

            @Override
            public void onError(int error, String msg) {
                result.error(String.valueOf(error),msg,null);
            }
        });
    }
    //获取消息历史记录
    public static void getMessageHistory(String targetId,int limit,String messageId,boolean searchDirectionUp,final MethodChannel.Result result) {
        // The message id and limit are passed through unchanged. The search direction is set only
        // when searchDirectionUp is true; otherwise it is left at whatever the option object
        // defaults to.
        TIMMessageHistoryOption timMessageHistoryOption = new TIMMessageHistoryOption();
        timMessageHistoryOption.setTargetId(targetId);
        timMessageHistoryOption.setMessageId(messageId);
        timMessageHistoryOption.setLimit(limit);
        if (searchDirectionUp) {
            timMessageHistoryOption.setSearchDirection("up");
        }
        TIMClient.getMessageHistory(timMessageHistoryOption, new TMessageHistoryCallback() {
            @Override
            public void onSuccess(List<TIMMessage> messageList) {
                List msgList = new ArrayList<>();
                for (int i = 0; i < messageList.size(); i++) {
                    // Entries without a type are skipped, so the reply can be shorter than the
                    // library's list. For example, 20 messages with 2 null types give 18 maps.
                    if (messageList.get(i).getType() == null) {
                        continue;
                    }
                    // Status-4 entries are still included, but with empty content, because of the
                    // early return in buildPluginMessageMap.
                    msgList.add(buildPluginMessageMap(messageList.get(i)));
                }
                result.success(msgList);
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                result.error(String.valueOf(errorCode),errorMessage,null);
            }
        });
    }
    //获取会话列表
    public static void getSessionList(final MethodChannel.Result result) {
        // The size is fixed at 1000; a caller cannot change it through this method.
        TIMSessionListOption timSessionListOption = new TIMSessionListOption();
        timSessionListOption.setSize(1000);
        TIMClient.getSessionList(timSessionListOption, new TResultCallback<List<TIMSession>>() {
            // Only the first call answers the result; any later one is dropped.
            boolean isFirst = true;

            @Override
            public void onSuccess(List<TIMSession> objects) {
                Map<String, Object> map;
                List sessionList = new ArrayList();
                for (int i = 0; i < objects.size(); i++) {
                    // Sessions are flattened directly by entityToMap without a plugin model,
                    // unlike messages and group members, so the map carries whatever fields
                    // TIMSession has.
                    map = CommonUtil.entityToMap(objects.get(i));
                    sessionList.add(map);
                }
                // The list is built on every call, but only the first call's list is sent.
                if(isFirst){
                    isFirst = false;
                    result.success(sessionList);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if(isFirst){
                    isFirst = false;
                    result.error(String.valueOf(errorCode),errorMessage,null);
                }
            }

        });
    }
    //获取会话状态
    public static void getSessionStatus(String targetId,final MethodChannel.Result result) {
        // A lookup error is turned into false, so the caller cannot tell a failed lookup from a
        // false status.
        TIMClient.getSessionStatus(targetId, new TResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                result.success(data);
            }

            @Override
            public void onError(int error, String msg) {
                result.success(false);
            }
        });
    }
    //获取用户信息
    public static void getUserInfo(String userId,final MethodChannel.Result result) {
        // Only whether the lookup succeeded is returned; the TIMUser data itself is not passed to
        // Dart.
        TIMClient.getUserInfo(userId, new TResultCallback<TIMUser>() {
            @Override
            public void onSuccess(TIMUser data) {
                result.success(true);
            }

            @Override
            public void onError(int error, String msg) {
                result.success(false);
            }
        });
    }
    //SDK初始化
    public static void initSDK(Context context, String apiUrl, boolean debug,MethodChannel.Result result) {
        // The API URL and debug flag are the only init options set. TIMClient.init takes no
        // callback here, so the reply is sent as soon as it returns.
        TIMInitOption timInitOption = new TIMInitOption();
        timInitOption.setApiUrl(apiUrl);
        timInitOption.setDebug(debug);
        TIMClient.init(context, timInitOption);
        result.success(true);
    }
    //获取长连接状态
    public static void isConnected(MethodChannel.Result result) {
        // Reads the state from the TIMMqttManager singleton rather than through TIMClient, and
        // passes the boxed Boolean through as it is.
        Boolean isConnect = TIMMqttManager.getInstance().isConnectStatus();
        result.success(isConnect);
    }
    //撤回消息
    public static void recallMessage(String messageUUID,String senderId,final MethodChannel.Result result) {
        // Both outcomes are replied with success, carrying true or false, so a failed recall never
        // reaches Dart as a channel error.
        TIMClient.recallMessage(messageUUID, senderId, new TOperationCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                result.success(false);
            }

            @Override
            public void onSuccess() {
                result.success(true);
            }
        });
    }
    //接收消息监听
    public static void registerMessageListener(EventChannel.EventSink events) {
        // One wrapper around the given sink is shared by all three listeners installed below.
        // Listeners therefore emit two kinds of map on the same stream: message maps from
        // buildPluginMessageMap, and one-entry connection maps keyed eventType.
        final MainThreadEventSink mainThreadEventSink = new MainThreadEventSink(events);
        TIMClient.setTIMReceiveMessageListener(new TIMReceiveMessageListener() {
            @Override
            public void onReceived(TIMMessage message, int offLine) {
                // The offLine argument is not used. A message without a type or sender is dropped
                // without notice, and the type check also protects the equals calls in
                // buildPluginMessageMap.
                if (message.getType() != null && message.getSenderId() != null) {
                    Map messageMap = buildPluginMessageMap(message);
                    // events is the method parameter captured by the listener. When it is null,
                    // the message map is still built but nothing is emitted.
                    if (events != null) {
                        mainThreadEventSink.success(messageMap);
                    }
                }
            }
        });
        TIMClient.setTIMNotifyEventListener(new TIMNotifyEventListener() {
            @Override
            public void onMessageDelete(List<TIMMessage> messageList, boolean clear) {

            }

            @Override
            public void onMessageRead(List<TIMMessage> messageList) {

            }

            @Override
            public void onMessageClear(String sender, boolean redirect) {

            }

            @Override
            public void onMessageGroupEvent(String event, String data) {

            }

            @Override
            public void onMessageReceiveAck(String uuid) {

            }

            @Override
            public void onSessionDelete(String targetId, boolean redirect) {

            }

            @Override
            public void onSessionPriority(TIMSession session, int priority) {

            }

            @Override
            public void onMessageRecall(TIMMessage message, boolean redirect) {
                // A recall is emitted with the same shape as a received message. Nothing in the
                // map marks it as a recall apart from the message's own fields.
                if (message.getType() != null && message.getSenderId() != null) {
                    Map messageMap = buildPluginMessageMap(message);
                    if (events != null) {
                        mainThreadEventSink.success(messageMap);
                    }
                }
            }

            @Override
            public void onMessageUpdate(com.sytenix.timclientlib.model.bean.TIMMessage message) {
                // Updated messages are checked only for a type, not for a sender as received and
                // recalled messages are.
                if (message.getType() != null) {
                    // Updates are mapped and emitted like received and recalled messages, with the
                    // same null check on events.
                    Map messageMap = buildPluginMessageMap(message);
                    if (events != null) {
                        mainThreadEventSink.success(messageMap);
                    }
                }
            }
        });
        TIMClient.setTIMConnectStatusListener(new TIMConnectStatusListener() {
            @Override
            public void onReConnecting() {
                if (events != null) {
                    // Each connection callback emits a fresh map with a single entry whose value
                    // is the callback's own name. For example, onKickOut emits {eventType:
                    // "onKickOut"}. The check on events comes before the map is built here, unlike
                    // the message callbacks.
                    Map<String, Object> connectMap = new HashMap<>();
                    connectMap.put("eventType", "onReConnecting");
                    mainThreadEventSink.success(connectMap);
                }
            }

            @Override
            public void onReconnected() {
                if (events != null) {
                    Map<String, Object> connectMap = new HashMap<>();
                    connectMap.put("eventType", "onReconnected");
                    mainThreadEventSink.success(connectMap);
                }
            }

            @Override
            public void onConnecting() {
                if (events != null) {
                    Map<String, Object> connectMap = new HashMap<>();
                    connectMap.put("eventType", "onConnecting");
                    mainThreadEventSink.success(connectMap);
                }
            }

            @Override
            public void onConnected() {
                if (events != null) {
                    Map<String, Object> connectMap = new HashMap<>();
                    connectMap.put("eventType", "onConnected");
                    mainThreadEventSink.success(connectMap);
                }
            }

            @Override
            public void onDisconnected() {
                if (events != null) {
                    Map<String, Object> connectMap = new HashMap<>();
                    connectMap.put("eventType", "onDisconnected");
                    mainThreadEventSink.success(connectMap);
                }
            }

            @Override
            public void onDataSyncing() {
                if (events != null) {
                    Map<String, Object> connectMap = new HashMap<>();
                    connectMap.put("eventType", "onDataSyncing");
                    mainThreadEventSink.success(connectMap);
                }
            }

            @Override
            public void onDataSynced() {
                if (events != null) {
                    Map<String, Object> connectMap = new HashMap<>();
                    connectMap.put("eventType", "onDataSynced");
                    mainThreadEventSink.success(connectMap);
                }
            }

            @Override
            public void onKickOut() {
                if (events != null) {
                    Map<String, Object> connectMap = new HashMap<>();
                    connectMap.put("eventType", "onKickOut");
                    mainThreadEventSink.success(connectMap);
                }
            }
        });
    }
    // 发送自定义消息
    public static void sendCustomizeMessage(String template, Map<String, Object> body, String extra, String targetId, int pushEnable,String serialNumber, final MethodChannel.Result result) {
        // pushEnable is folded into two values for obgain: 1 passes 1, and any other value (0, 2,
        // -1) passes 2. setPushEnable(true) is always set, so the argument decides only that value
        // and whether a push text is attached.
        TIMMessageSendOption option = new TIMMessageSendOption();
        // The extra is passed to CustomizeMessage.obtain directly, while the other send methods
        // set it on the content afterwards.
        TIMMessage timCustomizeMessage = TIMMessage.obgain(pushEnable == 1 ? 1 : 2, CustomizeMessage.obtain(template, body, extra));
        timCustomizeMessage.setSerialNumber(serialNumber);
        option.setTargetId(targetId);
        option.setContent(timCustomizeMessage);
        TIMPushOption pushOption = new TIMPushOption();
        pushOption.setPushEnable(true);
        if(pushEnable == 1){
            pushOption.setPushContent("您有一条新消息");
        }
        option.setPushOption(pushOption);
        TIMClient.sendMessage(option, new TSendMessageCallback() {
            // The callback object is created for each send, so this flag is per message. Only the
            // first onSuccess or onError answers the Result, and errors are sent as false, never
            // as channel errors.
            boolean isFirst = true;

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if(isFirst){
                    isFirst = false;
                    result.success(true);
                }
            }

            @Override
            public void onError(TIMMessage timMessage, int errorCode, String errorMessage) {
                if(isFirst){
                    isFirst = false;
                    result.success(false);
                }
            }

            @Override
            public void onProgress(TIMMessage timMessage, int progress) {
            }
        });
    }
    //发送图片消息
    public static void sendImageMessage(Uri imageURI, String targetId, String extra, int pushEnable,String serialNumber, final MethodChannel.Result result) {
        // Extra goes on the image content and the serial number on the envelope. The push pattern
        // matches the other sends, with a fixed image label as the push text when pushEnable is 1.
        TIMMessageSendOption option = new TIMMessageSendOption();
        ImageMessage imageMessage = ImageMessage.obtain(imageURI, false);
        imageMessage.setExtra(extra);
        TIMMessage messageImage = TIMMessage.obgain(pushEnable == 1 ? 1 : 2, imageMessage);
        messageImage.setSerialNumber(serialNumber);
        option.setTargetId(targetId);
        option.setContent(messageImage);
        TIMPushOption pushOption = new TIMPushOption();
        pushOption.setPushEnable(true);
        if(pushEnable == 1){
            pushOption.setPushContent("[图片]");
        }
        option.setPushOption(pushOption);
        TIMClient.sendMessage(option, new TSendMessageCallback() {
            boolean isFirst = true;

            @Override
            public void onSuccess(com.sytenix.timclientlib.model.bean.TIMMessage timMessage) {
                if(isFirst){
                    isFirst = false;
                    result.success(true);
                }
            }

            @Override
            public void onError(com.sytenix.timclientlib.model.bean.TIMMessage timMessage, int errorCode, String errorMessage) {
                if(isFirst){
                    isFirst = false;
                    result.success(false);
                }
            }

            // Progress reports are ignored; the Result is answered only by the first onSuccess or
            // onError.
            @Override
            public void onProgress(com.sytenix.timclientlib.model.bean.TIMMessage timMessage, int progress) {
            }
        });
    }
    //发送消息已读
    public static void sendMessageRead(TIMMessageReadOption timMessageReadOption, final MethodChannel.Result result) {
        // Takes a read option already built by the caller and only converts the outcome to a
        // boolean.
        TIMClient.sendMessageRead(timMessageReadOption, new TOperationCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                result.success(false);
            }

            @Override
            public void onSuccess() {
                result.success(true);
            }
        });
    }
    //设置消息已读
    public static void sendMessageReadState(TIMMessageReadOption timMessageReadOption, final MethodChannel.Result result) {
        // Same shape as sendMessageRead, but calls sendReadReceiptMessage. Both report failure as
        // false.
        TIMClient.sendReadReceiptMessage(timMessageReadOption, new TOperationCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                result.success(false);
            }

            @Override
            public void onSuccess() {
                result.success(true);
            }
        });
    }
    // 发送私有消息
    public static void sendPrivateMessage(String type, String content, String targetId, String extra, int pushEnable, final MethodChannel.Result result) {
        // Unlike the other sends, this takes no serial number, so the envelope's serial number is
        // never set here. The content string is not checked, but the receiving side parses it as
        // JSON.
        TIMMessageSendOption option = new TIMMessageSendOption();
        PrivateMessage privateMessage = PrivateMessage.obtain(content, type);
        privateMessage.setExtra(extra);
        TIMMessage timTextMessage = TIMMessage.obgain(pushEnable == 1 ? 1 : 2, privateMessage);
        option.setTargetId(targetId);
        option.setContent(timTextMessage);
        TIMPushOption pushOption = new TIMPushOption();
        pushOption.setPushEnable(true);
        if (pushEnable == 1) {
            pushOption.setPushContent("您有一条新消息");
        }
        option.setPushOption(pushOption);
        TIMClient.sendMessage(option, new TSendMessageCallback() {
            boolean isFirst = true;

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (isFirst) {
                    isFirst = false;
                    result.success(true);
                }
            }

            @Override
            public void onError(TIMMessage timMessage, int errorCode, String errorMessage) {
                if (isFirst) {
                    isFirst = false;
                    result.success(false);
                }
            }

            @Override
            public void onProgress(TIMMessage timMessage, int progress) {
            }
        });
    }
    // 发送文本消息
    public static void sendTextMessage(String text, String targetId, String extra, int pushEnable,String serialNumber, final MethodChannel.Result result) {
        // Text, extra, obgain value, serial number and push text are set in the same order as in
        // the other sends. Only a pushEnable of exactly 1 attaches the fixed text notice.
        TIMMessageSendOption option = new TIMMessageSendOption();
        TextMessage textMessage = TextMessage.obtain(text);
        textMessage.setExtra(extra);
        TIMMessage timTextMessage = TIMMessage.obgain(pushEnable == 1 ? 1 : 2, textMessage);
        timTextMessage.setSerialNumber(serialNumber);
        option.setTargetId(targetId);
        option.setContent(timTextMessage);
        TIMPushOption pushOption = new TIMPushOption();
        pushOption.setPushEnable(true);
        if(pushEnable == 1){
            pushOption.setPushContent("向您发送了一条新消息");
        }
        option.setPushOption(pushOption);
        TIMClient.sendMessage(option, new TSendMessageCallback() {
            boolean isFirst = true;

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (isFirst) {
                    isFirst = false;
                    result.success(true);
                }
            }
            @Override
            public void onError(TIMMessage timMessage, int errorCode, String errorMessage) {
                if (isFirst) {
                    isFirst = false;
                    result.success(false);
                }
            }

            @Override
            public void onProgress(TIMMessage timMessage, int progress) {
            }
        });
    }
    // 发送视频消息
    public static void sendVideoMessage(Uri videoURI, String targetId, String extra, int pushEnable,String serialNumber, final MethodChannel.Result result) {
        // VideoMessage.obtain takes only the URI. Width, height and size are not set here; they
        // are read back only when messages are converted.
        TIMMessageSendOption option = new TIMMessageSendOption();
        VideoMessage videoMessage = VideoMessage.obtain(videoURI);
        videoMessage.setExtra(extra);
        TIMMessage timVideoMessage = TIMMessage.obgain(pushEnable == 1 ? 1 : 2, videoMessage);
        timVideoMessage.setSerialNumber(serialNumber);
        option.setTargetId(targetId);
        option.setContent(timVideoMessage);
        TIMPushOption pushOption = new TIMPushOption();
        pushOption.setPushEnable(true);
        if(pushEnable == 1){
            pushOption.setPushContent("[视频]");
        }
        option.setPushOption(pushOption);
        TIMClient.sendMessage(option, new TSendMessageCallback() {
            boolean isFirst = true;

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if(isFirst){
                    isFirst = false;
                    result.success(true);
                }
            }
            @Override
            public void onError(TIMMessage timMessage, int errorCode, String errorMessage) {
                if(isFirst){
                    isFirst = false;
                    result.success(false);
                }
            }

            @Override
            public void onProgress(TIMMessage timMessage, int progress) {
            }
        });
    }
    // 发送语音消息
    public static void sendVoiceMessage(Uri audioURI, String targetId, String extra, int pushEnable,String serialNumber, final MethodChannel.Result result) {
        // Same flow as the video send, using VoiceMessage.obtain and a fixed voice label as the
        // push text.
        TIMMessageSendOption option = new TIMMessageSendOption();
        VoiceMessage voiceMessage = VoiceMessage.obtain(audioURI);
        voiceMessage.setExtra(extra);
        TIMMessage timVoiceMessage = TIMMessage.obgain(pushEnable == 1 ? 1 : 2, voiceMessage);
        timVoiceMessage.setSerialNumber(serialNumber);
        option.setTargetId(targetId);
        option.setContent(timVoiceMessage);
        TIMPushOption pushOption = new TIMPushOption();
        pushOption.setPushEnable(true);
        if(pushEnable == 1){
            pushOption.setPushContent("[语音]");
        }
        option.setPushOption(pushOption);
        TIMClient.sendMessage(option, new TSendMessageCallback() {
            boolean isFirst = true;

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if(isFirst){
                    isFirst = false;
                    result.success(true);
                }
            }
            @Override
            public void onError(TIMMessage timMessage, int errorCode, String errorMessage) {
                if(isFirst){
                    isFirst = false;
                    result.success(false);
                }
            }

            @Override
            public void onProgress(TIMMessage timMessage, int progress) {
            }
        });
    }
    //更新file的uri
    public static void updateFileUri(Uri fileUri,final MethodChannel.Result result){
        // Runs synchronously with no callback. Any exception, including a null return making
        // toString throw, is printed and answered with an empty string, so "" is the failure value
        // the caller sees.
        try{
            Uri newUri =  TIMClient.updateFileUri(fileUri);
            result.success(newUri.toString());
        }catch (Exception e){
            e.printStackTrace();
            result.success("");
        }
    }
}
