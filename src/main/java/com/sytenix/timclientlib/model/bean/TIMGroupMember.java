/*
 * Holds one member of a group with plain getters and setters and no logic. A member refers to its
 * group through the groupId string. The full constructor sets all fourteen fields; the empty one
 * leaves strings null and numbers 0 for the setters to fill.
 */
package com.sytenix.timclientlib.model.bean;

/**
 * 群成员
 */
public class TIMGroupMember {

    private int id;
    private String appId;
    private String groupId;
    private String userId;
    /**
     * index is stored exactly as given. Nothing here keeps it unique within the group or within
     * any range.
     */
    private int index;
    /**
     * alias and name are kept separately. Unlike TIMContact.getDisplayName, no method here chooses
     * between them for display.
     */
    private String alias;
    private String name;
    private String avatar;
    /**
     * type and auth are raw ints with no values defined here. This auth is not linked to
     * TIMContact's auth field in the code shown.
     */
    private int type;
    private int auth;
    private String description;
    /**
     * createTime is a long here, unlike the string createTime in TIMContact and TIMGroup; this
     * class does not state its unit.
     */
    private long createTime;
    /**
     * position and terminal are free-form strings, stored without checks.
     */
    private String position;
    private String terminal;

    public TIMGroupMember() {
    }

    public TIMGroupMember(int id, String appId, String groupId, String userId, int index, String alias, String name, String avatar, int type, int auth, String description, long createTime, String position, String terminal) {
        this.id = id;
        this.appId = appId;
        this.groupId = groupId;
        this.userId = userId;
        this.index = index;
        this.alias = alias;
        this.name = name;
        this.avatar = avatar;
        this.type = type;
        this.auth = auth;
        this.description = description;
        this.createTime = createTime;
        this.position = position;
        this.terminal = terminal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
