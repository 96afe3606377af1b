/*
 * Records one queued event for a user of an app as a Realm row: a type string, a value string, an
 * int status, the time it happened and the time it was processed. The object starts with a random
 * UUID string as its primary key, which the full constructor then replaces with the id passed in.
 * Getters and setters forward to the realmGet$ and realmSet$ accessors, so the same calls work on
 * an unmanaged object and on a Realm-managed proxy.
 */
package com.sytenix.timclientlib.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_sytenix_timclientlib_db_models_RTIMPendingEventModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.UUID;

public class RTIMPendingEventModel extends RealmObject implements com_sytenix_timclientlib_db_models_RTIMPendingEventModelRealmProxyInterface {

    /**
     * Primary key, unique per row; the no-argument constructor fills it with a random UUID so
     * events created with new do not collide.
     */
    @PrimaryKey
    private String id;

    private String appId;

    private String userId;

    /**
     * 事件类型
     */
    private String eventType;

    /**
     * 事件值
     */
    private String eventValue;

    /**
     * 事件状态
     */
    private int status;

    /**
     * 事发生的时间
     */
    private long createTime;

    /**
     * 事件完成的时间
     */
    private long processTime;

    /**
     * Runs context injection first so that, on a proxy, the key assignment below goes through the
     * bound context.
     */
    public RTIMPendingEventModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // UUID.randomUUID().toString() yields a 36-character hyphenated string, giving each new
        // event a distinct key without the caller choosing one.
        realmSet$id(UUID.randomUUID().toString());
    }

    /**
     * processTime is not a parameter, so it stays 0 until setProcessTime is called; createTime and
     * status are stored as given.
     */
    public RTIMPendingEventModel(String id, String eventType, String eventValue,
                                 int status, String appId, String userId, long createTime) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(UUID.randomUUID().toString());
        realmSet$id(id);
        realmSet$eventType(eventType);
        realmSet$eventValue(eventValue);
        realmSet$status(status);
        realmSet$appId(appId);
        realmSet$userId(userId);
        realmSet$createTime(createTime);
    }


    public String getAppId() {
        return realmGet$appId();
    }

    public long getCreateTime() {
        return realmGet$createTime();
    }

    public String getEventType() {
        return realmGet$eventType();
    }

    public String getEventValue() {
        return realmGet$eventValue();
    }

    public String getId() {
        return realmGet$id();
    }

    public long getProcessTime() {
        return realmGet$processTime();
    }

    public int getStatus() {
        return realmGet$status();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    @Override
    public String realmGet$appId() {
        return appId;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public String realmGet$eventType() {
        return eventType;
    }

    @Override
    public String realmGet$eventValue() {
        return eventValue;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$processTime() {
        return processTime;
    }

    @Override
    public int realmGet$status() {
        return status;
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
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$eventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public void realmSet$eventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$processTime(long processTime) {
        this.processTime = processTime;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    public void setAppId(String value) {
        realmSet$appId(value);
    }

    public void setCreateTime(long value) {
        realmSet$createTime(value);
    }

    public void setEventType(String value) {
        realmSet$eventType(value);
    }

    public void setEventValue(String value) {
        realmSet$eventValue(value);
    }

    /**
     * id is the primary key, so Realm rejects this on an already managed row; set it before
     * storing.
     */
    public void setId(String value) {
        realmSet$id(value);
    }

    /**
     * The only way processTime gets a value; until this is called, getProcessTime returns 0.
     */
    public void setProcessTime(long value) {
        realmSet$processTime(value);
    }

    public void setStatus(int value) {
        realmSet$status(value);
    }

    public void setUserId(String value) {
        realmSet$userId(value);
    }


}
