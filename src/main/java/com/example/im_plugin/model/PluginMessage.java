/*
 * Describes one message: ids (messageUUID, serialNumber, msgId), sender and receiver ids, a type
 * string, a timestamp, a numeric status and session type, a textual state and a content map.
 * Nothing here goes beyond getters and setters.
 */
package com.example.im_plugin.model;

import java.util.Map;

public class PluginMessage {

    private String messageUUID;
    private String serialNumber;
    private String type;
    private String senderId;
    private String receiverId;
    /**
     * Boxed Long, so an unset timestamp reads as null, and assigning getTimestamp() to a primitive
     * long then throws NullPointerException.
     */
    private Long timestamp;
    /**
     * Primitive ints default to 0, so an unset status or session type can't be told apart from an
     * explicit 0.
     */
    private int status;
    private String msgId;
    private String msgState;
    private int sessionType;
    /**
     * Raw Map with no type parameters, so values come back as Object and need casting, and the
     * compiler checks nothing put into it, unlike the typed content map in PluginPrivateMessage.
     */
    private Map content;

    public Map getContent() {
        return content;
    }

    public String getMessageUUID() {
        return messageUUID;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgState() {
        return msgState;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getSessionType() {
        return sessionType;
    }

    public int getStatus() {
        return status;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    /**
     * Keeps the given map reference rather than a copy.
     */
    public void setContent(Map content) {
        this.content = content;
    }

    public void setMessageUUID(String messageUUID) {
        this.messageUUID = messageUUID;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgState(String msgState) {
        this.msgState = msgState;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
