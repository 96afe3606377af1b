/*
 * Holds one group as a Realm object keyed by the String groupId, keeping owner, name, avatar and
 * both dates as strings. Public getters and setters go through realmGet$ and realmSet$, so a Realm
 * proxy serves and stores the row's values while an unmanaged instance uses its fields directly.
 * setAppId has a String and an int overload. The int overload stores decimal text, matching the
 * String appId column created when migrating from version 3 or 4. groupType is the int column
 * added at version 7.
 */
package com.sytenix.timclientlib.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_sytenix_timclientlib_db_models_RTIMGroupModelRealmProxyInterface;

/**
 * 群model
 *
 */
public class RTIMGroupModel extends RealmObject implements com_sytenix_timclientlib_db_models_RTIMGroupModelRealmProxyInterface {

    /**
     * 群id
     */
    @PrimaryKey
    private String groupId;

    /**
     * id
     */
    private int id;

    /**
     * 群主id
     */
    private String ownerUserId;

    /**
     * 群名称
     */
    private String name;

    /**
     * 应用id
     */
    private String appId;

    /**
     * 描述
     */
    private String description;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 上次使用日期
     */
    private String lastUsedDate;

    /**
     * 头像
     */
    private String avatar;

    /**
     * Has no default assignment, so it is 0 until set. Rows migrated through version 7 also start
     * at 0 in the new column.
     */
    private int groupType;

    /**
     * Injects the Realm context only when this instance is a proxy; a plain new RTIMGroupModel()
     * skips that step.
     */
    public RTIMGroupModel() {
        // 代理对象需先注入Realm上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setAppId(String appId) {
        realmSet$appId(appId);
    }

    /**
     * For example, setAppId(7) stores "7", so the column keeps its String type.
     */
    public void setAppId(int appId) {
        realmSet$appId(String.valueOf(appId));
    }

    public String getAppId() {
        return realmGet$appId();
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    /**
     * Both createTime and lastUsedDate are kept as raw strings, with no parsing or format check
     * done here.
     */
    public String getCreateTime() {
        return realmGet$createTime();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getGroupId() {
        return realmGet$groupId();
    }

    public int getGroupType() {
        return realmGet$groupType();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getLastUsedDate() {
        return realmGet$lastUsedDate();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getOwnerUserId() {
        return realmGet$ownerUserId();
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public void setCreateTime(String createTime) {
        realmSet$createTime(createTime);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    /**
     * groupId is the primary key, so it identifies the row and must be unique among stored groups.
     */
    public void setGroupId(String groupId) {
        realmSet$groupId(groupId);
    }

    public void setGroupType(int groupType) {
        realmSet$groupType(groupType);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setLastUsedDate(String lastUsedDate) {
        realmSet$lastUsedDate(lastUsedDate);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setOwnerUserId(String ownerUserId) {
        realmSet$ownerUserId(ownerUserId);
    }

    // Realm代理访问器
    @Override
    public String realmGet$appId() {
        // A Realm proxy overrides this accessor. The public getters call it rather than the field
        // so that managed instances return stored data.
        return appId;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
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
    public String realmGet$groupId() {
        return groupId;
    }

    @Override
    public int realmGet$groupType() {
        return groupType;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$lastUsedDate() {
        return lastUsedDate;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$ownerUserId() {
        return ownerUserId;
    }

    @Override
    public void realmSet$appId(String appId) {
        this.appId = appId;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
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
    public void realmSet$groupId(String groupId) {
        // Backs the primary key, so this setter is what a proxy intercepts whenever setGroupId is
        // called.
        this.groupId = groupId;
    }

    @Override
    public void realmSet$groupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$lastUsedDate(String lastUsedDate) {
        this.lastUsedDate = lastUsedDate;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$ownerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

}
