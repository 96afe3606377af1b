/*
 * Holds one conversation's summary: its owner (app, user, target), the latest message's id, text,
 * type and status, an unread count, priority, title, portrait and contact flag. Nothing here
 * checks or derives values: the empty constructor leaves every field at its Java default and each
 * setter writes one field on its own. toString dumps every field for logging. TIMSessionForDmo
 * extends this class and replaces the message-status accessors and toString.
 */
package com.sytenix.timclientlib.model.bean;

public class TIMSession {
    private String appId;
    private String userId;
    private String targetId;
    private long sendTime;
    /**
     * No lower bound is enforced; setUnreadCount accepts negative values unchanged.
     */
    private int unreadCount;
    private int priority;

    private int sessionType;

    private String lastMessageId;
    private String lastMessageDesc;
    private String latestMessage;
    private String lastMessageType;

    /**
     * Subclasses can override the accessors for this field, so code holding a TIMSession reference
     * may not see this private value through getMessageStatus.
     */
    private int messageStatus;
    private String portraitUrl;
    private String sessionTitle;

    /**
     * Set explicitly to 0, the same value an int field would get anyway; after construction only
     * setIsContact changes it.
     */
    private int isContact = 0;

    private String at; // 是否艾特

    /**
     * Strings start null and numbers 0, so any string getter returns null until its setter has
     * run.
     */
    public TIMSession(){

    }

    public String getAppId() {
        return appId;
    }

    public String getAt() {
        return at;
    }

    public int getIsContact() {
        return isContact;
    }

    public String getLastMessageDesc() {
        return lastMessageDesc;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public String getLastMessageType() {
        return lastMessageType;
    }

    public String getLatestMessage() {
        return latestMessage;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public int getPriority() {
        return priority;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public int getSessionType() {
        return sessionType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setIsContact(int isContact) {
        this.isContact = isContact;
    }

    public void setLastMessageDesc(String lastMessageDesc) {
        this.lastMessageDesc = lastMessageDesc;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public void setLastMessageType(String lastMessageType) {
        this.lastMessageType = lastMessageType;
    }

    public void setLatestMessage(String latestMessage) {
        this.latestMessage = latestMessage;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * String fields are wrapped in single quotes except at, which is printed bare, and a null
     * string prints as null. For example, a session with only appId "a" and unreadCount 3 set
     * begins TIMSession{appId='a', userId='null', targetId='null', sendTime=0, unreadCount=3, and
     * so on for the remaining fields.
     */
    @Override
    public String toString() {
        return "TIMSession{" +
                "appId='" + appId + '\'' +
                ", userId='" + userId + '\'' +
                ", targetId='" + targetId + '\'' +
                ", sendTime=" + sendTime +
                ", unreadCount=" + unreadCount +
                ", priority=" + priority +
                ", sessionType=" + sessionType +
                ", lastMessageId='" + lastMessageId + '\'' +
                ", lastMessageDesc='" + lastMessageDesc + '\'' +
                ", latestMessage='" + latestMessage + '\'' +
                ", lastMessageType='" + lastMessageType + '\'' +
                ", messageStatus=" + messageStatus +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", sessionTitle='" + sessionTitle + '\'' +
                ", isContact=" + isContact +
                ", at=" + at +
                '}';
    }
}
