/*
 * Keeps one user profile as a Realm row keyed by userId, with account and app ids, display name,
 * avatar, int codes for active, type and auth, a description, consumer and dealer fields, a
 * terminal string, two extra strings and a creation time. Only the no-argument constructor exists,
 * so objects are filled field by field through the setters. Every getter and setter forwards to
 * its realmGet$ or realmSet$ accessor, which uses the field on an unmanaged object and is
 * overridden by the managed proxy to use the database. toString prints all seventeen stored fields
 * through the same accessors.
 */
package com.sytenix.timclientlib.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_sytenix_timclientlib_db_models_RTIMUserModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RTIMUserModel extends RealmObject implements com_sytenix_timclientlib_db_models_RTIMUserModelRealmProxyInterface {

    /**
     * An int column that is not the primary key, so several rows may share the same value; userId
     * is what identifies a row.
     */
    private int id;

    /**
     * 账号Id
     */
    private String accountId;

    /**
     * appId
     */
    private String appId;

    /**
     * Primary key: one row per userId, so an update-style insert with an existing userId
     * overwrites that user's row.
     */
    @PrimaryKey
    private String userId;

    /**
     * 昵称
     */
    private String name;

    /**
     * 头像
     */
    private String avatar;
    /**
     * 状态
     */
    private int active;
    /**
     * 类型
     */
    private int type;

    /**
     * Stored like active and type as a raw int with no range check in this class.
     */
    private int auth;

    private String description;

    private String consumer;
    private String dealerId;
    private String dealerName;

    private String terminal;
    private String extra1;
    private String extra2;
    /**
     * Taken as given; nothing here fills it, so it stays 0 until setCreateTime runs.
     */
    private long createTime;

    /**
     * The only constructor; besides proxy context injection it sets nothing, leaving strings null
     * and numbers 0.
     */
    public RTIMUserModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAccountId() {
        return realmGet$accountId();
    }

    public int getActive() {
        return realmGet$active();
    }

    public String getAppId() {
        return realmGet$appId();
    }

    public int getAuth() {
        return realmGet$auth();
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public String getConsumer() {
        return realmGet$consumer();
    }

    public long getCreateTime() {
        return realmGet$createTime();
    }

    public String getDealerId() {
        return realmGet$dealerId();
    }

    public String getDealerName() {
        return realmGet$dealerName();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getExtra1() {
        return realmGet$extra1();
    }

    public String getExtra2() {
        return realmGet$extra2();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getTerminal() {
        return realmGet$terminal();
    }

    public int getType() {
        return realmGet$type();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    @Override
    public String realmGet$accountId() {
        return accountId;
    }

    @Override
    public int realmGet$active() {
        return active;
    }

    @Override
    public String realmGet$appId() {
        return appId;
    }

    @Override
    public int realmGet$auth() {
        return auth;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$consumer() {
        return consumer;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public String realmGet$dealerId() {
        return dealerId;
    }

    @Override

    public String realmGet$dealerName() {
        return dealerName;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$extra1() {
        return extra1;
    }

    @Override
    public String realmGet$extra2() {
        return extra2;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$terminal() {
        return terminal;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$accountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public void realmSet$active(int active) {
        this.active = active;
    }

    @Override
    public void realmSet$appId(String appId) {
        this.appId = appId;
    }

    @Override
    public void realmSet$auth(int auth) {
        this.auth = auth;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$consumer(String consumer) {
        this.consumer = consumer;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$dealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    @Override
    public void realmSet$dealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$extra1(String extra1) {
        this.extra1 = extra1;
    }

    @Override
    public void realmSet$extra2(String extra2) {
        this.extra2 = extra2;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$terminal(String terminal) {
        this.terminal = terminal;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    public void setAccountId(String value) {
        realmSet$accountId(value);
    }

    public void setActive(int value) {
        realmSet$active(value);
    }

    public void setAppId(String value) {
        realmSet$appId(value);
    }

    public void setAuth(int value) {
        realmSet$auth(value);
    }

    public void setAvatar(String value) {
        realmSet$avatar(value);
    }

    public void setConsumer(String value) {
        realmSet$consumer(value);
    }

    public void setCreateTime(long value) {
        realmSet$createTime(value);
    }

    public void setDealerId(String value) {
        realmSet$dealerId(value);
    }

    public void setDealerName(String value) {
        realmSet$dealerName(value);
    }

    public void setDescription(String value) {
        realmSet$description(value);
    }

    public void setExtra1(String value) {
        realmSet$extra1(value);
    }

    public void setExtra2(String value) {
        realmSet$extra2(value);
    }

    /**
     * Allowed on a managed row inside a write transaction, because id is not the primary key,
     * unlike userId.
     */
    public void setId(int value) {
        realmSet$id(value);
    }

    public void setName(String value) {
        realmSet$name(value);
    }

    public void setTerminal(String value) {
        realmSet$terminal(value);
    }

    public void setType(int value) {
        realmSet$type(value);
    }

    /**
     * Primary key setter; call it before the object is stored, since Realm rejects key changes on
     * a managed row.
     */
    public void setUserId(String value) {
        realmSet$userId(value);
    }

    @Override
    public String toString() {
        // Reads through realmGet$ so a managed instance prints database values; strings are quoted
        // and numbers are not, e.g. a fresh object prints id=0 and name='null'.
        return "RTIMUserModel{" +
                "id=" + realmGet$id() +
                ", accountId='" + realmGet$accountId() + '\'' +
                ", appId='" + realmGet$appId() + '\'' +
                ", userId='" + realmGet$userId() + '\'' +
                ", name='" + realmGet$name() + '\'' +
                ", avatar='" + realmGet$avatar() + '\'' +
                ", active=" + realmGet$active() +
                ", type=" + realmGet$type() +
                ", auth=" + realmGet$auth() +
                ", description='" + realmGet$description() + '\'' +
                ", consumer='" + realmGet$consumer() + '\'' +
                ", dealerId='" + realmGet$dealerId() + '\'' +
                ", dealerName='" + realmGet$dealerName() + '\'' +
                ", terminal='" + realmGet$terminal() + '\'' +
                ", extra1='" + realmGet$extra1() + '\'' +
                ", extra2='" + realmGet$extra2() + '\'' +
                ", createTime=" + realmGet$createTime() +
                '}';
    }
}
