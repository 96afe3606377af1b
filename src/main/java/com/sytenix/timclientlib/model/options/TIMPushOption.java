package com.sytenix.timclientlib.model.options;

import org.json.JSONObject;

/**
 * 推送参数：标题、内容、是否推送、附加字段
 */
public class TIMPushOption {

    private String pushTitle;
    private String pushContent;
    private boolean pushEnable;
    private JSONObject extra;

    public TIMPushOption() {
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public boolean isPushEnable() {
        return pushEnable;
    }

    public void setPushEnable(boolean pushEnable) {
        this.pushEnable = pushEnable;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }
}
