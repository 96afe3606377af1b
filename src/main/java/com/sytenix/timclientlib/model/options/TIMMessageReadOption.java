/*
 * Describes which messages to mark as read: sender, session type, target, an int state, the latest
 * message id and an array of message ids. The two-argument constructor fills only targetId and
 * messageIds. senderId and latestMessageId stay null, and sessionType and state stay 0 until set.
 */
package com.sytenix.timclientlib.model.options;

public class TIMMessageReadOption {
    private String senderId;
    private int sessionType;
    private String targetId;
    /**
     * Starts at 0, and setState accepts any int.
     */
    private int state = 0;
    private String latestMessageId;
    private String[] messageIds;

    public TIMMessageReadOption() {
    }


    /**
     * Keeps a reference to the caller's array rather than a copy. Changing that array later
     * changes what getMessageIds returns; setMessageIds behaves the same way.
     */
    public TIMMessageReadOption(String targetId, String[] messageIds) {
        this.targetId = targetId;
        this.messageIds = messageIds;
    }

    public String getLatestMessageId() {
        return latestMessageId;
    }

    public String[] getMessageIds() {
        return messageIds;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public int getState() {
        return state;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setLatestMessageId(String latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public void setMessageIds(String[] messageIds) {
        this.messageIds = messageIds;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
