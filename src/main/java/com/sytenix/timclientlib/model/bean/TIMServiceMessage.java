/*
 * Holds four strings that travel together as one service message: account, app and access
 * identifiers plus the message content, with no logic beyond getters and setters.
 */
package com.sytenix.timclientlib.model.bean;

public class TIMServiceMessage {
    private String accountId;
    private String appId;
    private String accessId;
    private String content;


    /**
     * Leaves all four fields null until their setters run.
     */
    public TIMServiceMessage(){

    }

    /**
     * Arguments are assigned positionally; since all four are strings, swapping two at a call site
     * compiles and silently stores them in the wrong fields.
     */
    public TIMServiceMessage(String accountId,String appId,String accessId,String content){
        this.accountId = accountId;
        this.appId = appId;
        this.accessId = accessId;
        this.content = content;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAppId() {
        return appId;
    }

    public String getContent() {
        return content;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
