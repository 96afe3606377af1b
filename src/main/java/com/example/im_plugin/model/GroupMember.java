/*
 * Plain serializable holder for one member of a group: ids tying a user and terminal to a group,
 * plus display fields such as name, alias and avatar. Every field is a String with a matching
 * getter and setter and no checks, so unset fields read as null.
 */
package com.example.im_plugin.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * renaming fields changes it and stops older serialized instances from being read.
 */
public class GroupMember implements Serializable {
    private String terminal;
    private String userId;
    private String groupId;

    private String name;
    private String position;
    private String alias;
    /**
     * Spelled desCription, so the accessors are getDesCription and setDesCription, and any
     * name-based mapping must use that spelling.
     */
    private String desCription;
    private String avatar;
    /**
     * Stored as text, so comparing values with String methods orders them lexically: "10" sorts
     * before "9".
     */
    private String index;

    public String getAlias() {
        return alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesCription() {
        return desCription;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getUserId() {
        return userId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDesCription(String desCription) {
        this.desCription = desCription;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
