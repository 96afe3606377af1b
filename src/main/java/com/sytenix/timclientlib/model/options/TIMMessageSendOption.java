package com.sytenix.timclientlib.model.options;

import com.sytenix.timclientlib.model.bean.TIMMessage;

/**
 * 发送消息参数
 */
public class TIMMessageSendOption {

    private String targetId;
    private TIMMessage content;
    private TIMPushOption pushOption;

    public TIMMessageSendOption() {
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public TIMMessage getContent() {
        return content;
    }

    public void setContent(TIMMessage content) {
        this.content = content;
    }

    public TIMPushOption getPushOption() {
        return pushOption;
    }

    public void setPushOption(TIMPushOption pushOption) {
        this.pushOption = pushOption;
    }
}
