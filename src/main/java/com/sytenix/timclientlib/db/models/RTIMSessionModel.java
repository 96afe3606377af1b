/*
 * Stores one conversation summary as a Realm row keyed by targetId: the owning app and user, a
 * snapshot of the latest message (its id, type, short description, full text, send status and send
 * time), the unread count, a session type code and an at string. Because targetId alone is the
 * key, there is exactly one row per target regardless of appId or userId. Getters and setters
 * forward to realmGet$ and realmSet$, so they use the fields on an unmanaged object and the
 * database on a managed proxy. The full constructor fills every column, while the no-argument one
 * leaves all at defaults.
 */
package com.sytenix.timclientlib.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_sytenix_timclientlib_db_models_RTIMSessionModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 会话的 DB Model
 */
public class RTIMSessionModel extends RealmObject implements com_sytenix_timclientlib_db_models_RTIMSessionModelRealmProxyInterface {

    /**
     * Primary key: two sessions with the same targetId cannot coexist, even under different appId
     * or userId values; an update-style insert replaces the existing row.
     */
    @PrimaryKey
    private String targetId;

    /**
     * Session的 appId
     */
    private String appId;

    /**
     * Session的 userId
     */
    private String userId;

    /**
     * Session的 最新消息Id
     */
    private String lastMessageId;

    /**
     * Session的最新消息类型
     */
    private String lastMessageType;

    /**
     * Session的最新消息摘要
     */
    private String lastMessageDesc;

    /**
     * Session的最新消息
     */
    private String latestMessage;

    /**
     * Session中最新消息发送结果
     */
    private int messageStatus;

    /**
     * Session中未读的消息数量
     */
    private int unreadCount;

    /**
     * Session中最新消息的发送时间
     */
    private long sendTime;

    /**
     * 会话类型
     */
    private int sessionType;

    /**
     * Stored and returned unchanged; this class applies no format or check to it.
     */
    private String at;

    /**
     * Public no-argument constructor, which Realm requires; counts, status codes and times start
     * at 0 and strings at null.
     */
    public RTIMSessionModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Assigns every stored field, so a session built here has no column left at its default.
     */
    public RTIMSessionModel(String targetId, String appId, String userId, String lastMessageId, String lastMessageType, String lastMessageDesc, String latestMessage, int messageStatus, int unreadCount, long sendTime, int sessionType, String at) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Runs after context injection so that, on a proxy, each write goes through the bound
        // database context.
        realmSet$targetId(targetId);
        realmSet$appId(appId);
        realmSet$userId(userId);
        realmSet$lastMessageId(lastMessageId);
        realmSet$lastMessageType(lastMessageType);
        realmSet$lastMessageDesc(lastMessageDesc);
        realmSet$latestMessage(latestMessage);
        realmSet$messageStatus(messageStatus);
        realmSet$unreadCount(unreadCount);
        realmSet$sendTime(sendTime);
        realmSet$sessionType(sessionType);
        realmSet$at(at);
    }

    public String getAppId() {
        return realmGet$appId();
    }

    public String getAt() {
        return realmGet$at();
    }

    public String getLastMessageDesc() {
        return realmGet$lastMessageDesc();
    }

    public String getLastMessageId() {
        return realmGet$lastMessageId();
    }

    public String getLastMessageType() {
        return realmGet$lastMessageType();
    }

    public String getLatestMessage() {
        return realmGet$latestMessage();
    }

    public int getMessageStatus() {
        return realmGet$messageStatus();
    }

    public long getSendTime() {
        return realmGet$sendTime();
    }

    public int getSessionType() {
        return realmGet$sessionType();
    }

    public String getTargetId() {
        return realmGet$targetId();
    }

    /**
     * Returns the stored count as is; nothing in this class increments, decrements or clamps it,
     * so callers keep it consistent.
     */
    public int getUnreadCount() {
        return realmGet$unreadCount();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    @Override
    public String realmGet$appId() {
        return appId;
    }

    @Override
    public String realmGet$at() {
        return at;
    }

    @Override
    public String realmGet$lastMessageDesc() {
        return lastMessageDesc;
    }

    @Override
    public String realmGet$lastMessageId() {
        return lastMessageId;
    }

    @Override
    public String realmGet$lastMessageType() {
        return lastMessageType;
    }

    @Override
    public String realmGet$latestMessage() {
        return latestMessage;
    }

    @Override
    public int realmGet$messageStatus() {
        return messageStatus;
    }

    @Override
    public long realmGet$sendTime() {
        return sendTime;
    }

    @Override
    public int realmGet$sessionType() {
        return sessionType;
    }

    @Override
    public String realmGet$targetId() {
        return targetId;
    }

    @Override
    public int realmGet$unreadCount() {
        return unreadCount;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$appId(String appId) {
        this.appId = appId;
    }

    @Override
    public void realmSet$at(String at) {
        this.at = at;
    }

    @Override
    public void realmSet$lastMessageDesc(String lastMessageDesc) {
        this.lastMessageDesc = lastMessageDesc;
    }

    @Override
    public void realmSet$lastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    @Override
    public void realmSet$lastMessageType(String lastMessageType) {
        this.lastMessageType = lastMessageType;
    }

    @Override
    public void realmSet$latestMessage(String latestMessage) {
        this.latestMessage = latestMessage;
    }

    @Override
    public void realmSet$messageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    @Override
    public void realmSet$sendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public void realmSet$sessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public void realmSet$targetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void realmSet$unreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    public void setAppId(String value) {
        realmSet$appId(value);
    }

    public void setAt(String value) {
        realmSet$at(value);
    }

    public void setLastMessageDesc(String value) {
        realmSet$lastMessageDesc(value);
    }

    public void setLastMessageId(String value) {
        realmSet$lastMessageId(value);
    }

    public void setLastMessageType(String value) {
        realmSet$lastMessageType(value);
    }

    public void setLatestMessage(String value) {
        realmSet$latestMessage(value);
    }

    public void setMessageStatus(int value) {
        realmSet$messageStatus(value);
    }

    public void setSendTime(long value) {
        realmSet$sendTime(value);
    }

    public void setSessionType(int value) {
        realmSet$sessionType(value);
    }

    /**
     * Primary key setter: Realm rejects it on a managed row, so set it before storing the session.
     */
    public void setTargetId(String value) {
        realmSet$targetId(value);
    }

    /**
     * Accepts any int, including negative ones, and on a managed row needs an open write
     * transaction.
     */
    public void setUnreadCount(int value) {
        realmSet$unreadCount(value);
    }

    public void setUserId(String value) {
        realmSet$userId(value);
    }

}
