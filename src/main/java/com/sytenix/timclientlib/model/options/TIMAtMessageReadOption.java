package com.sytenix.timclientlib.model.options;

/**
 * @消息已读参数
 */
public class TIMAtMessageReadOption {

    private String groupId;
    private String msgId;

    public TIMAtMessageReadOption() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
