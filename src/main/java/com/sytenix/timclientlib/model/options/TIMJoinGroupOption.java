package com.sytenix.timclientlib.model.options;

/**
 * 加群参数
 */
public class TIMJoinGroupOption {

    private String groupId;
    private int type;
    private String description;

    public TIMJoinGroupOption() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
