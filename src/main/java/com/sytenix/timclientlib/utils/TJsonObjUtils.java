/*
 * Converts the instant-messaging client's data between server JSON, local database models and the
 * public bean objects for sessions, messages, contacts, groups, group members and users, and
 * builds push payloads for outgoing messages. Message JSON first gets its header fields, then is
 * checked against the status whitelist in TMessageStatus, and its nested content object is handed
 * to parseJsonStrToMessageContent, which picks a per-type filler. Session parsing derives preview
 * text through getLastMessageDescBySessionJsonObj, which maps message types to the hint labels
 * below. Several methods read the current user id from TIMBaseManager's connect option, so that
 * option must be set before they run. Most failures are caught and logged, and the method returns
 * null, an empty list, an empty string or a hint label.
 */
package com.sytenix.timclientlib.utils;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.sytenix.timclientlib.common.constans.TMessageStatus;
import com.sytenix.timclientlib.common.http.THttpParameterUtils;
import com.sytenix.timclientlib.db.RealmDBManager;
import com.sytenix.timclientlib.db.models.RTIMContactModel;
import com.sytenix.timclientlib.db.models.RTIMGroupMemberModel;
import com.sytenix.timclientlib.db.models.RTIMGroupModel;
import com.sytenix.timclientlib.db.models.RTIMMessageModel;
import com.sytenix.timclientlib.db.models.RTIMSessionModel;
import com.sytenix.timclientlib.db.models.RTIMUserModel;
import com.sytenix.timclientlib.manager.TIMBaseManager;
import com.sytenix.timclientlib.model.bean.TIMContact;
import com.sytenix.timclientlib.model.bean.TIMGroup;
import com.sytenix.timclientlib.model.bean.TIMGroupMember;
import com.sytenix.timclientlib.model.bean.TIMMesageContent;
import com.sytenix.timclientlib.model.bean.TIMMessage;
import com.sytenix.timclientlib.model.bean.TIMSession;
import com.sytenix.timclientlib.model.bean.TIMUser;
import com.sytenix.timclientlib.model.message.CustomizeMessage;
import com.sytenix.timclientlib.model.message.ImageMessage;
import com.sytenix.timclientlib.model.message.PrivateMessage;
import com.sytenix.timclientlib.model.message.TextMessage;
import com.sytenix.timclientlib.model.message.UnSupportMessage;
import com.sytenix.timclientlib.model.message.VideoMessage;
import com.sytenix.timclientlib.model.message.VoiceMessage;
import com.sytenix.timclientlib.model.options.TIMPushOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and constant labels, with no mutable state, so calls can be made in
 * any order except for the current-user dependency.
 */
public class TJsonObjUtils {

    /**
     * Hint labels stand in for the body of non-text messages in session previews and push text;
     * MESSAGE_HINT_UN_SUPPORT is also the fallback when parsing fails or a type is not recognized.
     */
    public static final String MESSAGE_HINT_IMAGE = "[图片]";
    public static final String MESSAGE_HINT_VOICE = "[语音]";
    public static final String MESSAGE_HINT_VIDEO = "[视频]";
    /**
     * The call labels are chosen only for customize messages with the rtcMedia template, according
     * to the body's onlyAudio flag.
     */
    public static final String MESSAGE_HINT_AUDIO_CALL = "[语音通话]";
    public static final String MESSAGE_HINT_VIDEO_CALL = "[视频通话]";
    public static final String MESSAGE_HINT_CUSTOMIZE = "[自定义消息]";
    public static final String MESSAGE_HINT_UN_SUPPORT = "[未知的消息类型]";
    /**
     * Chosen when a customize message uses one of the two file templates checked in the customize
     * helpers.
     */
    public static final String MESSAGE_HINT_CUSTOMIZE_FILE = "[文件]";

    /**
     * 根据messageJobjson对象转为session
     */
    public static RTIMSessionModel parseMessageJobToRTIMSessionModel(JSONObject jsonObject) {
        // Builds a session row from one message JSON. Any missing required key (appId, msgFrom,
        // status, or senderId and receiverId when no target is given) throws inside the try, and
        // the whole method returns null after logging.
        try {
            RTIMSessionModel session = new RTIMSessionModel();
            // The session owner and the peer choice below both depend on this id, so the
            // connection options must be set before this method runs.
            String current_userId = TIMBaseManager.getInstance()
                    .getConnectOption()
                    .getUserId();
            // The target is resolved in this order: explicit targetId, then groupId, then the
            // other party of a one-to-one message. Example: senderId "u1", receiverId "u2" and
            // current user "u1" give target "u2"; if the current user is "u2" the target becomes
            // "u1".
            String targetId = "";
            //ID
            if (jsonObject.has("targetId")) {
                targetId = jsonObject.getString("targetId");
            } else if (jsonObject.has("groupId")) {
                targetId = jsonObject.getString("groupId");
            } else {
                String senderId = jsonObject.getString("senderId");
                String receiverId = jsonObject.getString("receiverId");
                if (TextUtils.equals(senderId, current_userId)) {
                    targetId = receiverId;
                } else {
                    targetId = senderId;
                }
            }
            session.setTargetId(targetId);
            session.setAppId(jsonObject.getString("appId"));
            session.setUserId(current_userId);
            // msgFrom is copied unchanged as the session type; getTIMSessionListByRModels treats 2
            // as a group session.
            session.setSessionType(jsonObject.getInt("msgFrom"));

            // optString yields an empty string for a missing key, so a message without content
            // counts as having no description instead of throwing.
            boolean isDesc = TStringUtils.isNotEmpty(jsonObject.optString("content"));
            int messageStatus = jsonObject.getInt("status");
            // The code treats status 4 as a recalled message: its id, type, status and time are
            // kept, but both preview texts are blanked by the overload.
            boolean isRecallMessage = messageStatus == 4;

            // With no content and no recall, the session is reset to a blank text session with
            // status 0 and zero unread; sendTime is not set on this path.
            if (!isDesc && !isRecallMessage) {
                session.setLastMessageId(null); //消息服务器id
                session.setLastMessageType("text");
                session.setLastMessageDesc("");
                session.setLatestMessage("");
                session.setMessageStatus(0);
                session.setUnreadCount(0);
            } else {
                session.setLastMessageId(jsonObject.getString("msgId"));
                session.setLastMessageType(jsonObject.getString("type"));
                session.setMessageStatus(messageStatus);
                session.setSendTime(jsonObject.getLong("sendTime"));
                // The overload adds the @ marker and fills both preview fields; any JSONException
                // it throws ends in the outer catch and a null result.
                parseMessageJobToRTIMSessionModel(session, jsonObject, isRecallMessage);
            }

            return session;
        } catch (Exception e) {
            TLogUtils.e("parseMessageJobToRTIMSessionModel error:" + e.toString());
            return null;
        }
    }

    /**
     * The @ check runs only for text messages whose content string parses to JSON with a non-empty
     * extra. When isAtMessageByExtra accepts that extra, the session's at field gets this
     * message's msgId. A recalled message can still be marked, but its previews are always
     * blanked.
     */
    private static void parseMessageJobToRTIMSessionModel(RTIMSessionModel session, JSONObject jsonObject, boolean isRecallMessage) throws JSONException {
        // The content field is itself JSON text, so it is parsed a second time here; non-JSON text
        // throws and the caller returns null for the whole session.
        if (jsonObject.getString("type").equals("text") && TStringUtils.isNotEmpty(jsonObject.optString("content"))) { //@消息判断
            JSONObject mContent = new JSONObject(jsonObject.optString("content"));
            if (mContent.has("extra")) {
                String extra = mContent.getString("extra");
                if (TStringUtils.isNotEmpty(extra) && isAtMessageByExtra(extra)) {
                    session.setAt(jsonObject.getString("msgId"));
                }
            }
        }

        if (!isRecallMessage) {
            session.setLastMessageDesc(getLastMessageDescBySessionJsonObj(jsonObject));
            session.setLatestMessage(getLastMessageBySessionJsonObj(jsonObject));
        } else {
            session.setLastMessageDesc("");
            session.setLatestMessage("");
        }
    }

    /**
     * 把value为jsonObject对象的数据转map
     */
    public static Map<String, Object> JsonToMap(JSONObject jsonObject) {
        // The conversion is shallow: nested JSONObject and JSONArray values are stored as the
        // org.json objects themselves. A key whose get fails is still put with a null value, so
        // every key of the input appears in the map.
        Map<String, Object> map = new HashMap<>();
        Iterator it = jsonObject.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object o = null;
            try {
                o = jsonObject.get(key);
            } catch (JSONException e) {
                Log.e("TAG", e.toString());
            }
            map.put(key, o);
        }
        return map;
    }

    /**
     * Sets direction 1 for outgoing and 2 for incoming. When msgFrom is 1 the receiver decides: a
     * receiver equal to the current user gives 2. Any other msgFrom uses the sender: a sender
     * equal to the current user gives 1. Example: msgFrom 2 and senderId equal to the current user
     * give 1. If senderId or receiverId is null the call throws, is logged, and leaves the
     * direction unset, though receiverId may already be stored.
     */
    private static void detailMessageDirection(TIMMessage message, JSONObject jsonObject) {
        try {
            message.setReceiverId(jsonObject.getString("receiverId"));

            if (message.getMsgFrom() == 1) {
                if (message.getReceiverId().equals(TIMBaseManager.getInstance().getConnectOption().getUserId())) {
                    message.setMessageDirection(2);
                } else {
                    message.setMessageDirection(1);
                }
            } else {
                if (message.getSenderId().equals(TIMBaseManager.getInstance().getConnectOption().getUserId())) {
                    message.setMessageDirection(1);
                } else {
                    message.setMessageDirection(2);
                }
            }
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
    }

    /**
     * Adds a "pushPayload" entry to payloadJson and returns the same object. Push extras come from
     * the global send extra in TIMPushManager and from the option's extra. Any failure is logged
     * and payloadJson is returned, possibly without the new entry.
     */
    public static JSONObject generatePushPayload(TIMPushOption timPushOption, JSONObject payloadJson) {
        //会话推送内容
        try {
            JSONObject pushPayload = new JSONObject();

            // Without an option only pushContent and extra are written; pushTitle and pushEnable
            // are left out, so the receiver must apply its own defaults for them.
            if (timPushOption == null) {
                pushPayload.put("pushContent", getLastPushContentByJsonObj(payloadJson)); //推送内容
                if (TIMPushManager.getSendPushExtra() != null) {
                    pushPayload.put("extra", new JSONObject(TIMPushManager.getSendPushExtra()));
                } else {
                    pushPayload.put("extra", new JSONObject()); //推送附加字段
                }
            } else {
                if (TStringUtils.isNotEmpty(timPushOption.getPushTitle())) {
                    pushPayload.put("pushTitle", timPushOption.getPushTitle());
                }

                // An explicit push content wins; otherwise it is derived from the message body,
                // which may be an empty string for unknown types.
                if (TStringUtils.isNotEmpty(timPushOption.getPushContent())) {
                    pushPayload.put("pushContent", timPushOption.getPushContent()); //推送内容
                } else {
                    pushPayload.put("pushContent", getLastPushContentByJsonObj(payloadJson)); //推送内容
                }
                pushPayload.put("pushEnable", timPushOption.isPushEnable()); //是否启用通知

                if (timPushOption.getExtra() != null) {
                    if (TIMPushManager.getSendPushExtra() != null) {
                        // The option's extra entries are added after the global ones, so on a
                        // duplicate key the option's value wins. Example: a global {"k":"a"} and
                        // an option {"k":"b"} give "k" = "b".
                        Map<String, String> allExtraMap = TIMPushManager.getSendPushExtra();
                        allExtraMap.putAll(TCommonUtils.jsonToMap(timPushOption.getExtra()));
                        pushPayload.put("extra", new JSONObject(allExtraMap)); //推送附加字段
                    } else {
                        pushPayload.put("extra", timPushOption.getExtra()); //推送附加字段
                    }
                } else {
                    if (TIMPushManager.getSendPushExtra() != null) {
                        pushPayload.put("extra", new JSONObject(TIMPushManager.getSendPushExtra())); //推送附加字段
                    } else {
                        pushPayload.put("extra", new JSONObject()); //推送附加字段
                    }
                }
            }

            // The payload is stored as its string form, not as a nested object, so whatever reads
            // it must parse it again.
            payloadJson.put("pushPayload", pushPayload.toString());
        } catch (Exception e) {
            TLogUtils.e(e.toString());
        }

        return payloadJson;
    }

    /**
     * 获取会话最后一条消息内容
     */
    public static String getLastMessageBySessionJsonObj(JSONObject sessionJsonObj) {
        // Returns the raw content string, which for text messages is still JSON text; a missing
        // content key gives the unsupported hint instead of an empty string.
        String message = "";

        try {
            message = sessionJsonObj.getString("content");
        } catch (JSONException e) {
            TLogUtils.e("parse sessionDesc error :" + e.toString());
            message = MESSAGE_HINT_UN_SUPPORT;
        }

        return message;
    }

    /**
     * 获取会话最后一条消息内容描述
     */
    public static String getLastMessageDescBySessionJsonObj(JSONObject sessionJsonObj) {
        // Returns readable preview text for a session's last message: the inner text for text
        // messages and a hint label for other types. Any JSONException along the way produces the
        // unsupported hint.
        String message = "";

        try {
            // Session JSON carries messageType and message JSON carries type, so checking
            // messageType first lets one method serve both shapes.
            String type = sessionJsonObj.has("messageType") ? sessionJsonObj.getString("messageType") : sessionJsonObj.getString("type");
            if (type.equals("text")) {
                // For text, content holds JSON text whose own content field is the display text.
                // Example: content "{\"content\":\"hi\"}" gives "hi".
                String content = sessionJsonObj.getString("content");
                JSONObject contentObj = new JSONObject(content);
                message = contentObj.getString("content");
            } else if (type.equals("image")) {
                message = MESSAGE_HINT_IMAGE;
            } else if (type.equals("voice")) {
                message = MESSAGE_HINT_VOICE;
            } else if (type.equals("video")) {
                message = MESSAGE_HINT_VIDEO;
            } else if (type.equals("customize")) {
                // The customize helper catches its own errors, so a broken customize body yields
                // the unsupported hint here rather than an exception.
                message = getLastPushContentByJsonObjCustomize(sessionJsonObj);
            } else if (type.equals("private")) {
                // Private messages nest their real type two levels deep; the helper's exceptions
                // land in this method's catch.
                message = getLastMessageDescBySessionJsonObjPrivate(sessionJsonObj);
            } else {
                message = MESSAGE_HINT_UN_SUPPORT;
            }
        } catch (JSONException e) {
            TLogUtils.e("parse sessionDesc error :" + e.toString());
            message = MESSAGE_HINT_UN_SUPPORT;
        }

        return message;
    }

    /**
     * Walks content, parses it as JSON, takes that object's content, and parses that as JSON again
     * to read type. Only image and video map to their labels; any other type, or no type, gives
     * the unsupported hint. JSON errors propagate to getLastMessageDescBySessionJsonObj.
     */
    private static String getLastMessageDescBySessionJsonObjPrivate(JSONObject sessionJsonObj) throws JSONException {
        String message = "";

        String content = sessionJsonObj.getString("content");
        JSONObject contentObj = new JSONObject(content);
        content = contentObj.getString("content");

        contentObj = new JSONObject(content);
        if (contentObj.has("type")) {
            String type = contentObj.getString("type");
            if (type.equals("image")) {
                message = MESSAGE_HINT_IMAGE;
            } else if (type.equals("video")) {
                message = MESSAGE_HINT_VIDEO;
            } else {
                message = MESSAGE_HINT_UN_SUPPORT;
            }
        } else {
            message = MESSAGE_HINT_UN_SUPPORT;
        }

        return message;
    }

    /**
     * 获取发送的推送消息内容
     */
    public static String getLastPushContentByJsonObj(JSONObject messageJson) {
        // Builds the notification text for an outgoing message. Unlike the session description,
        // text messages read textContent rather than content, and unknown types or any
        // JSONException give an empty string rather than a hint label.
        String message = "";

        String type = "";
        try {
            type = messageJson.getString("type");

            if (type.equals("text")) {
                message = messageJson.getString("textContent");
            } else if (type.equals("image")) {
                message = MESSAGE_HINT_IMAGE;
            } else if (type.equals("voice")) {
                message = MESSAGE_HINT_VOICE;
            } else if (type.equals("video")) {
                message = MESSAGE_HINT_VIDEO;
            } else if (type.equals("customize")) {
                // This variant throws, so a malformed customize body is caught below and turns
                // into an empty push text.
                message = getLastPushContentByJsonObjCustomizeOther(messageJson);
            } else {
                message = "";
            }
        } catch (JSONException e) {
            TLogUtils.e("parse sessionDesc error :" + e.toString());
            message = "";
        }

        return message;
    }

    /**
     * 获取自定义类型的第二层次描述的单独处理
     */
    private static String getLastPushContentByJsonObjCustomize(JSONObject messageJson) {
        // Decides the customize label from the template. Example: template "tim-rtcMedia" with
        // body {"onlyAudio":true} gives the audio-call label, false gives the video-call label,
        // and a body without onlyAudio gives the generic customize label. Any exception, such as a
        // missing body object, gives the unsupported hint.
        String message = "";

        try {
            String content = messageJson.getString("content");
            JSONObject contentObj = new JSONObject(content);
            // get returns an Object, and equals against a String matches only when the template
            // value is a string; a non-string template falls to the generic label.
            if (contentObj.has("template") && contentObj.get("template").equals("tim-rtcMedia")) { //音视频
                JSONObject bodyObj = contentObj.getJSONObject("body");
                if (bodyObj.has("onlyAudio")) {
                    boolean onlyAudio = bodyObj.getBoolean("onlyAudio");
                    if (onlyAudio) {
                        message = MESSAGE_HINT_AUDIO_CALL;
                    } else {
                        message = MESSAGE_HINT_VIDEO_CALL;
                    }
                } else {
                    message = MESSAGE_HINT_CUSTOMIZE;
                }
            } else if (contentObj.has("template") && (contentObj.get("template").equals("tim-bmwReportFile") || contentObj.get("template").equals("tim-bmwSignatureFile"))) { //文件
                message = MESSAGE_HINT_CUSTOMIZE_FILE;
            } else {
                message = MESSAGE_HINT_CUSTOMIZE;
            }
        } catch (Exception e) {
            TLogUtils.e("parse sessionDesc error :" + e.toString());
            message = MESSAGE_HINT_UN_SUPPORT;
        }

        return message;
    }

    /**
     * 获取自定义类型的第二层次描述的单独处理
     */
    private static String getLastPushContentByJsonObjCustomizeOther(JSONObject messageJson) throws JSONException {
        // Applies the same decision table as getLastPushContentByJsonObjCustomize, but lets JSON
        // errors reach the caller, which turns them into an empty push text.
        String message = "";

        String content = messageJson.getString("content");
        JSONObject contentObj = new JSONObject(content);
        if (contentObj.has("template")
                && contentObj.get("template").equals("tim-rtcMedia")) { //音视频
            JSONObject bodyObj = contentObj.getJSONObject("body");
            if (bodyObj.has("onlyAudio")) {
                boolean onlyAudio = bodyObj.getBoolean("onlyAudio");
                if (onlyAudio) {
                    message = MESSAGE_HINT_AUDIO_CALL;
                } else {
                    message = MESSAGE_HINT_VIDEO_CALL;
                }
            } else {
                message = MESSAGE_HINT_CUSTOMIZE;
            }
        } else if (contentObj.has("template") && (contentObj.get("template").equals("tim-bmwReportFile") || contentObj.get("template").equals("tim-bmwSignatureFile"))) { //文件
            message = MESSAGE_HINT_CUSTOMIZE_FILE;
        } else {
            message = MESSAGE_HINT_CUSTOMIZE;
        }

        return message;
    }

    /**
     * A null input returns null without logging. Any missing required key also returns null after
     * logging. appId is read with get and String.valueOf, so both numeric and string ids are
     * accepted.
     */
    public static TIMContact getTIMContactByJsonObj(JSONObject jsonObject) {
        TIMContact contact = null;
        if (jsonObject != null) {
            try {
                contact = new TIMContact(jsonObject.getInt("id"), String.valueOf(jsonObject.get("appId")), jsonObject.getString("userId"),
                        jsonObject.getString("contactUserId"), jsonObject.getString("alias"), jsonObject.getString("contactGroupId"),
                        jsonObject.getString("description"), jsonObject.getString("createTime"), jsonObject.getString("avatar"),
                        jsonObject.getInt("auth"));
                contact.setDisplayName(contact.getDisplayName());
            } catch (Exception e) {
                TLogUtils.e("getTIMContactByJsonObj error:" + e.toString());
                return null;
            }
        }
        return contact;
    }

    /**
     * Converts every database row in list order; an empty list gives an empty list, and a null
     * list throws.
     */
    public static List<TIMContact> getTIMContactListByRModels(List<RTIMContactModel> rtimContactModels) {
        List<TIMContact> contacts = new ArrayList<>();

        for (int i = 0; i < rtimContactModels.size(); i++) {
            RTIMContactModel rtimContactModel = rtimContactModels.get(i);
            TIMContact contact = new TIMContact(rtimContactModel.getId(), rtimContactModel.getAppId(), rtimContactModel.getUserId(),
                    rtimContactModel.getContactUserId(), rtimContactModel.getAlias(), rtimContactModel.getContactGroupId(),
                    rtimContactModel.getDescription(), rtimContactModel.getCreateTime(), rtimContactModel.getAvatar(), rtimContactModel.getAuth());
            contact.setDisplayName(contact.getDisplayName());
            contacts.add(contact);
        }

        return contacts;
    }

    /**
     * A null model returns null; otherwise all fields, including groupType, are copied into a new
     * group bean.
     */
    public static TIMGroup getTIMGroupByModel(RTIMGroupModel rtimGroupModel) {

        if (rtimGroupModel == null) {
            return null;
        }

        TIMGroup group = new TIMGroup(rtimGroupModel.getId(), rtimGroupModel.getGroupId(), rtimGroupModel.getName(), rtimGroupModel.getOwnerUserId(), rtimGroupModel.getDescription(),
                rtimGroupModel.getAvatar(), rtimGroupModel.getLastUsedDate(), rtimGroupModel.getCreateTime(), rtimGroupModel.getGroupType());

        return group;
    }

    /**
     * A null or empty array gives an empty list. A malformed element stops the loop, and the
     * groups parsed before it are still returned. groupType is not read here, unlike in the model
     * conversion.
     */
    public static List<TIMGroup> getTIMGroupListByJsonArray(JSONArray jsonArray) {
        List<TIMGroup> groups = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TIMGroup group = new TIMGroup();
                    group.setId(jsonObject.getInt("id"));
                    group.setGroupId(jsonObject.getString("groupId"));
                    group.setName(jsonObject.getString("name"));
                    group.setOwnerUserId(jsonObject.getString("ownerUserId"));
                    group.setDescription(jsonObject.getString("description"));
                    group.setAvatar(jsonObject.getString("avatar"));
                    group.setCreateTime(jsonObject.getString("createTime"));
                    group.setLastUsedDate(jsonObject.getString("lastUsedDate"));
                    groups.add(group);
                }
            } catch (Exception e) {
                TLogUtils.e("getTIMGroupListByJsonArray error:" + e.toString());
            }
        }
        return groups;
    }

    /**
     * Any missing or mistyped field makes this return null without logging. createTime must be
     * readable as a long.
     */
    public static TIMGroupMember getTIMGroupMemberByJsonObject(JSONObject jsonObject) {
        try {
            TIMGroupMember groupMember = new TIMGroupMember(jsonObject.getInt("id"), String.valueOf(jsonObject.get("appId")), jsonObject.getString("groupId"),
                    jsonObject.getString("userId"), jsonObject.getInt("index"), jsonObject.getString("alias"), jsonObject.getString("name"),
                    jsonObject.getString("avatar"), jsonObject.getInt("type"), jsonObject.getInt("auth"), jsonObject.getString("description"),
                    jsonObject.getLong("createTime"), jsonObject.getString("position"), jsonObject.getString("terminal"));
            return groupMember;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * A null model returns null. Empty or null alias, name, avatar and description become empty
     * strings, while position and terminal are passed through as they are.
     */
    public static TIMGroupMember getTIMGroupMemberByModel(RTIMGroupMemberModel groupMemberModel) {
        if (groupMemberModel == null) {
            return null;
        }
        TIMGroupMember groupMember = null;
        groupMember = new TIMGroupMember(groupMemberModel.getId(), groupMemberModel.getAppId(), groupMemberModel.getGroupId(),
                groupMemberModel.getUserId(), groupMemberModel.getIndex(), TStringUtils.isNotEmpty(groupMemberModel.getAlias()) ? groupMemberModel.getAlias() : "",
                TStringUtils.isNotEmpty(groupMemberModel.getName()) ? groupMemberModel.getName() : "",
                TStringUtils.isNotEmpty(groupMemberModel.getAvatar()) ? groupMemberModel.getAvatar() : "", groupMemberModel.getType(),
                groupMemberModel.getAuth(), TStringUtils.isNotEmpty(groupMemberModel.getDescription()) ? groupMemberModel.getDescription() : ""
                , groupMemberModel.getCreateTime(), groupMemberModel.getPosition(), groupMemberModel.getTerminal());

        return groupMember;
    }

    /**
     * Converts a stored message row to a message bean. Any failure, including a null senderId or
     * content that is not JSON, is logged and returns null.
     */
    public static TIMMessage getTIMMessageByRModel(RTIMMessageModel rtimMessageModel) {

        if (rtimMessageModel == null) {
            return null;
        }

        try {
            TIMMessage imMessage = null;
            String messageContent = rtimMessageModel.getContent();
            // TextUtils.isEmpty treats null and "" alike, so a row without content parses as an
            // empty object and gets the empty anonymous content.
            JSONObject messageContentObj = TextUtils.isEmpty(messageContent) ? new JSONObject() : new JSONObject(messageContent);
            TIMMesageContent content = parseJsonStrToMessageContent(rtimMessageModel.getType(), messageContentObj);
            // 1: 发送, 2: 接收
            int type = (rtimMessageModel.getSenderId().equals(TIMBaseManager.getInstance().getConnectOption().getUserId())) ? 1 : 2;

            imMessage = new TIMMessage(rtimMessageModel.getMessageUUID(), rtimMessageModel.getMsgId(), rtimMessageModel.getType(), content,
                    rtimMessageModel.getSenderId(), rtimMessageModel.getReceiverId(), rtimMessageModel.getMsgFrom(), rtimMessageModel.getStatus(),
                    rtimMessageModel.getSendTime(), type, rtimMessageModel.getMsgState(), rtimMessageModel.getSpecialType(), rtimMessageModel.getSerialNumber());

            // Content of an unknown type is flagged so callers can branch on the "unSupport" type
            // string.
            if (content instanceof UnSupportMessage) {
                imMessage.setType("unSupport");
            }

            /***************** 此代码块仅用于操作/消息等不需要展示的消息 *****************/
            if (!Arrays.asList(TMessageStatus.MSG_STATUS_LIST).contains("" + rtimMessageModel.getStatus())) {
                UnSupportMessage unSupportMessage = UnSupportMessage.obtain(MESSAGE_HINT_UN_SUPPORT);
                if (messageContentObj.has("extra")) {
                    unSupportMessage.setExtra(messageContentObj.getString("extra"));
                }
                imMessage.setContent(unSupportMessage);
                imMessage.setType("unSupport");
            }

            return imMessage;
        } catch (Exception e) {
            TLogUtils.e(e.toString());
            return null;
        }
    }

    /**
     * Builds display sessions and runs one local database lookup per session to fill the title and
     * portrait. For type 2 the title comes from the group name; for other types it comes from the
     * contact alias. If no record is found, or its name or alias is empty, a fixed fallback title
     * and an empty portrait are used, and only the contact case also sets isContact to -1.
     */
    public static List<TIMSession> getTIMSessionListByRModels(List<RTIMSessionModel> rtimSessionModels) {

        List<TIMSession> sessions = new ArrayList<>();
        for (int i = 0; i < rtimSessionModels.size(); i++) {
            TIMSession session = new TIMSession();
            RTIMSessionModel rtimSessionModel = rtimSessionModels.get(i);

            session.setTargetId(rtimSessionModel.getTargetId());
            session.setAppId(rtimSessionModel.getAppId());
            session.setUserId(rtimSessionModel.getUserId());
            session.setLastMessageId(rtimSessionModel.getLastMessageId());
            session.setLastMessageType(rtimSessionModel.getLastMessageType());
            session.setMessageStatus(rtimSessionModel.getMessageStatus());
            session.setLastMessageDesc(rtimSessionModel.getLastMessageDesc());
            session.setLatestMessage(rtimSessionModel.getLatestMessage());
            session.setUnreadCount(rtimSessionModel.getUnreadCount());
            session.setSessionType(rtimSessionModel.getSessionType());
            session.setSendTime(rtimSessionModel.getSendTime());
            session.setAt(rtimSessionModel.getAt());
            // 2: 群组会话
            if (rtimSessionModel.getSessionType() == 2) {
                TIMGroup groupInfo = RealmDBManager.getInstance().queryTIMCGroupByGroupId(session.getTargetId());
                // A stored group with an empty name is treated the same as a missing group.
                if (groupInfo != null && TStringUtils.isNotEmpty(groupInfo.getName())) {
                    session.setSessionTitle(groupInfo.getName());
                    session.setPortraitUrl(groupInfo.getAvatar());
                } else {
                    session.setSessionTitle("未知群组");
                    session.setPortraitUrl("");
                }
            } else {
                RTIMContactModel timContactModel = RealmDBManager.getInstance().queryTIMContactByContactId(session.getTargetId());
                if (timContactModel != null && TStringUtils.isNotEmpty(timContactModel.getAlias())) {
                    session.setSessionTitle(timContactModel.getAlias());
                    session.setPortraitUrl(timContactModel.getAvatar());
                } else {
                    session.setSessionTitle("未知用户");
                    session.setPortraitUrl("");
                    session.setIsContact(-1);
                }
            }

            sessions.add(session);
        }
        return sessions;
    }

    /**
     * A straight field-by-field copy; a null model throws a NullPointerException rather than
     * returning null.
     */
    public static TIMUser getTIMUserByModel(RTIMUserModel userModel) {
        TIMUser user = new TIMUser();
        user.setId(userModel.getId());
        user.setAccountId(userModel.getAccountId());
        user.setAppId(userModel.getAppId());
        user.setUserId(userModel.getUserId());
        user.setName(userModel.getName());
        user.setAvatar(userModel.getAvatar());
        user.setActive(userModel.getActive());
        user.setType(userModel.getType());
        user.setAuth(userModel.getAuth());
        user.setDescription(userModel.getDescription());
        user.setCreateTime(userModel.getCreateTime());
        user.setConsumer(userModel.getConsumer());
        user.setDealerId(userModel.getDealerId());
        user.setDealerName(userModel.getDealerName());
        user.setTerminal(userModel.getTerminal());
        user.setExtra1(userModel.getExtra1());
        user.setExtra2(userModel.getExtra2());
        return user;
    }

    /**
     * Returns true if extra has atAll set to true, or if its comma-separated atTo list contains
     * the current user id exactly. Example: atTo "u1,u2" with current user "u2" gives true, but
     * "u1, u2" does not, because the item is " u2". An atTo of "null" or empty is ignored, and
     * invalid JSON is logged and gives false.
     */
    public static boolean isAtMessageByExtra(String extra) {
        try {
            if (TStringUtils.isEmpty(extra)) {
                return false;
            }

            // at
            JSONObject jsonObj = new JSONObject(extra);
            // at_all 功能
            if (jsonObj.has("atAll") && jsonObj.getBoolean("atAll")) {
                return true;
            }

            // at_someone
            if (jsonObj.has("atTo")) {
                String atTo = jsonObj.getString("atTo");
                if (!TextUtils.isEmpty(atTo) && !"null".equals(atTo)) {
                    List<String> atToList = Arrays.asList(atTo.split(","));
                    if (atToList.contains(TIMBaseManager.getInstance()
                            .getConnectOption()
                            .getUserId())) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            TLogUtils.e("TextMessage", "JSONException " + e.getMessage());
        }

        return false;
    }

    /**
     * The conversion is shallow; nested maps or lists are put as they are. The loop runs inside
     * the try, so if put throws, for example on a NaN double, the keys after that one are dropped
     * and the partial object is returned.
     */
    public static JSONObject mapToJson(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            Iterator it = map.keySet()
                    .iterator();
            while (it.hasNext()) {
                // 获得key
                String key = (String) it.next();
                jsonObject.put(key, map.get(key));
            }
        } catch (Exception e) {
            TLogUtils.e(e.toString());
        }

        return jsonObject;
    }

    /**
     * Reads members from the "data" array of a response. A missing or non-array data gives an
     * empty list. A malformed member stops parsing, and the members read before it are kept.
     */
    public static List<TIMGroupMember> parseJsonArrayToTIMGroupMemberList(JSONObject json) {
        List<TIMGroupMember> result = new ArrayList<>();
        try {
            if (json.has("data") && json.get("data") instanceof JSONArray) {
                JSONArray membersArray = json.getJSONArray("data");
                for (int i = 0; i < membersArray.length(); i++) {
                    JSONObject memberObj = membersArray.getJSONObject(i);
                    TIMGroupMember groupMember = new TIMGroupMember(memberObj.getInt("id"), String.valueOf(memberObj.get("appId")),
                            memberObj.getString("groupId"), memberObj.getString("userId"), memberObj.getInt("index"),
                            memberObj.getString("alias"), memberObj.getString("name"), memberObj.getString("avatar"),
                            memberObj.getInt("type"), memberObj.getInt("auth"), memberObj.getString("description"),
                            memberObj.getLong("createTime"), memberObj.getString("position"), memberObj.getString("terminal"));
                    result.add(groupMember);
                }
            }
        } catch (Exception e) {
            TLogUtils.e(e.toString());
        }
        return result;
    }

    /**
     * Parses session JSON in its stored shape, with keys messageFrom, messageStatus, messageType,
     * messageId and at. Unlike parseMessageJobToRTIMSessionModel, at is copied directly rather
     * than detected, and content and at are required, so a missing key returns null.
     */
    public static RTIMSessionModel parseJsonObjToRTIMSessionModel(JSONObject jsonObject) {

        try {
            RTIMSessionModel session = new RTIMSessionModel();

            session.setTargetId(jsonObject.getString("targetId"));
            session.setAppId(jsonObject.getString("appId"));
            session.setUserId(jsonObject.getString("userId"));
            session.setSessionType(jsonObject.getInt("messageFrom"));
            session.setAt(jsonObject.getString("at"));

            // getString throws on a missing content key, so this check aborts the whole parse
            // instead of treating the content as empty.
            boolean isDesc = TStringUtils.isNotEmpty(jsonObject.getString("content"));
            int messageStatus = jsonObject.getInt("messageStatus");
            boolean isRecallMessage = messageStatus == 4;

            if (!isDesc && !isRecallMessage) {
                session.setLastMessageId(null); //消息服务器id
                session.setLastMessageType("text");
                session.setLastMessageDesc("");
                session.setLatestMessage("");
                session.setMessageStatus(0);
                session.setUnreadCount(0);
            } else {
                session.setLastMessageId(jsonObject.getString("messageId"));
                session.setLastMessageType(jsonObject.getString("messageType"));
                session.setMessageStatus(messageStatus);
                session.setSendTime(jsonObject.getLong("sendTime"));

                if (!isRecallMessage) {
                    // This JSON has messageType, so the description helper takes its session-shape
                    // branch.
                    session.setLastMessageDesc(getLastMessageDescBySessionJsonObj(jsonObject));
                    session.setLatestMessage(getLastMessageBySessionJsonObj(jsonObject));
                } else {
                    session.setLastMessageDesc("");
                    session.setLatestMessage("");
                }
            }
            return session;
        } catch (Exception e) {
            TLogUtils.e("parseJsonObjToRTIMSessionModel error:" + e.toString());
            return null;
        }
    }

    /**
     * Any missing or mistyped key returns null; groupType is not read.
     */
    public static TIMGroup parseJsonObjToTIMGroup(JSONObject jsonObject) {

        TIMGroup group = new TIMGroup();
        try {
            group.setId(jsonObject.getInt("id"));
            group.setGroupId(jsonObject.getString("groupId"));
            group.setName(jsonObject.getString("name"));
            group.setOwnerUserId(jsonObject.getString("ownerUserId"));
            group.setDescription(jsonObject.getString("description"));
            group.setAvatar(jsonObject.getString("avatar"));
            group.setCreateTime(jsonObject.getString("createTime"));
            group.setLastUsedDate(jsonObject.getString("lastUsedDate"));
        } catch (JSONException e) {
            Log.e("TAG", e.toString());
            return null;
        }
        return group;
    }

    /**
     * Parses a message JSON in three stages. First the header fields are filled, with the
     * pre-stage swallowing its own errors so the header can be partial. Then the status whitelist
     * is checked, and a status not on the list returns early with an unsupported body. Otherwise
     * the content is parsed by type. A content string that is not JSON throws here and makes the
     * whole result null.
     */
    public static TIMMessage parseJsonObjToTIMMessage(JSONObject jsonObject) {
        try {
            TIMMessage message = new TIMMessage();
            parseJsonObjToTIMMessagePre(jsonObject, message);

            /***************** 此代码块仅用于操作/消息等不需要展示的消息 *****************/
            if (jsonObject.has("status")) {
                message.setStatus(jsonObject.getInt("status"));

                // A status not on the list gets an empty extra and the real content is never
                // parsed, unlike getTIMMessageByRModel, which keeps the stored extra.
                if (!Arrays.asList(TMessageStatus.MSG_STATUS_LIST).contains("" + jsonObject.getInt("status"))) {
                    UnSupportMessage unSupportMessage = UnSupportMessage.obtain(MESSAGE_HINT_UN_SUPPORT);
                    unSupportMessage.setExtra("");
                    message.setContent(unSupportMessage);
                    message.setType("unSupport");
                    return message;
                }
            }

            // Content is parsed only when it is a non-empty string and type is present; otherwise
            // the message is returned without content.
            if (jsonObject.has("content") && TStringUtils.isNotEmpty(jsonObject.getString("content"))
                    && jsonObject.has("type")) {
                TIMMesageContent content = parseJsonStrToMessageContent(jsonObject.getString("type"), new JSONObject(jsonObject.getString("content")));
                // A null content result (after a JSON error inside the dispatcher) leaves the
                // message's content unset instead of failing.
                if (content != null) {
                    if (content instanceof UnSupportMessage) {
                        message.setType("unSupport");
                    }
                    message.setContent(content);
                }
            }

            return message;
        } catch (JSONException e) {
            Log.e("TAG", e.toString());
            return null;
        }
    }

    /**
     * Each field is set only when present and non-empty. If a call throws, the fields after it,
     * including direction, msgFrom and sendTime, stay unset, and the error is only logged.
     */
    private static void parseJsonObjToTIMMessagePre(JSONObject jsonObject, TIMMessage message) {
        try {
            if (jsonObject.has("msgId") && TStringUtils.isNotEmpty(jsonObject.getString("msgId"))) {
                message.setMsgId(jsonObject.getString("msgId"));
            }

            if (jsonObject.has("messageUUID") && TStringUtils.isNotEmpty(jsonObject.getString("messageUUID"))) {
                message.setMessageUUID(jsonObject.getString("messageUUID"));
            }

            if (jsonObject.has("type") && TStringUtils.isNotEmpty(jsonObject.getString("type"))) {
                message.setType(jsonObject.getString("type"));
            }

            if (jsonObject.has("senderId") && TStringUtils.isNotEmpty(jsonObject.getString("senderId"))) {
                message.setSenderId(jsonObject.getString("senderId"));
            }

            parseJsonObjToTIMMessagePreEnd(jsonObject, message);
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
    }

    /**
     * Sets specialType, serialNumber, direction, msgFrom and sendTime, each only if its key is
     * present; a missing or empty receiverId skips the direction and is logged at info level as
     * abnormal data.
     */
    private static void parseJsonObjToTIMMessagePreEnd(JSONObject jsonObject, TIMMessage message) throws JSONException {
        if (jsonObject.has("specialType") && TStringUtils.isNotEmpty(jsonObject.getString("specialType"))) {
            message.setSpecialType(jsonObject.getString("specialType"));
        }

        if (jsonObject.has("serialNumber") && TStringUtils.isNotEmpty(jsonObject.getString("serialNumber"))) {
            message.setSerialNumber(jsonObject.getString("serialNumber"));
        }

        if (jsonObject.has("receiverId") && TStringUtils.isNotEmpty(jsonObject.getString("receiverId"))) {
            detailMessageDirection(message, jsonObject);
        } else {
            TLogUtils.i("查询到异常数据：" + jsonObject.toString());
        }

        if (jsonObject.has("msgFrom")) {
            message.setMsgFrom(jsonObject.getInt("msgFrom"));
        }

        if (jsonObject.has("sendTime")) {
            message.setSendTime(jsonObject.getLong("sendTime"));
        }
    }

    /**
     * A null input returns null. Any missing required key is logged and also returns null.
     * accountId and appId go through String.valueOf, so numeric ids are accepted. createTime must
     * be readable as a long.
     */
    public static TIMUser parseJsonObjToTIMUser(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                TIMUser user = new TIMUser();
                user.setId(jsonObject.getInt("id"));
                user.setAccountId(String.valueOf(jsonObject.get("accountId")));
                user.setAppId(String.valueOf(jsonObject.get("appId")));
                user.setUserId(jsonObject.getString("userId"));
                if (jsonObject.get("name") != null) {
                    user.setName(jsonObject.getString("name"));
                }
                if (jsonObject.get("avatar") != null) {
                    user.setAvatar(jsonObject.getString("avatar"));
                }
                user.setActive(jsonObject.getInt("active"));
                user.setType(jsonObject.getInt("type"));
                user.setAuth(jsonObject.getInt("auth"));
                user.setCreateTime(jsonObject.getLong("createTime"));
                user.setConsumer(jsonObject.getString("consumer"));
                user.setDealerId(jsonObject.getString("dealerId"));
                user.setDealerName(jsonObject.getString("dealerName"));
                user.setTerminal(jsonObject.getString("terminal"));
                user.setExtra1(jsonObject.getString("extra1"));
                user.setExtra2(jsonObject.getString("extra2"));
                return user;
            } catch (JSONException e) {
                TLogUtils.e(e.toString());
            }
        }

        return null;
    }

    /**
     * Turns a content object into the matching content type. An object with no keys returns an
     * empty anonymous content, not null and not an unsupported message. The per-type helpers catch
     * their own errors, so a malformed body can still produce a partly filled object. Only a
     * JSONException thrown in this method itself leads to null.
     */
    private static TIMMesageContent parseJsonStrToMessageContent(String type, JSONObject jsonObject) {

        try {
            Iterator iterator = jsonObject.keys();
            if (iterator.hasNext()) {
            } else {
                // 内容为空时返回空消息内容
                return new TIMMesageContent() {
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }
                };
            }

            /**
             * 文本消息
             */
            if (type.equals("text") && jsonObject.has("content")) {
                // "extra" is optional. A text body without it still yields a TextMessage.
                TextMessage textMsb = TextMessage.obtain(jsonObject.getString("content"));
                if (jsonObject.has("extra")) {
                    textMsb.setExtra(jsonObject.getString("extra"));
                }
                return textMsb;
            }

            /**
             * 图片消息
             */
            if (type.equals("image")) {
                // Each media type is created empty and then filled by its helper; the helper's
                // errors are logged, so the object returned may be incomplete.
                ImageMessage imageMsg = new ImageMessage();
                parseJsonStrToMessageContentByImageMessage(imageMsg, jsonObject);
                return imageMsg;
            }

            /**
             * 视频消息
             */
            if (type.equals("video")) {
                VideoMessage videoMsg = new VideoMessage();
                parseJsonStrToMessageContentByVideoMessage(videoMsg, jsonObject);
                return videoMsg;
            }

            /**
             * 语音消息
             */
            if (type.equals("voice")) {
                VoiceMessage voiceMsg = new VoiceMessage();
                parseJsonStrToMessageContentByVoiceMessage(voiceMsg, jsonObject);
                return voiceMsg;
            }

            /**
             * 自定义消息
             */
            if (type.equals("customize")) {
                CustomizeMessage customMsg = new CustomizeMessage();
                parseJsonStrToMessageContentByCustomMessage(customMsg, jsonObject);
                return customMsg;
            }

            /**
             * 私有消息
             */
            if (type.equals("private")) {
                PrivateMessage privateMsg = new PrivateMessage();
                parseJsonStrToMessageContentByPrivateMessage(privateMsg, jsonObject);
                return privateMsg;
            }

            // Reached for any type not matched above, and also for a text type without a content
            // key; the extra is carried over when present.
            UnSupportMessage unSupportMessage = UnSupportMessage.obtain(MESSAGE_HINT_UN_SUPPORT);
            if (jsonObject.has("extra")) {
                unSupportMessage.setExtra(jsonObject.getString("extra"));
            }
            return unSupportMessage;
        } catch (JSONException e) {
            TLogUtils.e("parse message content error :" + e.toString());
        }

        return null;
    }

    /**
     * Template, body and extra are each optional. The body goes through the shallow JsonToMap, so
     * nested values stay org.json objects. The first failure stops the remaining fields.
     */
    private static void parseJsonStrToMessageContentByCustomMessage(CustomizeMessage customMsg, JSONObject jsonObject) {
        try {
            if (jsonObject.has("template")) {
                customMsg.setTemplate(jsonObject.getString("template"));
            }
            if (jsonObject.has("body")) {
                customMsg.setBody(JsonToMap(jsonObject.getJSONObject("body")));
            }
            if (jsonObject.has("extra")) {
                customMsg.setExtra(jsonObject.getString("extra"));
            }
        } catch (Exception e) {
            TLogUtils.e("parse message content error :" + e.toString());
        }

    }

    /**
     * Each image can arrive as an object with a fileId, which is turned into a download URL by
     * THttpParameterUtils, or as a plain URL string. The string forms are applied after the object
     * forms. Example: {"thumbnailImage":{"fileId":"f1"}} sets the thumbnail to the URL built from
     * "f1".
     */
    private static void parseJsonStrToMessageContentByImageMessage(ImageMessage imageMsg, JSONObject jsonObject) {
        try {
            String thumbnailImage = "";
            String originImage = "";
            if (jsonObject.has("thumbnailImage") && jsonObject.get("thumbnailImage") instanceof JSONObject) {
                JSONObject thumbObj = jsonObject.getJSONObject("thumbnailImage");
                thumbnailImage = THttpParameterUtils.getDownLoadFileUrlById(thumbObj.getString("fileId"));
                imageMsg.setThumbnailImage(Uri.parse(thumbnailImage));
            }
            if (jsonObject.has("originImage") && jsonObject.get("originImage") instanceof JSONObject) {
                JSONObject originObj = jsonObject.getJSONObject("originImage");
                originImage = THttpParameterUtils.getDownLoadFileUrlById(originObj.getString("fileId"));
                imageMsg.setOriginImage(Uri.parse(originImage));
            }
            if (jsonObject.has("thumbnailImage") && jsonObject.get("thumbnailImage") instanceof String) {
                thumbnailImage = jsonObject.getString("thumbnailImage");
                imageMsg.setThumbnailImage(Uri.parse(thumbnailImage));
            }

            parseJsonStrToMessageContentByImageMessageEnd(imageMsg, jsonObject, thumbnailImage, originImage);
        } catch (Exception e) {
            TLogUtils.e("parse message content error :" + e.toString());
        }
    }

    private static void parseJsonStrToMessageContentByImageMessageEnd(ImageMessage imageMsg, JSONObject jsonObject, String thumbnailImage,
                                                                      String originImage) throws JSONException {
        // A string originImage is parsed as a direct URI without the download-URL builder.
        if (jsonObject.has("originImage") && jsonObject.get("originImage") instanceof String) {
            imageMsg.setOriginImage(Uri.parse(jsonObject.getString("originImage")));
        }
        // A thumbImage object, when present, is applied last and replaces any thumbnail set from
        // thumbnailImage.
        if (jsonObject.has("thumbImage") && jsonObject.get("thumbImage") instanceof JSONObject) {
            JSONObject thumbObj = jsonObject.getJSONObject("thumbImage");
            thumbnailImage = THttpParameterUtils.getDownLoadFileUrlById(thumbObj.getString("fileId"));
            imageMsg.setThumbnailImage(Uri.parse(thumbnailImage));
        }
        if (jsonObject.has("extra")) {
            imageMsg.setExtra(jsonObject.getString("extra"));
        }
    }

    /**
     * Copies type, content and extra as raw strings; content is left as text, and
     * getLastMessageDescBySessionJsonObjPrivate parses it later.
     */
    private static void parseJsonStrToMessageContentByPrivateMessage(PrivateMessage privateMsg, JSONObject jsonObject) {
        try {
            if (jsonObject.has("type")) {
                privateMsg.setType(jsonObject.getString("type"));
            }
            if (jsonObject.has("content")) {
                privateMsg.setContent(jsonObject.getString("content"));
            }
            if (jsonObject.has("extra")) {
                privateMsg.setExtra(jsonObject.getString("extra"));
            }
        } catch (Exception e) {
            TLogUtils.e("parse message content error :" + e.toString());
        }
    }

    /**
     * The thumbnail and video can each be an object with a fileId, turned into a download URL, or
     * a plain URL string applied directly. For the thumbnail the string form is checked last.
     */
    private static void parseJsonStrToMessageContentByVideoMessage(VideoMessage videoMsg, JSONObject jsonObject) {
        try {
            if (jsonObject.has("thumbnailImage") && jsonObject.get("thumbnailImage") instanceof JSONObject) {
                JSONObject thumbObj = jsonObject.getJSONObject("thumbnailImage");
                String thumbnailImage = THttpParameterUtils.getDownLoadFileUrlById(thumbObj.getString("fileId"));
                videoMsg.setThumbnailImage(Uri.parse(thumbnailImage));
            }
            if (jsonObject.has("video") && jsonObject.get("video") instanceof JSONObject) {
                JSONObject videoObj = jsonObject.getJSONObject("video");
                String videoUrl = THttpParameterUtils.getDownLoadFileUrlById(videoObj.getString("fileId"));
                videoMsg.setVideo(Uri.parse(videoUrl));
            }
            if (jsonObject.has("thumbnailImage") && jsonObject.get("thumbnailImage") instanceof String) {
                videoMsg.setThumbnailImage(Uri.parse(jsonObject.getString("thumbnailImage")));
            }

            parseJsonStrToMessageContentByVideoMessageEnd(videoMsg, jsonObject);
        } catch (Exception e) {
            TLogUtils.e("parse message content error :" + e.toString());
        }
    }

    /**
     * Width, height and duration are read with getInt, so a missing key leaves the default, and a
     * value that cannot be read as a number stops the remaining fields.
     */
    private static void parseJsonStrToMessageContentByVideoMessageEnd(VideoMessage videoMsg, JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("video") && jsonObject.get("video") instanceof String) {
            videoMsg.setVideo(Uri.parse(jsonObject.getString("video")));
        }
        if (jsonObject.has("width")) {
            videoMsg.setWidth(jsonObject.getInt("width"));
        }
        if (jsonObject.has("height")) {
            videoMsg.setHeight(jsonObject.getInt("height"));
        }
        if (jsonObject.has("duration")) {
            videoMsg.setDuration(jsonObject.getInt("duration"));
        }
        if (jsonObject.has("extra")) {
            videoMsg.setExtra(jsonObject.getString("extra"));
        }
    }

    /**
     * The audio source is taken from up to four keys, and the last one present wins: an audio
     * object's fileId, then a top-level fileId, then an audio string used as a direct URI, then
     * audioUrl in the end helper.
     */
    private static void parseJsonStrToMessageContentByVoiceMessage(VoiceMessage voiceMsg, JSONObject jsonObject) {
        try {
            if (jsonObject.has("audio") && jsonObject.get("audio") instanceof JSONObject) {
                JSONObject audioObj = jsonObject.getJSONObject("audio");
                String audioUrl = THttpParameterUtils.getDownLoadFileUrlById(audioObj.getString("fileId"));
                voiceMsg.setAudio(Uri.parse(audioUrl));
            }
            if (jsonObject.has("fileId") && jsonObject.get("fileId") instanceof String) {
                voiceMsg.setAudio(Uri.parse(THttpParameterUtils.getDownLoadFileUrlById(jsonObject.getString("fileId"))));
            }
            if (jsonObject.has("audio") && jsonObject.get("audio") instanceof String) {
                voiceMsg.setAudio(Uri.parse(jsonObject.getString("audio")));
            }

            parseJsonStrToMessageContentByVoiceMessageEnd(voiceMsg, jsonObject);
        } catch (Exception e) {
            TLogUtils.e("parse message content error :" + e.toString());
        }
    }

    /**
     * Duration and size are read as ints and extra as a string, each only when its key is present.
     */
    private static void parseJsonStrToMessageContentByVoiceMessageEnd(VoiceMessage voiceMsg, JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("duration")) {
            voiceMsg.setDuration(jsonObject.getInt("duration"));
        }
        if (jsonObject.has("size")) {
            voiceMsg.setSize(jsonObject.getInt("size"));
        }
        if (jsonObject.has("extra")) {
            voiceMsg.setExtra(jsonObject.getString("extra"));
        }
        // audioUrl is passed through the download-URL builder as a file id, not used as a direct
        // URL, and it overrides the audio set earlier.
        if (jsonObject.has("audioUrl") && jsonObject.get("audioUrl") instanceof String) {
            voiceMsg.setAudio(Uri.parse(THttpParameterUtils.getDownLoadFileUrlById(jsonObject.getString("audioUrl"))));
        }
        if (jsonObject.has("extra")) {
            voiceMsg.setExtra(jsonObject.getString("extra"));
        }
    }
}
