/*
 * Holds one contact entry with plain getters and setters. getDisplayName is its one derived value:
 * it chooses the name to show from displayName, then alias, then contactUserId.
 */
package com.sytenix.timclientlib.model.bean;

/**
 * 联系人
 */
public class TIMContact {

    private int id;
    private String appId;
    private String userId;
    private String contactUserId;
    private String alias;
    private String contactGroupId;
    private String description;
    /**
     * createTime is stored as an unparsed string, whereas TIMGroupMember keeps its createTime as a
     * long.
     */
    private String createTime;
    private String avatar;
    /**
     * auth is a raw int; this class gives its values no meaning.
     */
    private int auth;
    private String displayName;

    public TIMContact() {
    }

    /**
     * Sets every field except displayName. That field stays null until setDisplayName is called,
     * so getDisplayName falls back to the alias or contactUserId.
     */
    public TIMContact(int id, String appId, String userId, String contactUserId, String alias, String contactGroupId, String description, String createTime, String avatar, int auth) {
        this.id = id;
        this.appId = appId;
        this.userId = userId;
        this.contactUserId = contactUserId;
        this.alias = alias;
        this.contactGroupId = contactGroupId;
        this.description = description;
        this.createTime = createTime;
        this.avatar = avatar;
        this.auth = auth;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContactUserId() {
        return contactUserId;
    }

    public void setContactUserId(String contactUserId) {
        this.contactUserId = contactUserId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getContactGroupId() {
        return contactGroupId;
    }

    public void setContactGroupId(String contactGroupId) {
        this.contactGroupId = contactGroupId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The name shown for the contact: the one set, else the alias, else the contact's userId.
     */
    public String getDisplayName() {
        // A null or empty value counts as unset. For example, displayName "" with alias "Ann"
        // returns "Ann"; with both empty, contactUserId is returned, and it may itself be null.
        if (displayName != null && !displayName.isEmpty()) {
            return displayName;
        }
        if (alias != null && !alias.isEmpty()) {
            return alias;
        }
        return contactUserId;
    }

}
