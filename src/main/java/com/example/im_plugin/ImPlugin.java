/*
 * Bridges Flutter to a messaging SDK. Calls arriving on the method channel are dispatched by name
 * in onMethodCall, mostly straight to static MessageHelper methods that are handed the Result.
 * Incoming messages flow the other way through the event channel, whose sink is stored when Dart
 * starts listening and registered with MessageHelper. The sink may appear before or after
 * initService, so both onListen and initService register it, which puts the listener in place
 * whichever comes last. sendMessage and the two read-receipt paths first reshape loosely typed
 * call arguments into the values MessageHelper takes.
 */
package com.example.im_plugin;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.example.im_plugin.util.CommonUtil;
import com.example.im_plugin.util.MessageHelper;
import com.google.gson.Gson;
import com.sytenix.timclientlib.model.options.TIMMessageReadOption;
import com.sytenix.timclientlib.utils.TIMPushManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {


    /**
     * Application context captured on attach and handed to MessageHelper.initSDK; it is null until
     * onAttachedToEngine has run.
     */
    private Context mContext;

    private MethodChannel methodChannel;
    private EventChannel eventChannel;
    /**
     * Shared between the stream handler and initService; non-null only while Dart is listening on
     * the event channel.
     */
    private EventChannel.EventSink eventSink = null;

    //消息类型
    public static final String MESSAGE_TYPE_TEXT = "text";
    /**
     * These values are compared against the call's type argument in sendMessage; a type equal to
     * none of them runs no branch, so neither MessageHelper nor result is called.
     */
    public static final String MESSAGE_TYPE_IMAGE = "image";
    public static final String MESSAGE_TYPE_VOICE = "voice";
    public static final String MESSAGE_TYPE_VIDEO = "video";
    public static final String MESSAGE_TYPE_CUSTOMIZE = "customize";
    public static final String MESSAGE_TYPE_PRIVATE = "private";




    /**
     * onListen stores the sink and registers it at once; onCancel clears the field, so a later
     * initService does not register the closed sink again.
     */
    private EventChannel.StreamHandler streamHandler = new EventChannel.StreamHandler() {
        @Override
        public void onListen(Object arguments, EventChannel.EventSink events) {
            eventSink = events;
            MessageHelper.registerMessageListener(eventSink);
        }

        @Override
        public void onCancel(Object arguments) {
            eventSink = null;
        }
    };

    /**
     * Empty because all setup needs the engine binding and happens in onAttachedToEngine.
     */
    public ImPlugin(){
}

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Unpacks the binding so setup runs against the application context, not an activity.
        onAttachedToEngine(flutterPluginBinding.getApplicationContext(), flutterPluginBinding.getBinaryMessenger());
    }

    private void onAttachedToEngine(Context applicationContext, BinaryMessenger messenger) {
        Map<String, String> params = new HashMap<>();
        // The extra push field is set once per attach, before either channel exists.
        params.put("customer_sytenix", "MyApp");
        // 设置推送通知的额外字段
        TIMPushManager.setSendPushExtra(params);
        mContext = applicationContext;
        // Channel names must match the ones used on the Dart side, or calls and events never
        // arrive.
        methodChannel = new MethodChannel(messenger, "plugins.flutter.io/im_plugin_method");
        methodChannel.setMethodCallHandler(this);
        eventChannel = new EventChannel(messenger, "plugins.flutter.io/im_plugin_event");
        eventChannel.setStreamHandler(streamHandler);
    }

    private void sendMessage(MethodCall call, MethodChannel.Result result){
        // type, content and sessionType are required: a missing type makes type.equals throw, and
        // a missing sessionType throws when the null is unboxed to int.
        final String type = call.argument("type");
        HashMap content = call.argument("content");
        String receiverId = call.argument("receiverId");
        int sessionType = call.argument("sessionType");
        // serialNumber is optional; without it the helpers get an empty reference id rather than
        // null.
        String referenceMsgId = "";
        if (call.argument("serialNumber") != null) {
            referenceMsgId = call.argument("serialNumber");
        }

        // Each type reads its own keys from content: text uses content, image uses imageURL, video
        // uses videoUrl and voice uses voiceUrl, each together with extra.
        if(type.equals(MESSAGE_TYPE_TEXT)){

            MessageHelper.sendTextMessage(
                    (String)content.get("content"),
                    receiverId,
                    (String)content.get("extra"),
                    sessionType,
                    referenceMsgId,
                    result);

        }else if (type.equals(MESSAGE_TYPE_IMAGE)){

            //通过path转Uri工具类
            Uri uri = CommonUtil.pathToUri((String) content.get("imageURL"));

            MessageHelper.sendImageMessage(
                    uri,
                    receiverId,
                    (String)content.get("extra"),
                    sessionType,
                    referenceMsgId,
                    result);

        }else if (type.equals(MESSAGE_TYPE_VIDEO)){

            Uri uri = CommonUtil.pathToUri((String) content.get("videoUrl"));
            MessageHelper.sendVideoMessage(
                    uri,
                    receiverId,
                    (String)content.get("extra"),
                    sessionType,
                    referenceMsgId,
                    result);

        }else if (type.equals(MESSAGE_TYPE_VOICE)){

            Uri uri = CommonUtil.pathToUri((String) content.get("voiceUrl"));

            MessageHelper.sendVoiceMessage(
                    uri,
                    receiverId,
                    (String)content.get("extra"),
                    sessionType,
                    referenceMsgId,
                    result);

        }else if (type.equals(MESSAGE_TYPE_CUSTOMIZE)){

            // Customize messages pass template and the body map unchanged, with extra, in a
            // different argument order from the other helpers.
            MessageHelper.sendCustomizeMessage(
                    (String)content.get("template"),
                    (Map)content.get("body"),
                    (String)content.get("extra"),
                    receiverId,
                    sessionType,
                    referenceMsgId,
                    result);

        }else if (type.equals(MESSAGE_TYPE_PRIVATE)){

            // The private message's own subtype sits under content's type key, separate from the
            // outer type argument.
            String privatetype = (String)content.get("type");
            String extra = (String)content.get("extra");

            // No reference id is passed here, and the nested content value is serialized to a JSON
            // string, e.g. a map with key k and value v becomes {"k":"v"}.
            MessageHelper.sendPrivateMessage(
                    new Gson().toJson(content.get("content")),
                    privatetype,
                    receiverId,
                    extra,
                    sessionType,
                    result);

        }
    }

    /**
     * Builds a read option whose ids come either from a messageIds list or from a single
     * messageId; senderId, messageIds, messageId and status are optional, while targetId and
     * sessionType are always read.
     */
    private void sendMessageReadForDisplay(MethodCall call, MethodChannel.Result result){

        TIMMessageReadOption options = new TIMMessageReadOption();
        if (call.argument("senderId") != null) {
            options.setSenderId((String) call.argument("senderId"));
        }
        options.setTargetId((String) call.argument("targetId"));

        if (call.argument("messageIds") != null) {
            //构造消息id数组
            ArrayList messageIdsArr = call.argument("messageIds");
            // Each list element is copied as its toString text; the list must be non-empty because
            // element 0 is read as the latest id.
            String[] messageIds = new String[messageIdsArr.size()];
            for (int i = 0; i < messageIdsArr.size(); i++) {
                messageIds[i] = messageIdsArr.get(i).toString();
            }
            //取第一条作为最新的消息id
            options.setLatestMessageId(messageIdsArr.get(0).toString());
            options.setMessageIds(messageIds);
        }

        // The cast unboxes the argument, so sessionType must be present.
        options.setSessionType((int) call.argument("sessionType"));

        // Checked after messageIds, so a single messageId wins when both are sent: ids [a, b] plus
        // messageId c leave latest id c and ids [c].
        if (call.argument("messageId") != null) {
            String[] messageIds = {call.argument("messageId")};
            options.setLatestMessageId(call.argument("messageId"));
            options.setMessageIds(messageIds);
        }

        if (call.argument("status") != null) {
            // status must arrive as a numeric string: "2" becomes state 2, while non-numeric text
            // makes parseInt throw NumberFormatException.
            options.setState(Integer.parseInt(call.argument("status")));
        }

        MessageHelper.sendMessageReadState(options, result);

    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clearing both handlers stops further calls and listen requests from reaching this
        // instance after detach.
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
    }




    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("initService")) {
            // isDebug is kept boxed, so an absent flag is passed on as null.
            String apiUrl = call.argument("apiUrl");
            Boolean isDebug = call.argument("isDebug");
            MessageHelper.initSDK(mContext, apiUrl, isDebug, result);
            // Registers again when Dart began listening before this call, so the listener is also
            // in place after initialization.
            if (eventSink != null){
                MessageHelper.registerMessageListener(eventSink);
            }
            
        } else if (call.method.equals("connect")) {
            MessageHelper.connect(
                    call.argument("appId"),
                    call.argument("accessToken"),
                    call.argument("userId"),
                    result);
        }else if(call.method.equals("disconnect")){
            MessageHelper.disconnect(result);
        } else if (call.method.equals("getGroupMemberList")) {
            MessageHelper.getGroupMemberList(call.argument("groupId"), result);
        }else if (call.method.equals("getMessageHistory")){
            // Arguments are passed through as sent; their types must fit
            // MessageHelper.getMessageHistory's parameters.
            MessageHelper.getMessageHistory(
                    call.argument("targetId"),
                    call.argument("limit"),
                    call.argument("messageId"),
                    call.argument("isUp"),
                    result);
        }else if(call.method.equals("updateFileUrl")){
            // fileUrl is parsed into a Uri here; Uri.parse throws on a null string, so fileUrl is
            // required.
            MessageHelper.updateFileUri(Uri.parse((String) call.argument("fileUrl")), result);
        }else if(call.method.equals("sendMessage")){
           sendMessage(call, result);
        }else if (call.method.equals("getSessionList")){
            MessageHelper.getSessionList(result);
        } else if (call.method.equals("sendMessageRead")) {
            // Unlike sendMessageReadForDisplay, the latest id comes from its own optional
            // latestMessageId argument rather than the first of messageIds, and there is no single
            // messageId or status.
            TIMMessageReadOption timMessageReadOption = new TIMMessageReadOption();

            if (call.argument("latestMessageId") != null){
                timMessageReadOption.setLatestMessageId((String) call.argument("latestMessageId"));
            }
            if (call.argument("senderId") != null) {
                timMessageReadOption.setSenderId((String) call.argument("senderId"));
            }
            timMessageReadOption.setTargetId((String) call.argument("targetId"));

            if (call.argument("messageIds") != null) {
                //构造消息id数组
                ArrayList messageId = call.argument("messageIds");
                String[] messageIds = new String[messageId.size()];
                for (int i = 0; i < messageId.size(); i++) {
                    messageIds[i] = messageId.get(i).toString();
                }

                timMessageReadOption.setMessageIds(messageIds);

            }
            // As in the display variant, sessionType is required because the cast unboxes it.
            timMessageReadOption.setSessionType((int) call.argument("sessionType"));

            MessageHelper.sendMessageRead(timMessageReadOption, result);
        } else if (call.method.equals("sendMessageReadForDisplay")) {
            sendMessageReadForDisplay(call, result);
        } else if (call.method.equals("recallMessage")) {
            MessageHelper.recallMessage(call.argument("messageId"), call.argument("targetId"), result);
        }  else if (call.method.equals("getSessionStatus")) {
            MessageHelper.getSessionStatus(call.argument("groupId"), result);
        }  else if (call.method.equals("isConnected")) {
            MessageHelper.isConnected(result);
        }  else {
            // Any method name not matched above is reported back to Dart as not implemented.
            result.notImplemented();
        }
    }


}
