/*
 * Holds one chat message as a Realm database row keyed by messageUUID, with its ids, type, raw and
 * text content, participants, int status codes and send and create timestamps. Every public getter
 * and setter forwards to the matching realmGet$ or realmSet$ accessor declared by the Realm proxy
 * interface. On a plain unmanaged object those accessors just touch the Java fields, while Realm's
 * managed proxy subclass overrides them to read and write the database. Callers build an object
 * with either constructor, fill it, and hand it to Realm; after that, changes go through the
 * setters inside a write transaction.
 */
package com.sytenix.timclientlib.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_sytenix_timclientlib_db_models_RTIMMessageModelRealmProxyInterface;

/**
 * Message的DB Model
 */
public class RTIMMessageModel extends RealmObject implements com_sytenix_timclientlib_db_models_RTIMMessageModelRealmProxyInterface {

    /**
     * Primary key: Realm keeps one row per messageUUID, so inserting a second object with the same
     * value is rejected, while an update-style copy overwrites the existing row.
     */
    @PrimaryKey
    private String messageUUID;

    private String appId;
    private String msgId;
    private String type;
    private String content;

    /**
     * Stored as its own column next to content; nothing in this class derives one from the other,
     * so each must be set separately.
     */
    private String textContent;
    private String targetId;
    private String senderId;
    private String receiverId;
    /**
     * msgFrom, status and localStatus are plain int codes; this class never checks their range, so
     * any int is persisted as given.
     */
    private int msgFrom;
    private int status;
    private int localStatus;
    /**
     * sendTime and createTime are stored exactly as passed in; the class applies no unit and no
     * ordering between them.
     */
    private long sendTime;
    private long createTime;
    private String msgState;
    private String specialType;

    private String serialNumber;

    /**
     * Public no-argument constructor, which Realm requires to instantiate the class; all strings
     * start null and all numbers 0.
     */
    public RTIMMessageModel() {
        // Only a Realm proxy instance takes this branch, binding it to its database context before
        // any accessor runs; an object created with new skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets every stored column except localStatus, so a message built here keeps localStatus at 0
     * until setLocalStatus is called.
     */
    public RTIMMessageModel(String messageUUID, String appId, String msgId, String type, String content, String textContent, String targetId, String senderId, String receiverId, int msgFrom, int status, long sendTime, long createTime, String msgState, String specialType, String serialNumber) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Context injection has to come before these calls, because on a proxy each realmSet$
        // writes through that injected context.
        realmSet$messageUUID(messageUUID);
        realmSet$appId(appId);
        realmSet$msgId(msgId);
        realmSet$type(type);
        realmSet$content(content);
        realmSet$textContent(textContent);
        realmSet$targetId(targetId);
        realmSet$senderId(senderId);
        realmSet$receiverId(receiverId);
        realmSet$msgFrom(msgFrom);
        realmSet$status(status);
        realmSet$sendTime(sendTime);
        realmSet$createTime(createTime);
        realmSet$msgState(msgState);
        realmSet$specialType(specialType);
        realmSet$serialNumber(serialNumber);
    }

    /**
     * Getters call realmGet$ instead of reading the field, so a managed proxy returns the value
     * held in the database rather than the unused Java field.
     */
    public String getAppId() {
        return realmGet$appId();
    }

    public String getContent() {
        return realmGet$content();
    }

    public long getCreateTime() {
        return realmGet$createTime();
    }

    public int getLocalStatus() {
        return realmGet$localStatus();
    }

    public String getMessageUUID() {
        return realmGet$messageUUID();
    }

    public int getMsgFrom() {
        return realmGet$msgFrom();
    }

    public String getMsgId() {
        return realmGet$msgId();
    }

    public String getMsgState() {
        return realmGet$msgState();
    }

    public String getReceiverId() {
        return realmGet$receiverId();
    }

    public long getSendTime() {
        return realmGet$sendTime();
    }

    public String getSenderId() {
        return realmGet$senderId();
    }

    public String getSerialNumber() {
        return realmGet$serialNumber();
    }

    public String getSpecialType() {
        return realmGet$specialType();
    }

    public int getStatus() {
        return realmGet$status();
    }

    public String getTargetId() {
        return realmGet$targetId();
    }

    public String getTextContent() {
        return realmGet$textContent();
    }

    public String getType() {
        return realmGet$type();
    }

    /**
     * Accessor required by the proxy interface; this base version returns the field, and the
     * managed proxy overrides it to read the stored column.
     */
    @Override
    public String realmGet$appId() {
        return appId;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public int realmGet$localStatus() {
        return localStatus;
    }

    @Override
    public String realmGet$messageUUID() {
        return messageUUID;
    }

    @Override
    public int realmGet$msgFrom() {
        return msgFrom;
    }

    @Override
    public String realmGet$msgId() {
        return msgId;
    }

    @Override
    public String realmGet$msgState() {
        return msgState;
    }

    @Override
    public String realmGet$receiverId() {
        return receiverId;
    }

    @Override
    public long realmGet$sendTime() {
        return sendTime;
    }

    @Override
    public String realmGet$senderId() {
        return senderId;
    }

    @Override
    public String realmGet$serialNumber() {
        return serialNumber;
    }

    @Override
    public String realmGet$specialType() {
        return specialType;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$targetId() {
        return targetId;
    }

    @Override
    public String realmGet$textContent() {
        return textContent;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$appId(String appId) {
        this.appId = appId;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$localStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    /**
     * On an unmanaged object this just assigns the key; Realm rejects primary-key changes on a row
     * it already manages.
     */
    @Override
    public void realmSet$messageUUID(String messageUUID) {
        this.messageUUID = messageUUID;
    }

    @Override
    public void realmSet$msgFrom(int msgFrom) {
        this.msgFrom = msgFrom;
    }

    @Override
    public void realmSet$msgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public void realmSet$msgState(String msgState) {
        this.msgState = msgState;
    }

    @Override
    public void realmSet$receiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    @Override
    public void realmSet$sendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public void realmSet$senderId(String senderId) {
        this.senderId = senderId;
    }

    @Override
    public void realmSet$serialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public void realmSet$specialType(String specialType) {
        this.specialType = specialType;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$targetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void realmSet$textContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    /**
     * Setters go through realmSet$ so one call works on both an unmanaged object and a managed
     * proxy; on the proxy Realm requires an open write transaction.
     */
    public void setAppId(String value) {
        realmSet$appId(value);
    }

    public void setContent(String value) {
        realmSet$content(value);
    }

    public void setCreateTime(long value) {
        realmSet$createTime(value);
    }

    /**
     * The only way to give localStatus a value, since neither constructor assigns it.
     */
    public void setLocalStatus(int value) {
        realmSet$localStatus(value);
    }

    /**
     * Call before the object is stored; once the row is managed, Realm refuses to change its
     * primary key.
     */
    public void setMessageUUID(String value) {
        realmSet$messageUUID(value);
    }

    public void setMsgFrom(int value) {
        realmSet$msgFrom(value);
    }

    public void setMsgId(String value) {
        realmSet$msgId(value);
    }

    public void setMsgState(String value) {
        realmSet$msgState(value);
    }

    public void setReceiverId(String value) {
        realmSet$receiverId(value);
    }

    public void setSendTime(long value) {
        realmSet$sendTime(value);
    }

    public void setSenderId(String value) {
        realmSet$senderId(value);
    }

    public void setSerialNumber(String value) {
        realmSet$serialNumber(value);
    }

    public void setSpecialType(String value) {
        realmSet$specialType(value);
    }

    public void setStatus(int value) {
        realmSet$status(value);
    }

    public void setTargetId(String value) {
        realmSet$targetId(value);
    }

    public void setTextContent(String value) {
        realmSet$textContent(value);
    }

    public void setType(String value) {
        realmSet$type(value);
    }

    @Override
    public String toString() {
        // Reads every value through realmGet$, so a managed instance prints database values; null
        // strings print inside quotes, e.g. a fresh object shows messageUUID='null' and status=0.
        return "RTIMMessageModel{" +
                "messageUUID='" + realmGet$messageUUID() + '\'' +
                ", appId='" + realmGet$appId() + '\'' +
                ", msgId='" + realmGet$msgId() + '\'' +
                ", type='" + realmGet$type() + '\'' +
                ", content='" + realmGet$content() + '\'' +
                ", textContent='" + realmGet$textContent() + '\'' +
                ", targetId='" + realmGet$targetId() + '\'' +
                ", senderId='" + realmGet$senderId() + '\'' +
                ", receiverId='" + realmGet$receiverId() + '\'' +
                ", msgFrom=" + realmGet$msgFrom() +
                ", status=" + realmGet$status() +
                ", localStatus=" + realmGet$localStatus() +
                ", sendTime=" + realmGet$sendTime() +
                ", createTime=" + realmGet$createTime() +
                ", serialNumber=" + realmGet$serialNumber() +
                '}';
    }
}
