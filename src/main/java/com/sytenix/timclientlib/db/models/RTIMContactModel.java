/*
 * Holds one contact as a Realm object keyed by contactUserId. Every public getter and setter goes
 * through the matching realmGet$ or realmSet$ method instead of touching the field. When Realm
 * hands out a proxy instance that overrides those accessors, the calls reach the stored row; on a
 * plain instance they simply read and write the fields. The int overload of setAppId stores the
 * number as decimal text, matching the String appId column that the migration produces.
 */
package com.sytenix.timclientlib.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_sytenix_timclientlib_db_models_RTIMContactModelRealmProxyInterface;

/**
 * 联系人model
 *
 */
public class RTIMContactModel extends RealmObject implements com_sytenix_timclientlib_db_models_RTIMContactModelRealmProxyInterface {

    /**
     * 通讯录中的联系人id
     */
    @PrimaryKey
    private String contactUserId;

    /**
     * 联系人id
     */
    private int id;

    /**
     * 应用id
     */
    private String appId;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 别名
     */
    private String alias;

    /**
     * 联系人所属分组id
     */
    private String contactGroupId;

    /**
     * 描述
     */
    private String description;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 头像
     */
    private String avatar;

    /**
     * Set explicitly to 0 by the constructor through realmSet$auth.
     */
    private int auth;

    /**
     * Injects the context before calling realmSet$auth, so on a proxy instance the setter call
     * below already has the context it needs.
     */
    public RTIMContactModel() {
        // 代理对象需先注入Realm上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Writes the default through the accessor rather than the field, so a proxy instance
        // records it as well.
        realmSet$auth(0);
    }

    public void setAppId(String appId) {
        realmSet$appId(appId);
    }

    /**
     * For example, setAppId(1001) stores "1001" and setAppId(-5) stores "-5".
     */
    public void setAppId(int appId) {
        realmSet$appId(String.valueOf(appId));
    }

    public String getAlias() {
        return realmGet$alias();
    }

    /**
     * Returns the text form whichever overload set it, so callers that need a number must parse it
     * themselves.
     */
    public String getAppId() {
        return realmGet$appId();
    }

    public int getAuth() {
        return realmGet$auth();
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public String getContactGroupId() {
        return realmGet$contactGroupId();
    }

    public String getContactUserId() {
        return realmGet$contactUserId();
    }

    public String getCreateTime() {
        return realmGet$createTime();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setAlias(String alias) {
        realmSet$alias(alias);
    }

    public void setAuth(int auth) {
        realmSet$auth(auth);
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public void setContactGroupId(String contactGroupId) {
        realmSet$contactGroupId(contactGroupId);
    }

    public void setContactUserId(String contactUserId) {
        realmSet$contactUserId(contactUserId);
    }

    public void setCreateTime(String createTime) {
        realmSet$createTime(createTime);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    // Realm代理访问器
    @Override
    public String realmGet$alias() {
        // These realmGet$ and realmSet$ methods are the ones a Realm proxy overrides. The public
        // accessors above must keep calling them instead of the fields, or a proxy would return
        // the unused Java field values.
        return alias;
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
    public String realmGet$contactGroupId() {
        return contactGroupId;
    }

    @Override
    public String realmGet$contactUserId() {
        return contactUserId;
    }

    @Override
    public String realmGet$createTime() {
        return createTime;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$alias(String alias) {
        this.alias = alias;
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
    public void realmSet$contactGroupId(String contactGroupId) {
        this.contactGroupId = contactGroupId;
    }

    @Override
    public void realmSet$contactUserId(String contactUserId) {
        this.contactUserId = contactUserId;
    }

    @Override
    public void realmSet$createTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    /**
     * Reads through realmGet$ so a proxy prints its stored values. appId, id and auth appear
     * without quotes, and the other text fields appear in single quotes, where a null shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "RTIMContactModel{" +
                "contactUserId='" + realmGet$contactUserId() + '\'' +
                ", id=" + realmGet$id() +
                ", appId=" + realmGet$appId() +
                ", userId='" + realmGet$userId() + '\'' +
                ", alias='" + realmGet$alias() + '\'' +
                ", contactGroupId='" + realmGet$contactGroupId() + '\'' +
                ", description='" + realmGet$description() + '\'' +
                ", createTime='" + realmGet$createTime() + '\'' +
                ", avatar='" + realmGet$avatar() + '\'' +
                ", auth=" + realmGet$auth() +
                '}';
    }
}
