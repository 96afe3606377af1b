/*
 * Sends, stores, fetches, recalls and acknowledges chat messages for the IM client through one
 * shared instance reached by getInstance. Text, customize and private messages are written to
 * RealmDBManager and then handed to TIMMessageDistributionManager to publish. Image, video and
 * voice messages first resolve their local files and thumbnails, store a pending row, upload the
 * files to OSS, confirm them through the commit API, and then rebuild the content JSON, store it
 * again and publish it. The OSS credentials, the bucket and the expiry time live in static fields
 * of TAliOSSUtils, and the size limit lives in mFileSizeLimit. A token request writes these values
 * and later uploads read them to decide whether the cached OSS client can be reused. History
 * requests go to the server when the client is online, save the returned entries locally, and then
 * answer from the local database.
 */
package com.sytenix.timclientlib.manager;

import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sytenix.timclientlib.R;
import com.sytenix.timclientlib.callback.TConnectResultCallback;
import com.sytenix.timclientlib.callback.TMessageHistoryCallback;
import com.sytenix.timclientlib.callback.TOperationCallback;
import com.sytenix.timclientlib.callback.TResultCallback;
import com.sytenix.timclientlib.callback.TSendMessageCallback;
import com.sytenix.timclientlib.common.constans.TMessageStatus;
import com.sytenix.timclientlib.common.constans.TUrlConstants;
import com.sytenix.timclientlib.common.enums.TResultCode;
import com.sytenix.timclientlib.common.http.TCallBackUtil;
import com.sytenix.timclientlib.common.http.THttpParameterUtils;
import com.sytenix.timclientlib.common.http.TOkhttpUtil;
import com.sytenix.timclientlib.db.RealmDBManager;
import com.sytenix.timclientlib.db.models.RTIMMessageModel;
import com.sytenix.timclientlib.listener.TIMTotalUnreadCountChangedListener;
import com.sytenix.timclientlib.model.bean.TIMGroupMember;
import com.sytenix.timclientlib.model.bean.TIMMessage;
import com.sytenix.timclientlib.model.message.CustomizeMessage;
import com.sytenix.timclientlib.model.message.ImageMessage;
import com.sytenix.timclientlib.model.message.PrivateMessage;
import com.sytenix.timclientlib.model.message.TextMessage;
import com.sytenix.timclientlib.model.message.VideoMessage;
import com.sytenix.timclientlib.model.message.VoiceMessage;
import com.sytenix.timclientlib.model.options.TIMAtMessageReadOption;
import com.sytenix.timclientlib.model.options.TIMConnectOption;
import com.sytenix.timclientlib.model.options.TIMMessageHistoryOption;
import com.sytenix.timclientlib.model.options.TIMMessageReadOption;
import com.sytenix.timclientlib.model.options.TIMMessageSearchOption;
import com.sytenix.timclientlib.model.options.TIMMessageSendOption;
import com.sytenix.timclientlib.model.options.TIMPushOption;
import com.sytenix.timclientlib.utils.TAliOSSUtils;
import com.sytenix.timclientlib.utils.TFileUtils;
import com.sytenix.timclientlib.utils.TJsonObjUtils;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TNetWorkUtil;
import com.sytenix.timclientlib.utils.TOperatorLog;
import com.sytenix.timclientlib.utils.TStringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;

/**
 * One instance serves the whole process through SingletonHolder, so the size limit and the
 * listener set on it are shared by every caller.
 */
public class TIMMessageManager {

    /**
     * Upload size limit in megabytes, taken from the fileSize field of an OSS token response. It
     * stays -1 until a positive value arrives, and while it is not positive upLoadFileToServer
     * fetches a token before every upload. The size checks turn it into bytes, so a limit of 20
     * means 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    private long mFileSizeLimit = -1;

    /**
     * The JVM creates the instance when SingletonHolder is first loaded, so the first call builds
     * it and every later call returns that same object.
     */
    public static TIMMessageManager getInstance() {
        return SingletonHolder.sInstance;
    }
    /**
     * Total unread count listener. It is written through setTIMTotalUnreadCountChangedListener and
     * handed out by its getter; no other code in this class reads it.
     */
    private TIMTotalUnreadCountChangedListener sTIMTotalUnreadCountChangedListener;

    /**
     * Holder class whose static field gives the singleton lazy, class-initialisation based
     * creation.
     */
    public static class SingletonHolder {
        static TIMMessageManager sInstance = new TIMMessageManager();
    }

    /**
     * 删除缩略图（注意不要和原图混淆）
     */
    private void deleteThumbnailImage(Map<String, File> files) {
        // The thumbnail is deleted only when both entries exist and are different File objects.
        // For a GIF, or when thumbnail generation fell back, the thumbnail entry is the original
        // File itself, so the check fails and the user's original image is kept. Maps without an
        // originImage entry, such as video or voice maps, are left untouched.
        if (files.containsKey("thumbnailImage") && files.get("thumbnailImage") != null && files.containsKey("originImage") && files.get("originImage") != null && files.get("originImage") != files.get("thumbnailImage")) {
            // File.toString() yields the file's path, which is what deleteFile receives.
            TFileUtils.deleteFile(files.get("thumbnailImage").toString());
        }
    }

    /**
     * 发送消息审核通知
     *
     * @param extra     审核结果（含 auditStatus、userLookPermission）
     * @param sessionId
     * @param message
     */
    private void generateAuditMessageNotify(Object extra, final String sessionId, final TIMMessage message) {
        try {
            // extra must print as a JSON object holding an int auditStatus and a string
            // userLookPermission. If either is missing or the text is not JSON, the JSONException
            // is caught below and no notice is sent.
            JSONObject jsonObject = new JSONObject(extra.toString());
            // The notice content ties the audit result to the audited message through its msgId
            // and type, and to the conversation through targetId.
            JSONObject content = new JSONObject();
            content.put("targetId", sessionId);
            content.put("auditStatus", jsonObject.getInt("auditStatus"));
            content.put("msgId", message.getMsgId());
            content.put("type", message.getType());
            content.put("userLookPermission", jsonObject.getString("userLookPermission"));
            // The notice travels as a PrivateMessage of kind "auditMessage" whose body is the
            // content JSON in string form.
            PrivateMessage auditMessage = PrivateMessage.obtain("auditMessage", content.toString());
            TIMMessageSendOption messageSendOption = new TIMMessageSendOption();
            TIMMessage tIMMessage = TIMMessage.obgain(2, auditMessage);
            messageSendOption.setTargetId(sessionId);
            messageSendOption.setContent(tIMMessage);
            // Push is switched on for the notice for every auditStatus value this code handles.
            if (jsonObject.getInt("auditStatus") == 2) {
                TIMPushOption tIMPushOption = new TIMPushOption();
                tIMPushOption.setPushEnable(true);
                messageSendOption.setPushOption(tIMPushOption);
            } else {
                TIMPushOption tIMPushOption = new TIMPushOption();
                tIMPushOption.setPushEnable(true);
                messageSendOption.setPushOption(tIMPushOption);
            }
            // The notice goes through the public sendMessage, so it passes the same precondition
            // checks and the same store-then-publish path as any PrivateMessage. Its callback only
            // writes logs.
            sendMessage(messageSendOption, new TSendMessageCallback() {

                @Override
                public void onError(TIMMessage timMessage, int errorCode, String errorMsg) {
                    TLogUtils.e("发送消息审核通知 失败" + errorMsg);
                }

                @Override
                public void onProgress(TIMMessage message, int progress) {
                    TLogUtils.i("发送消息审核通知 onProgress：" + progress);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    TLogUtils.i("发送消息审核通知 成功");
                }
            });
        } catch (JSONException e) {
            Log.e("TAG", e.toString());
        }
    }

    /**
     * 本地查询消息历史
     */
    private void getLocalMessageHistory(final TIMMessageHistoryOption messageHistoryOption, final TMessageHistoryCallback messageHistoryCallback) {
        // Reads the page described by the option straight from Realm and answers the callback from
        // there.
        RealmDBManager.getInstance().queryHistoryMessageList(messageHistoryOption, messageHistoryCallback);
    }

    /**
     * 请求网络获取的历史消息返回解析
     */
    private void getRemoteMessageHistoryOnResponse(JSONObject response, final TIMMessageHistoryOption messageHistoryOption, final String messageId, final TMessageHistoryCallback messageHistoryCallback) {
        try {
            // The whole history response is logged as text.
            TLogUtils.i("MESSAGE_HISTORY onResponse:\n" + response.toString());
            // A result of 0 means the data array is present; any other result skips storage and
            // still falls through to the local query.
            if (response.getInt("result") == 0) {
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject entry = data.getJSONObject(i);
                    // Entries are stamped with the requested targetId so they are stored under the
                    // conversation the caller asked about.
                    entry.put("targetId", messageHistoryOption.getTargetId());
                    // A non-empty msgState is mapped together with the entry's type through
                    // TIMMessage.getMsgStatus; an empty one becomes "0". A missing msgState or
                    // type key throws, which ends the loop in the catch block below.
                    if (!TextUtils.isEmpty(entry.getString("msgState"))) {
                        entry.put("msgState", TIMMessage.getMsgStatus(entry.getString("msgState"), entry.getString("type")));
                    } else {
                        entry.put("msgState", "0");
                    }
                    // Session rows are updated only when the request had no anchor messageId;
                    // paged requests with an anchor store messages but leave the session list
                    // alone.
                    if (TextUtils.isEmpty(messageId)) {
                        // Entries with msgFrom "2" need the current user's member record in the
                        // group named by receiverId before the session can be updated. That lookup
                        // is asynchronous, so the session write can land after the message insert
                        // and after the local query below.
                        if (data.getJSONObject(i).getString("msgFrom").equals("2")) {
                            final TIMMessage timMessage = TIMMessageDistributionManager.timMessage(data.getJSONObject(i));
                            TIMGroupManager.getInstance().getGroupMemberInfo(data.getJSONObject(i).getString("receiverId"), TIMBaseManager.getInstance().getConnectOption().getUserId(), new TResultCallback<TIMGroupMember>() {

                                @Override
                                public void onSuccess(TIMGroupMember item) {
                                    if (item != null) {
                                        // The flag from isNotNeedMessage picks the third argument:
                                        // 2 or 0 passes true, any other value passes false.
                                        int flag = TIMMessageDistributionManager.isNotNeedMessage(item.getAuth(), timMessage);
                                        if (flag == 2 || flag == 0) {
                                            RealmDBManager.getInstance().insertOrUpdateTIMSessionByMessage(entry, false, true);
                                        } else {
                                            RealmDBManager.getInstance().insertOrUpdateTIMSessionByMessage(entry, false, false);
                                        }
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {

                                }
                            });
                        } else {
                            // Other msgFrom values update the session at once with the third
                            // argument set to true.
                            RealmDBManager.getInstance().insertOrUpdateTIMSessionByMessage(entry, false, true);
                        }
                    }
                    // Every entry is written to the message table whether or not a messageId was
                    // given.
                    RealmDBManager.getInstance().insertOrUpdateTIMMessage(entry, false);
                }
            } else {
                TLogUtils.e("get message history error :" + response.getString("description"));
            }
            // The callback is always answered from Realm after storing, so it sees the freshly
            // saved rows merged with anything already stored locally.
            getLocalMessageHistory(messageHistoryOption, messageHistoryCallback);
        } catch (JSONException e) {
            TLogUtils.e("get message history error :" + e.toString());
            // A parse failure partway through keeps the entries stored before it, and the caller
            // still gets a local answer.
            getLocalMessageHistory(messageHistoryOption, messageHistoryCallback);
        }
    }

    private void logreport(TIMMessage message, String detail, JSONObject jsonObject) {
        // Report parameters for TOperatorLog. KEY_TAG carries a fresh TIMConnectOption that copies
        // appId, accessToken and userId from the current connection and is tagged with the current
        // time in milliseconds.
        HashMap<String, Object> reportParam = new HashMap<>();
        TIMConnectOption connectOption = new TIMConnectOption();
        connectOption.setAppId(TIMBaseManager.getInstance().getConnectOption().getAppId());
        connectOption.setAccessToken(TIMBaseManager.getInstance().getConnectOption().getAccessToken());
        connectOption.setUserId(TIMBaseManager.getInstance().getConnectOption().getUserId());
        connectOption.setTag("TIM_KEY_TIME_MILLIS", String.valueOf(System.currentTimeMillis()));
        reportParam.put("KEY_TAG", connectOption);
        reportParam.put("KEY_OPERATION", "OPERATION_CONNECT");
        reportParam.put("KEY_STEP", "OSS 上传文件");
        // jsonObject must not be null, since its toString() is part of the report text along with
        // messageUUID, senderId and the detail.
        reportParam.put("KEY_CONTENT", "messageUUID=     " + message.getMessageUUID() + "        senderId=     " + message.getSenderId() + "        " + detail + "        " + jsonObject.toString());
        TOperatorLog.upload(reportParam);
    }

    /**
     * 处理图片发送
     *
     * @param files 原图&thumbnailImage
     */
    private void publishImageMessage(final JSONObject response, Map<String, File> files, TIMMessage timMessage, TIMMessageSendOption messageSendOption, final TSendMessageCallback callback) {
        try {
            // The message's fields become a map; its content is replaced below with the
            // uploaded-file JSON.
            Map<String, Object> tIMMessage = TStringUtils.getObjectToMapObject(timMessage);
            Map<String, Object> entry = new HashMap<>();
            // The extra set by the caller on the ImageMessage is carried into the new content
            // unchanged.
            entry.put("extra", ((ImageMessage) timMessage.getContent()).getExtra());
            // response is the upload descriptor JSON: on the OSS path it is the locally built
            // object whose data array holds one entry per file, tagged with fileKey; on the direct
            // upload path it is the server reply.
            if (response.has("data")) {
                TLogUtils.i("上传图片结果：" + response.toString());
                JSONArray filedata = response.getJSONArray("data");
                for (int i = 0; i < filedata.length(); i++) {
                    JSONObject entity = filedata.getJSONObject(i);
                    // The original image entry gets pixel width and height read from the local
                    // file, so receivers know the size before downloading.
                    if (entity.getString("fileKey").equals("originImage")) {
                        File localImageFile = files.get("originImage");
                        entity.put("width", TFileUtils.getImageFileWidth(localImageFile.getPath()));
                        entity.put("height", TFileUtils.getImageFileHeight(localImageFile.getPath()));
                        entry.put("originImage", entity);
                    }

                    // The thumbnail entry is measured the same way from its own local file; for a
                    // GIF that is the original file again.
                    if (entity.getString("fileKey").equals("thumbnailImage")) {
                        File afterThumbnail = files.get("thumbnailImage");
                        entity.put("width", TFileUtils.getImageFileWidth(afterThumbnail.getPath()));
                        entity.put("height", TFileUtils.getImageFileHeight(afterThumbnail.getPath()));
                        entry.put("thumbnailImage", entity);
                    }
                }
            }

            // Both entries are required. If either is missing, for example because the data array
            // held only one fileKey, the send ends with INVALID_PARAMETER.
            if (entry.get("originImage") == null || entry.get("thumbnailImage") == null) {
                callback.onErrorHandler(timMessage, TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "图片上传失败"));
                return;
            }
            // The content becomes a JSON string with the keys extra, originImage and
            // thumbnailImage, each image value being the file descriptor plus its size.
            tIMMessage.put("content", new JSONObject(entry).toString());
            JSONObject jsonObj = new JSONObject(tIMMessage);
            // Storing again updates the pending row created in upLoadFileToServer; the returned
            // JSON is what gets published.
            final JSONObject jsonObject = RealmDBManager.getInstance().insertOrUpdateTIMMessage(jsonObj.toString(), messageSendOption, callback);
            // The stored content string is parsed and written back out through JSONObject before
            // it is published.
            jsonObject.put("content", new JSONObject(jsonObject.getString("content")).toString());
            TIMMessageDistributionManager.getInstance().publishMessage(jsonObject, timMessage, callback);

            // The generated thumbnail is removed only after publishing has been handed off;
            // publishMessage only receives the JSON, not the file.
            deleteThumbnailImage(files);
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
    }

    /**
     * 处理文件上传成功之后消息发送
     */
    private void publishMessage(final JSONObject response, Map<String, File> files, TIMMessage timMessage, TIMMessageSendOption messageSendOption, final TSendMessageCallback callback) {
        // Dispatch is by the message's type string; any type other than image, video or voice does
        // nothing.
        if (timMessage.getType().equals("image")) {
            publishImageMessage(response, files, timMessage, messageSendOption, callback);
        } else if (timMessage.getType().equals("video")) {
            publishVideoMessage(response, timMessage, messageSendOption, callback);
            // Unlike the image path, this cleanup runs here rather than inside the video
            // publisher.
            deleteThumbnailImage(files);
        } else if (timMessage.getType().equals("voice")) {
            publishVoiceMessage(response, timMessage, messageSendOption, callback);
        }
    }

    /**
     * 视频发送
     */
    private void publishVideoMessage(final JSONObject response, TIMMessage timMessage, TIMMessageSendOption messageSendOption, final TSendMessageCallback callback) {
        try {
            Map<String, Object> tIMMessage = TStringUtils.getObjectToMapObject(timMessage);
            TLogUtils.i("publishVideoMessage:" + timMessage.getContent());
            // The VideoMessage fields were filled in by sendMessageByVideo, so duration, width and
            // height come from the local file or its snapshot, not from the server.
            VideoMessage messageObj = (VideoMessage) timMessage.getContent();
            Map<String, Object> entry = new HashMap<>();

            // The caller's extra is kept in the new content.
            entry.put("extra", messageObj.getExtra());
            if (response.has("data")) {
                JSONArray filedata = response.getJSONArray("data");
                for (int i = 0; i < filedata.length(); i++) {
                    JSONObject entity = filedata.getJSONObject(i);
                    // The video entry carries duration and dimensions so the receiver can lay out
                    // the player without fetching the file.
                    if (entity.getString("fileKey").equals("video")) {
                        entity.put("duration", messageObj.getDuration());
                        entity.put("width", messageObj.getWidth());
                        entity.put("height", messageObj.getHeight());
                        entry.put("video", entity);
                    }
                    // The thumbnail reuses the video's width and height rather than measuring the
                    // thumbnail image.
                    if (entity.getString("fileKey").equals("thumbnailImage")) {
                        entity.put("width", messageObj.getWidth());
                        entity.put("height", messageObj.getHeight());
                        entry.put("thumbnailImage", entity);
                    }
                }
            }
            // A send without a thumbnail fails here, including the case where no thumbnail could
            // be generated in sendMessageByVideo.
            if (entry.get("video") == null || entry.get("thumbnailImage") == null) {
                callback.onErrorHandler(timMessage, TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "视频上传失败"));
                return;
            }
            // Final content keys are extra, video and thumbnailImage.
            tIMMessage.put("content", new JSONObject(entry).toString());
            JSONObject jsonObject = new JSONObject(tIMMessage);
            // Updates the pending row and returns the JSON to publish.
            JSONObject jsonMessageObj = RealmDBManager.getInstance().insertOrUpdateTIMMessage(jsonObject.toString(), messageSendOption, callback);
            jsonMessageObj.put("content", new JSONObject(jsonMessageObj.getString("content")).toString());
            TIMMessageDistributionManager.getInstance().publishMessage(jsonMessageObj, timMessage, callback);

        } catch (Exception e) {
            TLogUtils.e("publishVideoMessage error:" + e.toString());
        }
    }

    /**
     * 语音发送
     */
    private void publishVoiceMessage(final JSONObject response, TIMMessage timMessage, TIMMessageSendOption messageSendOption, final TSendMessageCallback callback) {
        try {
            Map<String, Object> tIMMessage = TStringUtils.getObjectToMapObject(timMessage);
            // The content is also read as a map so its localPath field can be found without a
            // getter.
            Map<String, Object> timMessageContent = TStringUtils.getObjectToMapObject(timMessage.getContent());
            VoiceMessage messageObj = (VoiceMessage) timMessage.getContent();
            Map<String, Object> entry = new HashMap<>();
            // Voice content never carries the caller's extra; it is always an empty string.
            entry.put("extra", "");
            if (response.has("data")) {
                JSONArray filedata = response.getJSONArray("data");
                for (int i = 0; i < filedata.length(); i++) {
                    JSONObject entity = filedata.getJSONObject(i);
                    // Only the audio entry counts. Its fileId and size come from the descriptor
                    // and its duration from the VoiceMessage set in sendVoiceMessage. There is no
                    // check for a missing entry, so without one the content holds only extra and
                    // localPath.
                    if (entity.getString("fileKey").equals("audio")) {
                        entry.put("fileId", entity.getString("fileId"));
                        entry.put("duration", messageObj.getDuration());
                        entry.put("size", entity.getInt("size"));
                    }
                }
            }
            // localPath goes into the stored content so the sender's copy can play the local file.
            if (timMessageContent.get("localPath") != null) {
                entry.put("localPath", timMessageContent.get("localPath"));
            }
            tIMMessage.put("content", new JSONObject(entry).toString());
            JSONObject jsonObject = new JSONObject(tIMMessage);
            JSONObject jsonMessageObj = RealmDBManager.getInstance().insertOrUpdateTIMMessage(jsonObject.toString(), messageSendOption, callback);
            JSONObject jsonMessageObjContent = new JSONObject(jsonMessageObj.getString("content"));
            // The published copy drops localPath, so receivers never get the sender's device path
            // while the stored row keeps it.
            jsonMessageObjContent.remove("localPath");
            jsonMessageObj.put("content", jsonMessageObjContent.toString());
            TIMMessageDistributionManager.getInstance().publishMessage(jsonMessageObj, timMessage, callback);
        } catch (Exception e) {
            TLogUtils.e("publishVoiceMessage:" + e.toString());
        }
    }


    /**
     * 请求修改消息内容接口
     */
    private void requestApiUpdateMessageContent(final String sessionId, final TIMMessage message, final TOperationCallback callback) {
        // The new content is read as a map, and only its extra value is used.
        Map<String, Object> contentX = TStringUtils.getObjectToMapObject(message.getContent());
        Map<String, String> params = new HashMap<>();
        params.put("targetId", sessionId);
        // The stored row is the starting point, so every other content field sent to the server
        // comes from local storage, not from the caller's message.
        RTIMMessageModel tIMMessage = RealmDBManager.getInstance().queryRTIMMessageModelByMsgId(message.getMsgId());
        JSONObject jsonObject1;
        try {
            jsonObject1 = new JSONObject(tIMMessage.getContent());
            // extra is replaced only when the stored content already has that key; content without
            // one is sent unchanged.
            if (jsonObject1.has("extra")) {
                jsonObject1.put("extra", contentX.get("extra"));
            }
            // If the stored content is not valid JSON, the content parameter is left out of the
            // request.
            params.put("content", jsonObject1.toString());
        } catch (JSONException e) {
            Log.e("TAG", e.toString());
        }
        params.put("messageId", message.getMsgId());
        // Adds the signature fields to params in place, so it must run after every business
        // parameter has been put.
        THttpParameterUtils.generatorSignature(params);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.MESSAGE_UPDATE_CONTENT, params, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onFailure(Call request, Exception e) {
                TLogUtils.e("updateMessageContent onFailure:" + e.toString());
            }

            @Override
            public void onResponse(JSONObject response) {
                TLogUtils.i("updateMessageContent onResponse:" + response.toString());
                try {
                    // On success the caller is told first, then an audit notice with the same
                    // extra is sent into the conversation.
                    if (response.getInt("result") == 0) {
                        callback.onSuccessHandler();
                        generateAuditMessageNotify(contentX.get("extra"), sessionId, message);
                    } else {
                        TLogUtils.e("updateMessageContent error :" + response.getString("description"));
                    }
                } catch (JSONException e) {
                    TLogUtils.e("updateMessageContent error :" + e.toString());
                }
            }
        });
    }

    private void requestGetOssCommit(final JSONObject jsonObject, final TIMMessage finalTimMessage, final Map<String, File> files, final TIMMessageSendOption messageSendOption, final TSendMessageCallback callback) {
        // Commit endpoint that confirms to the API which OSS objects were uploaded.
        String ossString = TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.FILE_UPLOAD_FILE_COMMIT;
        Map<String, String> header = TOkhttpUtil.generateCommonHeader(null);
        // Falls back to an empty JSON array if the descriptor has no data key.
        String data = "[]";
        try {
            data = jsonObject.get("data").toString();
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
        // 生成通用签名
        Map<String, String> loginParams = new HashMap<>();
        // The signature map starts empty, so only the common signature fields travel, appended
        // below as a URL query rather than in the JSON body.
        THttpParameterUtils.generatorSignature(loginParams);
        ossString = ossString + "?" + THttpParameterUtils.formatUrlMapGetLoginParameter(loginParams, false, false);
        // The body is the raw JSON array of file descriptors, posted with the common headers.
        TOkhttpUtil.okHttpPostJson(ossString, data, header, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onFailure(Call request, Exception e) {
                TLogUtils.i("OSS commit Failure : " + e.toString());
                callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
            }

            @Override
            public void onResponse(JSONObject response) {
                TLogUtils.i("OSS commit onResponse : " + response);
                if (response == null) {
                    callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "jsonObject == null"));
                } else {
                    try {
                        // Success needs both keys and a result of 0; otherwise the reply's
                        // description becomes the error text.
                        if (response.has("result") && response.has("data") && response.getInt("result") == 0) {
                            TLogUtils.i("OSS commit Success : " + response);
                            JSONArray dataArr = response.getJSONArray("data");
                            JSONArray fileArr = jsonObject.getJSONArray("data");
                            // The server must confirm exactly as many files as were uploaded. For
                            // an image with its thumbnail, 2 descriptors are sent, and a reply
                            // with 1 entry fails the send.
                            if (dataArr.length() == fileArr.length()) {
                                // The locally built descriptor, not the server reply, is passed
                                // on, so the publishers read the fileKey tags added during upload.
                                publishMessage(jsonObject, files, finalTimMessage, messageSendOption, callback);
                            } else {
                                callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "上传commit接口确认失败"));
                            }
                        } else {
                            // If description is missing, get throws and the catch below reports
                            // the exception text instead.
                            callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), response.get("description").toString()));
                        }
                    } catch (Exception e) {
                        Log.e("TAG", e.toString());
                        callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                    }
                }
            }
        });
    }

    /**
     * 发送图片消息
     */
    private void sendMessageByImage(TIMMessage timMessage, TIMMessageSendOption messageSendOption, TSendMessageCallback callback) {
        // The cast assumes sendMessage routed only ImageMessage content here.
        ImageMessage imgMessageContent = (ImageMessage) timMessage.getContent();
        if (imgMessageContent != null && imgMessageContent.getOriginImage() != null) {
            Map<String, File> files = new HashMap<>();
            imgMessageContent.isSendOrigin();
            // The origin URI is resolved to a File through the application context; if that gives
            // null, nothing further happens.
            File originImg = TFileUtils.uriToFile(imgMessageContent.getOriginImage(), TIMBaseManager.getInstance().getContext());
            if (originImg != null) {
                try {
                    files.put("originImage", originImg);
                    // A GIF reuses the original file as its thumbnail, and the message's thumbnail
                    // URI is not set on this branch.
                    if (TFileUtils.isGifFile(originImg)) {
                        files.put("thumbnailImage", originImg);
                    } else {
                        // Scales the image to a thumbnail bounded by the ti_thumb_image_max_width
                        // dimension, which is used for both the width and the height bound.
                        String thumbnailImg = TFileUtils.getThumbImage(TIMBaseManager.getInstance().getContext(), originImg, (int) TIMBaseManager.getInstance().getContext().getResources().getDimension(R.dimen.ti_thumb_image_max_width), (int) TIMBaseManager.getInstance().getContext().getResources().getDimension(R.dimen.ti_thumb_image_max_width));
                        if (TStringUtils.isNotEmpty(thumbnailImg)) {
                            File afterThumbnail = new File(thumbnailImg);
                            // When the generated path is missing on disk, or the helper returned
                            // nothing, the original file serves as thumbnail; deleteThumbnailImage
                            // then sees the same object and keeps it.
                            if (afterThumbnail.exists()) {
                                files.put("thumbnailImage", afterThumbnail);
                                imgMessageContent.setThumbnailImage(Uri.fromFile(afterThumbnail));
                            } else {
                                files.put("thumbnailImage", originImg);
                                imgMessageContent.setThumbnailImage(Uri.fromFile(originImg));
                            }
                        } else {
                            files.put("thumbnailImage", originImg);
                            imgMessageContent.setThumbnailImage(Uri.fromFile(originImg));
                        }
                    }
                    // The map always has two entries here, so upLoadFileToServer gives this send
                    // the larger retry budget.
                    upLoadFileToServer(timMessage, files, messageSendOption, callback);
                } catch (IOException e) {
                    Log.e("TAG", e.toString());
                }
            }
        } else {
            // Missing content or a missing origin URI reports INVALID_PARAMETER.
            callback.onErrorHandler(timMessage, TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "targetId"));
        }
    }


    /**
     * 发送视频消息
     */
    private void sendMessageByVideo(TIMMessage timMessage, TIMMessageSendOption messageSendOption, TSendMessageCallback callback) {
        VideoMessage msg = (VideoMessage) timMessage.getContent();
        Map<String, File> files = new HashMap<>();
        // If the video URI cannot be resolved, the method returns without calling the callback.
        File file = TFileUtils.uriToFile(msg.getVideo(), TIMBaseManager.getInstance().getContext());
        if (file != null) {
            files.put("video", file);
            try {

                // A thumbnail supplied by the caller is used as is, and the width and height are
                // then read from the video file. If that thumbnail cannot be resolved, no
                // dimensions are set.
                if (msg.getThumbnailImage() != null) {
                    File thumbnailImageFile = TFileUtils.uriToFile(msg.getThumbnailImage(), TIMBaseManager.getInstance().getContext());
                    if (thumbnailImageFile != null && thumbnailImageFile.exists()) {
                        files.put("thumbnailImage", thumbnailImageFile);
                        msg.setThumbnailImage(Uri.fromFile(thumbnailImageFile));
                        msg.setWidth(TFileUtils.getLocalVideoWidth(file.getPath()));
                        msg.setHeight(TFileUtils.getLocalVideoHeight(file.getPath()));
                    }
                } else {
                    // Without a supplied thumbnail, a MINI_KIND frame is taken at the video's own
                    // size. The returned map must hold the path and Integer width and height
                    // values; the casts below fail on anything else and land in the catch.
                    Map<String, Object> videoSnapshot = TFileUtils.getVideoThumbnail(TIMBaseManager.getInstance().getContext(), file.getPath(), TFileUtils.getLocalVideoWidth(file.getPath()), TFileUtils.getLocalVideoHeight(file.getPath()), MediaStore.Video.Thumbnails.MINI_KIND);
                    if (videoSnapshot != null && videoSnapshot.containsKey("path")) {
                        String thumbnailImg = (String) videoSnapshot.get("path");
                        if (TStringUtils.isNotEmpty(thumbnailImg)) {
                            File afterThumbnail = new File(thumbnailImg);
                            if (afterThumbnail.exists()) {
                                files.put("thumbnailImage", afterThumbnail);
                                msg.setThumbnailImage(Uri.fromFile(afterThumbnail));
                            }
                        }
                        // Dimensions come from the snapshot map even when its path was empty or
                        // missing on disk.
                        msg.setWidth((Integer) videoSnapshot.get("width"));
                        msg.setHeight((Integer) videoSnapshot.get("height"));
                    }
                }
                // Duration is always read from the local video file.
                msg.setDuration(TFileUtils.getLocalVideoDuration(file.getPath()));
                // Both URIs are cleared before the content is serialised, so the pending row does
                // not store device URIs; the real files travel in the files map instead.
                msg.setThumbnailImage(null);
                msg.setVideo(null);
                timMessage.setContent(msg);
                // With no thumbnail found, the map holds only the video, so the budget is 3 and
                // publishVideoMessage later reports INVALID_PARAMETER for the missing
                // thumbnailImage entry.
                upLoadFileToServer(timMessage, files, messageSendOption, callback);
            } catch (Exception e) {
                TLogUtils.e("send VideoMessage error:" + e.toString());
            }
        }
    }

    /**
     * 发送消息预判
     *
     * @return true 可以发送
     */
    private boolean sendMessagePreCheckParameters(TIMMessageSendOption messageSendOption, TSendMessageCallback callback) {
        // These checks run before any message exists, so their errors carry a null message.
        if (messageSendOption == null) {
            callback.onErrorHandler(null, TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "messageSendOption"));
            return false;
        }
        if (TStringUtils.isEmpty(messageSendOption.getTargetId())) {
            callback.onErrorHandler(null, TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "targetId"));
            return false;
        }
        // A false login status is reported as the account being signed in on another device.
        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            callback.onErrorHandler(null, TResultCode.FAILED.getCode(), "您的IM账号已在其他设备登录");
            return false;
        }
        return true;
    }

    /**
     * 发送语音消息
     */
    private void sendVoiceMessage(TIMMessage timMessage, TIMMessageSendOption messageSendOption, TSendMessageCallback callback) {
        VoiceMessage voiceMessageContent = (VoiceMessage) timMessage.getContent();
        Map<String, File> files = new HashMap<>();
        // An audio URI that cannot be resolved ends the method without a callback.
        File audioFile = TFileUtils.uriToFile(voiceMessageContent.getAudio(), TIMBaseManager.getInstance().getContext());
        if (audioFile != null) {
            files.put("audio", audioFile);
            // Duration is measured from the file, so any duration set by the caller is
            // overwritten.
            voiceMessageContent.setDuration(TFileUtils.getAudioFileVoiceTime(audioFile.getPath()));
            timMessage.setContent(voiceMessageContent);
            // A voice send has one file, so it gets the budget of 3.
            upLoadFileToServer(timMessage, files, messageSendOption, callback);
        }
    }


    private void upLoadFileToServer(TIMMessage timMessage, Map<String, File> files, TIMMessageSendOption messageSendOption, TSendMessageCallback callback) {
        //插入数据库
        Map<String, Object> messageJSONObj = TStringUtils.getObjectToMapObject(timMessage);
        messageJSONObj.put("content", new JSONObject(TStringUtils.getObjectToMapObject(timMessage.getContent())).toString());
        JSONObject jsonObject = new JSONObject(messageJSONObj);
        JSONObject jsonObject1 = RealmDBManager.getInstance().insertOrUpdateTIMMessage(jsonObject.toString(), messageSendOption, callback);
        // Every later step and callback works with this copy parsed from the stored JSON, not with
        // the caller's object.
        final TIMMessage timMessage1 = TJsonObjUtils.parseJsonObjToTIMMessage(jsonObject1);

        // A device with no network fails at once, before any token request.
        if (!TNetWorkUtil.isNetworkConnected(TIMBaseManager.getInstance().getContext())) {
            callback.onErrorHandler(timMessage1, TResultCode.FAILED.getCode(), "网络异常，请稍后再试");
            return;
        }

        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            callback.onErrorHandler(timMessage1, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }

        // Progress 0 marks the start of the upload for the UI.
        callback.onProgressHandler(timMessage1, 0);
        if (TIMBaseManager.getInstance().getConnectOption() == null) {
            callback.onErrorHandler(timMessage1, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        // Retry budget for the whole send. Two-file messages (image or video plus thumbnail) get
        // 10, single files get 3. Each failed upload round takes one off, and the send fails once
        // the count drops below zero. With 3, the first failure leaves 2, then 1, then 0, and the
        // fourth failure leaves -1 and ends the send, so 3 re-uploads are tried.
        AtomicInteger mFileReUploadTimes = new AtomicInteger(files.size() == 2 ? 10 : 3);
        // The cached OSS client is reused only when a positive size limit is known and the current
        // time in milliseconds has not passed OSS_ACCESS_OVER_LIMIT_TIME. Either condition
        // failing, for example on the first upload while the limit is still -1, sends the request
        // through the token fetch.
        if (mFileSizeLimit > 0 && System.currentTimeMillis() <= TAliOSSUtils.OSS_ACCESS_OVER_LIMIT_TIME) {
            // getInstance is called before the static mOss client is read.
            TAliOSSUtils.getInstance(TIMBaseManager.getInstance().getContext());
            OSS aliOss = TAliOSSUtils.mOss;
            uploadFileToServerRealWithAliOss(aliOss, timMessage1, files, mFileReUploadTimes, messageSendOption, callback);
        } else {
            uploadFileWithGetOssToken(timMessage1, files, mFileReUploadTimes, messageSendOption, callback);
        }

    }

    private void uploadFileToServerReal(final TIMMessage finalTimMessage, final Map<String, File> files,
                                        final TIMMessageSendOption messageSendOption, final TSendMessageCallback callback) {
        // Converts the megabyte limit to bytes; with a limit of 10, any file over 10,485,760 bytes
        // stops the whole send before any upload.
        long maxLimitBit = mFileSizeLimit * 1024 * 1024;
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            if (file.length() > maxLimitBit) {
                callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), String.format("文件大小不能超过%sM", mFileSizeLimit)));
                return;
            }
        }
        String url = TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.FILE_UPLOAD;

        Map<String, String> loginParams = new HashMap<>();
        // Each upload request carries a fresh random messageUUID in its signed parameters.
        loginParams.put("messageUUID", UUID.randomUUID().toString());
        THttpParameterUtils.generatorSignature(loginParams);
        TOkhttpUtil.okHttpUploadMapFile(url, files, "file/*", loginParams,
                new TCallBackUtil.TCallBackJSONObject() {

                    @Override
                    public void onFailure(Call request, Exception e) {
                        TLogUtils.i("上传文件 onFailure:" + e.toString());
                        callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), "上传失败，请检查网络或重试");
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        // The library reports progress as a fraction; 0.375 becomes 37, because
                        // the cast truncates.
                        int percentageProgress = (int) (100.0f * progress);
                        TLogUtils.i("FILE_UPLOAD progress: progress=" + percentageProgress + " total=" + total);
                        callback.onProgressHandler(finalTimMessage, percentageProgress);
                        super.onProgress(progress, total);
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "jsonObject == null"));
                        } else {
                            try {
                                // A result of 0 means the reply's data array is used directly by
                                // the publishers, with no separate commit step on this path.
                                if (response.getInt("result") == 0) {
                                    TLogUtils.i("FILE_UPLOAD onResponse:" + response.toString());
                                    if (finalTimMessage.getType().equals("image")) {
                                        //<1>处理图片发送消息
                                        publishImageMessage(response, files, finalTimMessage, messageSendOption, callback);
                                    } else if (finalTimMessage.getType().equals("video")) {
                                        //<2>处理视频发送消息
                                        publishVideoMessage(response, finalTimMessage, messageSendOption, callback);
                                    } else if (finalTimMessage.getType().equals("voice")) {
                                        //<3>处理语音发送消息
                                        publishVoiceMessage(response, finalTimMessage, messageSendOption, callback);
                                    }
                                } else {
                                    // A non-zero result passes the server's description to the
                                    // caller.
                                    callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), response.getString("description")));
                                }
                            } catch (JSONException e) {
                                Log.e("TAG", e.toString());
                                callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                            }
                        }
                    }
                });
    }

    /**
     * 阿里 OSS 上传上传逻辑
     */
    private void uploadFileToServerRealWithAliOss(final OSS oss, final TIMMessage finalTimMessage,
                                                  final Map<String, File> files, final AtomicInteger mFileReUploadTimes,
                                                  final TIMMessageSendOption messageSendOption, final TSendMessageCallback callback) {
        // Here the limit is positive, because this method is reached only after the guard in
        // upLoadFileToServer or after a token reply with fileSize > 0. With 20 MB, a
        // 21,000,000-byte file is rejected.
        long maxLimitBit = mFileSizeLimit * 1024 * 1024;
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            if (file.length() > maxLimitBit) {
                // Oversized videos get a message asking the user to record inside the app; other
                // files get the generic size message.
                if (finalTimMessage.getContent() instanceof VideoMessage) {
                    callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), "视频过大，无法发送，请使用APP直接录制");
                } else {
                    callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), String.format("文件大小不能超过%sM", mFileSizeLimit)));
                }
                return;
            }
        }
        final Map<String, String> loginParams = new HashMap<>();
        // Shared by every file descriptor of this round.
        String uuid = UUID.randomUUID().toString();
        loginParams.put("messageUUID", uuid);
        THttpParameterUtils.generatorSignature(loginParams);
        final JSONObject jsonObject = new JSONObject();
        final JSONArray jsonArray = new JSONArray();
        // Counts down the parts still to finish; the part whose success brings it to 0 triggers
        // the commit. With two files, the first success leaves 1 and the second leaves 0.
        final AtomicInteger count = new AtomicInteger(files.size());
        // Only the first failing part of this round goes on to the failure handling.
        final AtomicBoolean failed = new AtomicBoolean(false);
        // Two-file sends, an image or video plus its thumbnail, are registered in
        // TMessageStatus.SendingStatus.
        if (count.get() == 2) {
            TMessageStatus.SendingStatus.add(finalTimMessage);
        }

        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            // 生成fileId
            JSONObject data = null;
            String objectKey = "";
            try {
                // The descriptor built from the UUID and the file supplies the path and fileId
                // that make up the object key; fileKey is added so the publishers can tell the
                // parts apart.
                data = TAliOSSUtils.generateFileJson(uuid, file);
                if (data != null) {
                    data.put("fileKey", entry.getKey());
                    jsonArray.put(data);
                    objectKey = data.getString("path") + "/" + data.getString("fileId");
                }
            } catch (Exception e) {
                callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "生成fileId失败"));
            }
            TLogUtils.i("FILE_UPLOAD objectKey: " + objectKey);
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(TAliOSSUtils.BUCKET_NAME, objectKey, file.getAbsolutePath());
            // 异步上传时可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                }
            });
            // Refers to the same array, so the descriptors of every part are visible when the last
            // one completes.
            final JSONArray finalJsonArray = jsonArray;
            // Each part uploads asynchronously, and completions may arrive on other threads, which
            // is why count and failed are atomic.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    TLogUtils.i("PutObject", "UploadSuccess:" + result.toString());
                    TLogUtils.i("ETag", result.getETag());
                    TLogUtils.i("RequestId", result.getRequestId());
                    // 所有文件均上传完成后再提交
                    if (count.decrementAndGet() == 0) {
                        try {
                            // data ends up as the array of every part's descriptor, and the commit
                            // request posts it.
                            jsonObject.put("data", finalJsonArray);
                        } catch (Exception e) {
                            callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "生成fileId的信令失败"));
                        }
                        // The commit runs first and the report is logged after it is issued.
                        requestGetOssCommit(jsonObject, finalTimMessage, files, messageSendOption, callback);
                        logreport(finalTimMessage, "文件上传成功", jsonObject);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // A failed part never decrements count, so after any failure in a round the
                    // count stays at 1 or more and that round never commits, even if another part
                    // succeeds.
                    if (failed.compareAndSet(false, true)) {
                        uploadFileToServerRealWithAliOssOnFailure(clientException, serviceException, messageSendOption,
                                finalTimMessage, finalTimMessage, jsonObject, mFileReUploadTimes, files, callback);
                    }
                }
            });
        }


    }

    private void uploadFileToServerRealWithAliOssOnFailure(ClientException clientException, ServiceException serviceException,
                                                           final TIMMessageSendOption messageSendOption,
                                                           final TIMMessage finalTimMessage, final TIMMessage finalTimMessage1,
                                                           final JSONObject ossJObj, AtomicInteger mFileReUploadTimes, final Map<String, File> files,
                                                           final TSendMessageCallback callback) {
        // 请求异常
        if (clientException != null) {
            // 本地异常如网络异常等
            callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), "网络异常，请稍后再试");
            // serviceException may be null here and is then printed as the text null.
            TLogUtils.i("上传文件 本地异常 onFailure:" + clientException.toString() + "--" + serviceException);
        }
        // Service errors are only logged here; they are counted against the retry budget below.
        if (serviceException != null) {
            // 服务异常
            TLogUtils.i("上传文件 服务异常 onFailure:" + serviceException.toString());
            TLogUtils.i("ErrorCode", serviceException.getErrorCode());
            TLogUtils.i("RequestId", serviceException.getRequestId());
            TLogUtils.i("HostId", serviceException.getHostId());
            TLogUtils.i("RawMessage", serviceException.getRawMessage());
        }
        // When both exceptions are set, the client-side branch wins and no retry happens.
        if (clientException != null) {
            deleteThumbnailImage(files);
            return;
        }
        // Decrement and test are separate calls; each round reaches this point at most once, as
        // described where failed is set.
        mFileReUploadTimes.decrementAndGet();
        if (mFileReUploadTimes.get() < 0) {
            deleteThumbnailImage(files);
            // The caller's final error for an exhausted budget; the thumbnail was deleted just
            // before.
            callback.onErrorHandler(finalTimMessage1, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "文件上传失败"));
            logreport(finalTimMessage1, "重试3次发送失败   onFailure:" + serviceException, ossJObj);
        } else {
            logreport(finalTimMessage1, "\u196b\u1a63\u196b\u1a63\u196b\u1a63\u196b\u1a63OssToken过期      onFailure:" + serviceException, ossJObj);
            // A retry fetches a fresh token and re-uploads every file in the map under a new
            // messageUUID, not only the part that failed. Only the first failing part of a round
            // reaches here, so each round starts at most one retry, and all rounds share the counter.
            uploadFileWithGetOssToken(finalTimMessage1, files, mFileReUploadTimes, messageSendOption, callback);
        }
    }

    private void uploadFileWithGetOssToken(final TIMMessage finalTimMessage,
                                           final Map<String, File> files, final AtomicInteger mFileReUploadTimes,
                                           final TIMMessageSendOption messageSendOption, final TSendMessageCallback callback) {
        Map<String, String> loginParams = new HashMap<>();
        // A null return means the signature could not be built, and that is reported as not being
        // connected.
        Map<String, String> rltStr = THttpParameterUtils.generatorSignature(loginParams);
        if (rltStr == null) {
            callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        // The token is requested with autoRefresh=true.
        loginParams.put("autoRefresh", "true");
        String ossString = TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.FILE_UPLOAD_AUTH_GETOSSTOKEN;
        // The token endpoint is called on its v2 path: any /v1/ segment in the URL becomes /v2/.
        ossString = ossString.replace("/v1/", "/v2/");
        TOkhttpUtil.okHttpGet(ossString, loginParams,
                TOkhttpUtil.generateCommonHeader(null),
                new TCallBackUtil.TCallBackJSONObject() {

                    @Override
                    public void onFailure(Call request, Exception e) {
                        TLogUtils.i("上传文件 onFailure:" + e.toString());
                        callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "jsonObject == null"));
                        } else {
                            try {
                                // 响应中含有临时凭证，只记录结果码
                                TLogUtils.i("GET_OSS_TOKEN onResponse: result=" + response.optInt("result"));
                                if (response.getInt("result") == 0) {
                                    // A missing data, extra or fileSize key throws from the getter
                                    // and ends in the catch, which reports the exception text.
                                    JSONObject data = response.getJSONObject("data");
                                    if (data == null) {
                                        throw new JSONException("数据格式不正确: data为null");
                                    }
                                    JSONObject extra = data.getJSONObject("extra");
                                    if (extra == null) {
                                        throw new JSONException("数据格式不正确: extra为null");
                                    }
                                    // A fileSize of 0 or less fails the send here, while
                                    // getOssSettings keeps the old limit in the same case.
                                    int size = extra.getInt("fileSize");
                                    if (size <= 0) {
                                        throw new JSONException("数据格式不正确: fileSize <= 0");
                                    }
                                    // The limit is shared, so every later upload on this instance
                                    // is checked against it.
                                    mFileSizeLimit = size;

                                    // The credentials, expiry, endpoint and bucket are static
                                    // fields, shared by every later upload until the next token
                                    // reply replaces them.
                                    TAliOSSUtils.OSS_ACCESS_KEY_ID = data.getString("accessKeyId");
                                    TAliOSSUtils.OSS_ACCESS_KEY_SECRET = data.getString("accessKeySecret");
                                    TAliOSSUtils.OSS_ACCESS_SECRET_TOKEN = data.getString("securityToken");
                                    // over_limit_time is compared directly with
                                    // System.currentTimeMillis() in upLoadFileToServer to decide
                                    // when the cached client is no longer used.
                                    TAliOSSUtils.OSS_ACCESS_OVER_LIMIT_TIME = extra.getLong("over_limit_time");
                                    TAliOSSUtils.OSS_ENDPOINT = data.getString("endpoint");
                                    TAliOSSUtils.BUCKET_NAME = data.getString("bucketName");
                                    TAliOSSUtils.getInstance(TIMBaseManager.getInstance().getContext());
                                    // Builds the OSS client from the static fields just written;
                                    // null is turned into a JSONException so the catch reports it.
                                    OSS oss = TAliOSSUtils.initAliOSS();
                                    if (oss == null) {
                                        throw new JSONException("初始化aliOss失败");
                                    }
                                    logreport(finalTimMessage, "\u196b\u1a63\u196b\u1a63\u196b\u1a63\u196b\u1a63重新获取OssToken", new JSONObject());
                                    // Uploads the files with the new client, carrying the same
                                    // retry counter into the round.
                                    uploadFileToServerRealWithAliOss(oss, finalTimMessage, files, mFileReUploadTimes, messageSendOption, callback);
                                } else {
                                    callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), response.getString("description")));
                                }
                            } catch (JSONException e) {
                                Log.e("TAG", e.toString());
                                callback.onErrorHandler(finalTimMessage, TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                            }
                        }
                    }
                });
    }

    /**
     * 清空与某个用户或者群聊的消息
     *
     * @param sessionId
     */
    public void cleanMessage(String sessionId) {
        // Clearing works by deleting up to the latest stored message of the session.
        TIMMessage latestMsg = RealmDBManager.getInstance().queryLatestTIMMessageByTargetId(sessionId);
        // With no stored message there is nothing to delete, so listeners are told at once with
        // false.
        if (latestMsg == null) {
            if (TIMBaseManager.getInstance().getNotifyEventListener() != null) {
                TIMBaseManager.getInstance().getNotifyEventListener().onMessageClear(sessionId, false);
            }
            return;
        }
        String msgId = latestMsg.getMsgId();
        if (TStringUtils.isNotEmpty(msgId)) {
            TLogUtils.i("latest msgId:" + msgId);
            // The latest msgId is published as a delete with the flag -1; the clear notice for
            // this case is not sent from here.
            TIMMessageDistributionManager.getInstance().publishDeleteMessage(new String[]{msgId}, sessionId, -1);
        } else {
            // A latest message without a msgId is treated like an empty session.
            if (TIMBaseManager.getInstance().getNotifyEventListener() != null) {
                TIMBaseManager.getInstance().getNotifyEventListener().onMessageClear(sessionId, false);
            }
        }
    }


    /**
     * 删除消息
     *
     * @param msgIds
     */
    public void deleteMessage(String[] msgIds, String targetId) {
        // The delete is published for every id first; the loop below only adjusts local rows.
        TIMMessageDistributionManager.getInstance().publishDeleteMessage(msgIds, targetId, 0);
        List<String> delIds = new ArrayList<>();
        for (int i = 0; i < msgIds.length; i++) {
            // 状态为 -1 的消息需另外更新本地状态
            TIMMessage timMessage = RealmDBManager.getInstance().queryTIMMessageByMsgId(msgIds[i]);
            if (timMessage.getStatus() == -1) {
                delIds.add(timMessage.getMsgId());
            }
        }
        if (delIds.size() > 0) {
            String[] msgIdse = delIds.toArray(new String[delIds.size()]);
            if (null != msgIdse) {
                // Collected messages get local status 5.
                RealmDBManager.getInstance().updateMessageLocalStatus(msgIdse, 5);
            }
        }
    }

    public void getMessageHistory(final TIMMessageHistoryOption messageHistoryOption, final TMessageHistoryCallback messageHistoryCallback) {
        // Missing user parameters fail first, before the option is checked.
        if (!TIMBaseManager.getInstance().checkUserParametersStatus()) {
            messageHistoryCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        // A null option or an empty targetId is rejected before any query.
        if (messageHistoryOption == null || TStringUtils.isEmpty(messageHistoryOption.getTargetId())) {
            messageHistoryCallback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "targetId"));
            return;
        }
        // When not logged in, the answer comes from local storage only, with no server request.
        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            RealmDBManager.getInstance().queryHistoryMessageList(messageHistoryOption, messageHistoryCallback);
            return;
        }
        getRemoteMessageHistory(messageHistoryOption, messageHistoryCallback);
    }

    /**
     * 获取oss相关配置项
     *
     * @param timConnectOption 连接参数
     * @param callback         结果回调
     */
    public void getOssSettings(TIMConnectOption timConnectOption, final TOperationCallback callback) {
        // The option passed in, not the stored connection, supplies appId, userId and accessToken,
        // and all three must be non-empty.
        if (timConnectOption == null || TStringUtils.isEmpty(timConnectOption.getAppId()) || TStringUtils.isEmpty(timConnectOption.getUserId()) || TStringUtils.isEmpty(timConnectOption.getAccessToken())) {
            callback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "连接参数异常"));
            return;
        }
        Map<String, String> loginParams = new HashMap<>();
        loginParams.put("autoRefresh", "true");
        // Signs with the given credentials instead of the current connection.
        THttpParameterUtils.generatorSignatureWithoutConnect(timConnectOption.getAppId(), timConnectOption.getUserId(), timConnectOption.getAccessToken(), loginParams);
        String ossString = TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.FILE_UPLOAD_AUTH_GETOSSTOKEN;
        ossString = ossString.replace("/v1/", "/v2/");
        TOkhttpUtil.okHttpGet(ossString, loginParams,
                TOkhttpUtil.generateCommonHeader(null),
                new TCallBackUtil.TCallBackJSONObject() {

                    @Override
                    public void onFailure(Call request, Exception e) {
                        TLogUtils.i("上传文件 onFailure:" + e.toString());
                        callback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            callback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "jsonObject == null"));
                        } else {
                            try {
                                // 响应中含有临时凭证，只记录结果码
                                TLogUtils.i("GET_OSS_TOKEN onResponse: result=" + response.optInt("result"));
                                if (response.getInt("result") == 0) {
                                    // A missing data, extra or fileSize key ends in the catch and
                                    // is reported as an error.
                                    JSONObject data = response.getJSONObject("data");
                                    JSONObject extra = data.getJSONObject("extra");
                                    int size = extra.getInt("fileSize");
                                    // A fileSize of 0 or less keeps the previous limit; unlike the
                                    // upload path, this is not an error.
                                    if (size > 0) {
                                        mFileSizeLimit = size;
                                    }

                                    // Writes the same shared static OSS settings as the upload
                                    // path, so uploads that follow can take the cached-client
                                    // branch while the expiry time has not passed.
                                    TAliOSSUtils.OSS_ACCESS_KEY_ID = data.getString("accessKeyId");
                                    TAliOSSUtils.OSS_ACCESS_KEY_SECRET = data.getString("accessKeySecret");
                                    TAliOSSUtils.OSS_ACCESS_SECRET_TOKEN = data.getString("securityToken");
                                    TAliOSSUtils.OSS_ACCESS_OVER_LIMIT_TIME = extra.getLong("over_limit_time");
                                    TAliOSSUtils.OSS_ENDPOINT = data.getString("endpoint");
                                    TAliOSSUtils.BUCKET_NAME = data.getString("bucketName");
                                    TAliOSSUtils.getInstance(TIMBaseManager.getInstance().getContext());
                                    // Success is reported only after the client has been built; a
                                    // null client is turned into an error through the catch.
                                    OSS oss = TAliOSSUtils.initAliOSS();
                                    if (oss == null) {
                                        throw new JSONException("初始化aliOss失败");
                                    }
                                    callback.onSuccessHandler();
                                } else {
                                    callback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), response.getString("description")));
                                }
                            } catch (JSONException e) {
                                Log.e("TAG", e.toString());
                                callback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                            }
                        }
                    }
                });
    }

    /**
     * 远程查询消息历史
     */
    public void getRemoteMessageHistory(final TIMMessageHistoryOption messageHistoryOption, final TMessageHistoryCallback messageHistoryCallback) {
        Map<String, String> params = new HashMap<>();

        // targetId is always sent; the caller is expected to have checked it, as getMessageHistory
        // does.
        params.put("targetId", messageHistoryOption.getTargetId());
        // Kept apart so the response handler knows whether this was an anchored request.
        final String messageId = messageHistoryOption.getMessageId();
        if (TStringUtils.isNotEmpty(messageId)) {
            params.put("messageId", messageId);
        }
        // A limit of 0 or less is left out of the request.
        if (messageHistoryOption.getLimit() > 0) {
            params.put("limit", String.valueOf(messageHistoryOption.getLimit()));
        }
        if (!TStringUtils.isEmpty(messageHistoryOption.getSearchDirection())) {
            params.put("searchDirection", messageHistoryOption.getSearchDirection());
        }

        // The type filter is sent only when it is non-empty.
        String type = messageHistoryOption.getType();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }

        // Network state is checked once up front; offline requests are answered from local
        // storage.
        if (TNetWorkUtil.isNetworkConnected(TIMBaseManager.getInstance().getContext())) {
            THttpParameterUtils.generatorSignature(params);
            TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.MESSAGE_HISTORY, params, new TCallBackUtil.TCallBackJSONObject() {
                @Override
                public void onFailure(Call request, Exception e) {
                    // Every failure path ends in a local query, so the caller always gets an
                    // answer even if the server is unreachable.
                    if (e != null) {
                        TLogUtils.e("MESSAGE_HISTORY onFailure:" + e.toString());
                    }
                    getLocalMessageHistory(messageHistoryOption, messageHistoryCallback);
                }

                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        // A null reply falls back to local storage; any other reply is stored and
                        // then answered locally.
                        getRemoteMessageHistoryOnResponse(response, messageHistoryOption, messageId, messageHistoryCallback);
                    } else {
                        TLogUtils.e("get message history data is empty ");
                        getLocalMessageHistory(messageHistoryOption, messageHistoryCallback);
                    }
                }
            });
        } else {
            getLocalMessageHistory(messageHistoryOption, messageHistoryCallback);
        }

    }

    public TIMTotalUnreadCountChangedListener getsTIMTotalUnreadCountChangedListener() {
        return sTIMTotalUnreadCountChangedListener;
    }

    /**
     * 发送撤回消息
     *
     * @param messageId 消息ID
     */
    public void recallMessage(String messageId, String targetId, TOperationCallback callback) {
        // Delegates the recall to the distribution manager together with the caller's callback.
        TIMMessageDistributionManager.getInstance().publishRecallMessage(messageId, targetId, callback);
    }

    /**
     * 撤回消息
     */
    public void requestRecallMessage(final String msgId, final String targetId, Map<String, String> params, final TOperationCallback operationCallback) {
        // msgId and targetId are put first, so a caller's params with the same keys overwrite them
        // through putAll.
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("targetId", targetId);
        reqParams.put("msgId", msgId);
        if (params != null) {
            reqParams.putAll(params);
        }
        THttpParameterUtils.generatorSignature(reqParams);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.MESSAGE_RECALL, reqParams,
                new TCallBackUtil.TCallBackJSONObject() {

                    @Override
                    public void onFailure(Call request, Exception e) {
                        // A transport failure is only logged.
                        TLogUtils.e("requestRecallMessage onFailure:" + e.toString());
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        TLogUtils.i("requestRecallMessage onResponse:" + response.toString());
                        try {
                            if (response.getInt("result") == 0) {
                                // On success the message gets local status 4, the recall is
                                // recorded for the session, and then the caller is told.
                                RealmDBManager.getInstance().updateMessageLocalStatus(new String[]{msgId}, 4);
                                RealmDBManager.getInstance().updateRecallMessage(targetId, msgId);
                                operationCallback.onSuccessHandler();
                            } else {
                                TLogUtils.e("requestRecallMessage error :" + response.getString("description"));
                                // The server's description is passed to the caller unchanged.
                                operationCallback.onErrorHandler(TResultCode.FAILED.getCode(), response.getString("description"));
                            }
                        } catch (JSONException e) {
                            TLogUtils.e("requestRecallMessage error :" + e.toString());
                            operationCallback.onErrorHandler(TResultCode.FAILED.getCode(), "撤回失败");
                        }
                    }
                });
    }

    /**
     * 搜索信息
     *
     * @param searchOption
     */
    public void searchMessage(TIMMessageSearchOption searchOption, TConnectResultCallback callback) {
        // 暂未实现
    }

    /**
     * 设置@消息已读
     */
    public void sendAtMessageRead(TIMAtMessageReadOption readOption, TOperationCallback callback) {
        // The literal string "null" counts as a missing message id too.
        if (TStringUtils.isEmpty(readOption.getMsgId()) || "null".equals(readOption.getMsgId())) {
            callback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "atMessageId"));
            return;
        }
        if (TStringUtils.isEmpty(readOption.getGroupId())) {
            callback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "groupId"));
            return;
        }
        // Success is reported as soon as the ack is handed off, before any server reply.
        TIMMessageDistributionManager.getInstance().publishAtAckMessage(readOption);
        callback.onSuccess();
        //删除@提醒
        RealmDBManager.getInstance().clearSessionAtMessage(readOption.getGroupId());
    }


    /**
     * 发送信息
     */
    public void sendMessage(TIMMessageSendOption messageSendOption, TSendMessageCallback callback) {
        // Null options, an empty targetId or a lost login stop here with an error.
        if (!sendMessagePreCheckParameters(messageSendOption, callback)) {
            return;
        }
        TIMMessage timMessage = messageSendOption.getContent();
        if (timMessage == null) {
            callback.onErrorHandler(timMessage, TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "tIMMessage"));
            return;
        } else {
            // Sender, receiver, send time, status 0 and direction 1 are always overwritten here,
            // so callers cannot preset them.
            timMessage.setSenderId(TIMBaseManager.getInstance().getConnectOption().getUserId());
            timMessage.setReceiverId(messageSendOption.getTargetId());
            timMessage.setSendTime(System.currentTimeMillis());
            timMessage.setStatus(0);
            timMessage.setMessageDirection(1);
        }
        // A message without content is rejected after these fields have been set.
        if (timMessage.getContent() == null) {
            callback.onErrorHandler(timMessage, TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "tIMMesageContent"));
            return;
        }
        // Text messages are stored, parsed back, given progress 0 and published directly, with no
        // upload step.
        if (timMessage.getContent() instanceof TextMessage) {
            // <1> 插入数据库
            Map<String, Object> messageJSONObj = TStringUtils.getObjectToMapObject(timMessage);
            // Content is stored as a JSON string of the content object's fields.
            messageJSONObj.put("content", new JSONObject(TStringUtils.getObjectToMapObject(timMessage.getContent())).toString());
            JSONObject jsonObject = new JSONObject(messageJSONObj);
            JSONObject jsonObject1 = RealmDBManager.getInstance().insertOrUpdateTIMMessage(jsonObject.toString(), messageSendOption, callback);
            final TIMMessage timMessage1 = TJsonObjUtils.parseJsonObjToTIMMessage(jsonObject1);
            callback.onProgressHandler(timMessage1, 0);
            // <2> 消息发送
            TIMMessageDistributionManager.getInstance().publishMessage(jsonObject1, timMessage1, callback);
        } else if (timMessage.getContent() instanceof ImageMessage) {
            sendMessageByImage(timMessage, messageSendOption, callback);
        } else if (timMessage.getContent() instanceof VideoMessage) {
            sendMessageByVideo(timMessage, messageSendOption, callback);
        } else if (timMessage.getContent() instanceof VoiceMessage) {
            sendVoiceMessage(timMessage, messageSendOption, callback);
        } else if (timMessage.getContent() instanceof CustomizeMessage) {
            // <1> 插入数据库
            Map<String, Object> messageJSONObj = TStringUtils.getObjectToMapObject(timMessage);
            messageJSONObj.put("content", new JSONObject(TStringUtils.getObjectToMapObject(timMessage.getContent())).toString());
            JSONObject jsonObject = new JSONObject(messageJSONObj);
            JSONObject jsonObject1 = RealmDBManager.getInstance().insertOrUpdateTIMMessage(jsonObject.toString(), messageSendOption, callback);
            // <2> 消息发送
            TIMMessageDistributionManager.getInstance().publishMessage(jsonObject1, timMessage, callback);
        } else if (timMessage.getContent() instanceof PrivateMessage) {
            // <1> 插入数据库
            Map<String, Object> messageJSONObj = TStringUtils.getObjectToMapObject(timMessage);
            messageJSONObj.put("content", new JSONObject(TStringUtils.getObjectToMapObject(timMessage.getContent())).toString());
            JSONObject jsonObject = new JSONObject(messageJSONObj);
            JSONObject jsonObject1 = RealmDBManager.getInstance().insertOrUpdateTIMMessage(jsonObject.toString(), messageSendOption, callback);
            // <2> 消息发送
            TIMMessageDistributionManager.getInstance().publishMessage(jsonObject1, timMessage, callback);
        }

    }

    /**
     * 发送消息已读
     */
    public void sendMessageRead(TIMMessageReadOption timMessageReadOption, TOperationCallback callback) {
        // Three required fields are checked in order; the first one missing is named in the error.
        if (TStringUtils.isEmpty(timMessageReadOption.getTargetId())) {
            callback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "targetId"));
            return;
        }
        if (timMessageReadOption.getMessageIds() == null || timMessageReadOption.getMessageIds().length == 0) {
            callback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "messageIds"));
            return;
        }
        if (TStringUtils.isEmpty(timMessageReadOption.getLatestMessageId())) {
            callback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "latestMessageId"));
            return;
        }
        // The ack is published and success is reported at once.
        TIMMessageDistributionManager.getInstance().publishAckMessage(timMessageReadOption);
        callback.onSuccess();
        //主动发送消息已读，不管操作成功还是失败 均尝试清空未读
        RealmDBManager.getInstance().clearSessionUnreadCount(timMessageReadOption.getTargetId());

    }

    /**
     * 发送消息已读状态
     */
    public void sendReadReceiptMessage(TIMMessageReadOption timMessageReadOption, TOperationCallback callback) {
        // Same checks and flow as sendMessageRead, except it publishes an ack-state message.
        if (TStringUtils.isEmpty(timMessageReadOption.getTargetId())) {
            callback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "targetId"));
            return;
        }
        if (timMessageReadOption.getMessageIds() == null || timMessageReadOption.getMessageIds().length == 0) {
            callback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "messageIds"));
            return;
        }
        if (TStringUtils.isEmpty(timMessageReadOption.getLatestMessageId())) {
            callback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "latestMessageId"));
            return;
        }
        TIMMessageDistributionManager.getInstance().publishAckStateMessage(timMessageReadOption);
        callback.onSuccess();
        //主动发送消息已读，不管操作成功还是失败 均尝试清空未读
        RealmDBManager.getInstance().clearSessionUnreadCount(timMessageReadOption.getTargetId());

    }

    /**
     * 设置全局未读数监听器
     *
     * @param l
     */
    public void setTIMTotalUnreadCountChangedListener(TIMTotalUnreadCountChangedListener l) {
        // Writes the field on the singleton; through getInstance that is the same object as this.
        SingletonHolder.sInstance.sTIMTotalUnreadCountChangedListener = l;
    }

    /**
     * 请求发送短信签名
     */
    public void signatureSendSms(String groupId, final TOperationCallback operationCallback) {
        Map<String, String> loginParams = new HashMap<>();
        // A null result means no signature could be built, reported as not being connected.
        Map<String, String> rltStr = THttpParameterUtils.generatorSignature(loginParams);
        if (rltStr == null) {
            operationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        // groupId is added only after signing.
        loginParams.put("groupId", groupId);
        TOkhttpUtil.okHttpGet(TIMBaseManager.getInstance().getInitOption().getApiUrl() +
                        TUrlConstants.MESSAGE_SIGNATURE_SEND_SMS, loginParams,
                TOkhttpUtil.generateCommonHeader(null),
                new TCallBackUtil.TCallBackJSONObject() {

                    @Override
                    public void onFailure(Call request, Exception e) {
                        if (operationCallback != null) {
                            operationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            operationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "获取短信状态失败"));
                        } else {
                            TLogUtils.i("signatureSmsStatus onResponse:" + response.toString());
                            try {
                                // Success needs a result key equal to 0; anything else reports the
                                // server's description.
                                if (response.has("result") && response.getInt("result") == 0) {
                                    operationCallback.onSuccess();
                                } else {
                                    operationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), response.getString("description")));
                                }
                            } catch (Exception e) {
                                Log.e("TAG", e.toString());
                                operationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "获取短信状态失败"));
                            }
                        }
                    }
                });
    }

    /**
     * 获取短信状态
     *
     * @param resultCallback
     */

    public void signatureSmsStatus(String groupId, final TResultCallback<Integer> resultCallback) {
        Map<String, String> loginParams = new HashMap<>();
        // Signing is checked the same way as in signatureSendSms.
        Map<String, String> rltStr = THttpParameterUtils.generatorSignature(loginParams);
        if (rltStr == null) {
            resultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        loginParams.put("groupId", groupId);
        TOkhttpUtil.okHttpGet(TIMBaseManager.getInstance().getInitOption().getApiUrl() +
                        TUrlConstants.MESSAGE_SIGNATURE_SMS_STATUS, loginParams,
                TOkhttpUtil.generateCommonHeader(null),
                new TCallBackUtil.TCallBackJSONObject() {

                    @Override
                    public void onFailure(Call request, Exception e) {
                        if (resultCallback != null) {
                            resultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            resultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "获取短信状态失败"));
                        } else {
                            TLogUtils.i("signatureSmsStatus onResponse:" + response.toString());
                            try {
                                // The status comes from data.status through optInt, so a missing
                                // or non-numeric status reads as 0.
                                if (response.has("result") && response.has("data") && response.getInt("result") == 0) {
                                    JSONObject data = response.getJSONObject("data");
                                    resultCallback.onSuccess(data.optInt("status"));
                                } else {
                                    resultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), response.getString("description")));
                                }
                            } catch (Exception e) {
                                Log.e("TAG", e.toString());
                                resultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "获取短信状态失败"));
                            }
                        }
                    }
                });
    }

    /**
     * 拉取会话列表
     *
     * @param sessionId
     * @param isFullSyncSuccess 是否全量拉取成功
     */
    public void syncSessionList(String sessionId, boolean isFullSyncSuccess) {
        // Handed to the distribution manager, which performs the sync.
        TIMMessageDistributionManager.getInstance().publishSyncSessionListMessage(sessionId, isFullSyncSuccess);
    }

    /**
     * 拉取会话未读消息总数
     */
    public void syncSessionUnreadMessageCount() {
        // Handed to the distribution manager, which requests the count.
        TIMMessageDistributionManager.getInstance().publishSyncSessionUnreadMessageCountMessage();
    }

    /**
     * 更新消息内容
     */
    public void updateMessageContent(String targetId, TIMMessage message, TOperationCallback operationCallback) {
        // Only the extra of the given message is taken into the update; see
        // requestApiUpdateMessageContent.
        requestApiUpdateMessageContent(targetId, message, operationCallback);
    }


    /**
     * 更新消息状态
     *
     * @param messageId
     * @param status
     * @param operationCallback
     */
    public void updateMessageIdStatus(String messageId, String status, TOperationCallback operationCallback) {
        // An empty messageId is ignored; otherwise only the local status is changed.
        if (!TextUtils.isEmpty(messageId)) {
            RealmDBManager.getInstance().updateMessageIdStatus(messageId, status);
        }
    }
}
