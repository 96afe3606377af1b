package com.sytenix.timclientlib.model.options;

/**
 * 会话列表参数：size 条一页，page 从 0 起
 */
public class TIMSessionListOption {

    private String appId;
    private String userId;
    private String accessToken;
    private int page;
    private int size;

    public TIMSessionListOption() {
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

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
