/*
 * Plain holder of a contact's alias, user id, description, group id and an int type. Each field
 * starts null or zero, and no accessor validates or transforms what it stores.
 */
package com.sytenix.timclientlib.model.options;

/**
 * 添加或修改联系人选项
 */
public class TIMContactOption {
    private String alias;
    private String contactUserId;
    private String description;
    private String contactGroupId;
    /**
     * Nothing restricts this to known values. Left unset, it reads as 0.
     */
    private int type;

    public String getAlias() {
        return alias;
    }

    public String getContactGroupId() {
        return contactGroupId;
    }

    public String getContactUserId() {
        return contactUserId;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setContactGroupId(String contactGroupId) {
        this.contactGroupId = contactGroupId;
    }

    public void setContactUserId(String contactUserId) {
        this.contactUserId = contactUserId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }
}
