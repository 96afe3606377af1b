/*
 * Holds one group's fields with plain getters and setters and no logic. The no-argument
 * constructor leaves strings null and ints 0 for the setters to fill; the other constructor sets
 * all nine fields at once.
 */
package com.sytenix.timclientlib.model.bean;

/**
 * 群组
 */
public class TIMGroup {

    /**
     * id and groupId are separate fields, and nothing in this class links one to the other or
     * keeps them consistent.
     */
    private int id;
    private String groupId;
    private String name;
    private String ownerUserId;
    private String description;
    private String avatar;
    /**
     * lastUsedDate and createTime are stored as strings; they are not parsed, compared or checked
     * here.
     */
    private String lastUsedDate;
    private String createTime;
    /**
     * groupType is a raw int with no values defined in this class.
     */
    private int groupType;

    public TIMGroup() {
    }

    public TIMGroup(int id, String groupId, String name, String ownerUserId, String description, String avatar, String lastUsedDate, String createTime, int groupType) {
        this.id = id;
        this.groupId = groupId;
        this.name = name;
        this.ownerUserId = ownerUserId;
        this.description = description;
        this.avatar = avatar;
        this.lastUsedDate = lastUsedDate;
        this.createTime = createTime;
        this.groupType = groupType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLastUsedDate() {
        return lastUsedDate;
    }

    public void setLastUsedDate(String lastUsedDate) {
        this.lastUsedDate = lastUsedDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
