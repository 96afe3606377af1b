/*
 * Holds one group member as a Realm object keyed by an int id, linking a user to a group through
 * the groupId and userId strings. As in the contact model, public getters and setters go through
 * realmGet$ and realmSet$ so a Realm proxy can serve stored values. setAppId(int) stores its
 * argument as decimal text to fit the String appId column. type, auth and description are the
 * columns the migration adds at version 2, and position and terminal are those it adds at version
 * 7.
 */
package com.sytenix.timclientlib.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_sytenix_timclientlib_db_models_RTIMGroupMemberModelRealmProxyInterface;

/**
 * 群成员model
 *
 */
public class RTIMGroupMemberModel extends RealmObject implements com_sytenix_timclientlib_db_models_RTIMGroupMemberModelRealmProxyInterface {

    /**
     * 群成员id
     */
    @PrimaryKey
    private int id;

    /**
     * 群id
     */
    private String groupId;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 应用id
     */
    private String appId;

    /**
     * 群名片
     */
    private String alias;

    /**
     * 成员身份
     */
    private int type;

    /**
     * No default is set in the constructor, so a new instance starts at the int default of 0, just
     * like type.
     */
    private int auth;

    /**
     * 描述
     */
    private String description;

    /**
     * 创建时间戳
     */
    private long createTime;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 索引
     */
    private int index;
    /**
     * name, position and terminal are nullable strings. position and terminal are present in the
     * stored schema only after the version 7 step has run.
     */
    private String name;
    private String position;
    private String terminal;

    /**
     * Only injects the Realm context for proxy instances. Unlike the contact model, it assigns no
     * field defaults.
     */
    public RTIMGroupMemberModel() {
        // 代理对象需先注入Realm上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setAppId(String appId) {
        realmSet$appId(appId);
    }

    /**
     * For example, setAppId(42) stores "42".
     */
    public void setAppId(int appId) {
        realmSet$appId(String.valueOf(appId));
    }

    public String getAlias() {
        return realmGet$alias();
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

    /**
     * Returns the timestamp as a long, whereas the contact and group models keep createTime as a
     * String.
     */
    public long getCreateTime() {
        return realmGet$createTime();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getGroupId() {
        return realmGet$groupId();
    }

    public int getId() {
        return realmGet$id();
    }

    /**
     * A plain stored int; it stays 0 until setIndex is called.
     */
    public int getIndex() {
        return realmGet$index();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getPosition() {
        return realmGet$position();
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

    public void setAlias(String alias) {
        realmSet$alias(alias);
    }

    public void setAuth(int auth) {
        realmSet$auth(auth);
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public void setCreateTime(long createTime) {
        realmSet$createTime(createTime);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setGroupId(String groupId) {
        realmSet$groupId(groupId);
    }

    /**
     * id is the primary key, so each stored member needs a distinct id.
     */
    public void setId(int id) {
        realmSet$id(id);
    }

    public void setIndex(int index) {
        realmSet$index(index);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setPosition(String position) {
        realmSet$position(position);
    }

    public void setTerminal(String terminal) {
        realmSet$terminal(terminal);
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    // Realm代理访问器
    @Override
    public String realmGet$alias() {
        // This is the accessor a Realm proxy overrides. The public getters and setters call these
        // methods, never the fields directly, so that managed instances reach the database row.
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
    public long realmGet$createTime() {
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
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$position() {
        return position;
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
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$groupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$position(String position) {
        this.position = position;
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
}
